/*
 * Serves a JSON-RPC endpoint with the JDK's HttpServer on a free loopback port and sends it the
 * request that RpcClient.encodeAddressParam builds for one address. The handler answers
 * eth_getBalance with the address length as a hex result, so the value read back shows the address
 * reached the server unchanged. The latch carries the callback's outcome back to the test thread.
 */
package com.daldera.hotwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RpcClientTest {

    @Test
    public void balanceRequestRoundTrip() throws Exception {
        HttpServer node = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        node.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                JSONObject req = new JSONObject(body.toString("UTF-8"));
                String reply;
                // Only an eth_getBalance call whose second param is "latest" gets a result; any
                // other method or block tag gets a JSON-RPC error, which fails the assertion
                // below.
                if ("eth_getBalance".equals(req.getString("method"))
                        && "latest".equals(req.getJSONArray("params").getString(1))) {
                    String address = req.getJSONArray("params").getString(0);
                    // The result encodes the address length: the 42-character address used below
                    // gives 0x2a.
                    reply = new JSONObject().put("jsonrpc", "2.0").put("id", req.get("id"))
                            .put("result", "0x" + Integer.toHexString(address.length())).toString();
                } else {
                    reply = "{\"jsonrpc\":\"2.0\",\"id\":1,\"error\":{\"code\":-32601,\"message\":\"no\"}}";
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (Exception e) {
                // A request body that cannot be handled gets status 500 with no body.
                exchange.sendResponseHeaders(500, -1);
            }
        });
        node.start();
        try {
            final String[] reply = new String[1];
            final CountDownLatch done = new CountDownLatch(1);
            String address = "0x829bd824b016326a401d083b33d092293333a830";
            // Both callbacks count the latch down, so the wait also ends on failure. A fail reply
            // then breaks the JSON parse, making the test fail with a clear cause.
            new RpcClient().call("http://127.0.0.1:" + node.getAddress().getPort() + "/",
                    RpcClient.encodeAddressParam(address), new RpcResultCallback() {
                        public void onSucess(String result) {
                            reply[0] = result;
                            done.countDown();
                        }

                        public void onFail(String result) {
                            reply[0] = "fail " + result;
                            done.countDown();
                        }
                    });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(BigInteger.valueOf(address.length()),
                    new BigInteger(new JSONObject(reply[0]).getString("result").substring(2), 16));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            node.stop(0);
        }
    }
}
