/*
 * Starts the servers once for the class, then talks to each as the app does. Electrum gets one
 * newline-terminated JSON-RPC line over a raw socket, and the vendor API gets one Base64 AES body
 * posted over HTTP.
 */
package standin;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The stand-in servers as the app reaches them: an Electrum line request and an AES-encrypted vendor body. */
public class StandInServerTest {
    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    /** BCH: no other test spends its seeded output. */
    @Test
    public void electrumBalanceOfTheSeededBchAddress() throws Exception {
        try (Socket s = new Socket("bch-electrum1.wallet-nodes.example", 50007)) {
            OutputStream out = s.getOutputStream();
            // Electrum reads one JSON request per line, so the trailing newline ends the request;
            // the reply is read as one line too.
            out.write("{\"id\":7,\"method\":\"blockchain.address.get_balance\",\"params\":[\"1BCrJbcbh3BN8HRAYQfzh8Aym6f2PSDNmp\"]}\n"
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            JsonObject reply = JsonParser.parseString(new BufferedReader(new InputStreamReader(s.getInputStream(),
                    StandardCharsets.UTF_8)).readLine()).getAsJsonObject();
            // The reply echoes the request id.
            assertEquals(7, reply.get("id").getAsInt());
            // 400000000 smallest units at 10^8 per coin is 4 BCH.
            assertEquals(400000000L, reply.getAsJsonObject("result").get("confirmed").getAsLong());
        }
    }

    @Test
    public void encryptedPushRegistrationIsRead() throws Exception {
        byte[] key = System.getenv("DALDERA_AES_KEY").getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Same scheme as AesCBC: the setting's UTF-8 bytes are both key and IV, and the ciphertext
        // is Base64 encoded.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        String json = "{\"phoneId\":\"test-phone\",\"platform\":0,\"dataList\":[{\"address\":\"a1\",\"type\":\"1\"},{\"address\":\"a2\",\"type\":\"1\"}]}";
        byte[] body = Base64.getEncoder().encode(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        HttpURLConnection http = (HttpURLConnection) new URL("http://www.wallet-app.example/app/api/push/addPushDeal").openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST; getInputStream below sends the
        // request and throws on an HTTP error status.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/x-markdown; charset=utf-8");
        http.getOutputStream().write(body);
        JsonObject reply = JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // code is the status inside the JSON reply; two entries were sent in dataList, and body
        // must be 2.
        assertEquals(200, reply.get("code").getAsInt());
        assertEquals(2, reply.get("body").getAsInt());
    }
}
