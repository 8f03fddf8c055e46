/*
 * Stand-in for the servers the app talks to (Electrum servers, ETH/ETC nodes, rippled, the NEM proxy and the
 * vendor's HTTP APIs). One program, run as its own JVM, listening on 127.0.0.1 only, state in memory, seeded from
 * stubs/server/seed.json.
 *
 *   java -cp target/classes:<deps> standin.StandInServer [seed.json] [--exit-on-eof] [--certs-only]
 *
 * Settings: DALDERA_AES_KEY (environment; key and IV of the encrypted request bodies), -Dstandin.dir (where the
 * certificate and trust store go, default target/standin), -Dstandin.hosts (the hosts file whose names the
 * certificate carries, default stubs/server/hosts), -Dstandin.blockSeconds (a block is mined every so many
 * seconds, default 15). --exit-on-eof: stop when standard input closes (the starting test JVM ended).
 * --certs-only: make the certificate and trust store, then exit (the build runs it before the tests).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static final String STORE_PASSWORD = "standin";
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    public static void main(String[] args) throws Exception {
        String seedPath = "stubs/server/seed.json";
        boolean exitOnEof = false, certsOnly = false;
        for (String a : args) {
            if (a.equals("--exit-on-eof")) exitOnEof = true; else if (a.equals("--certs-only")) certsOnly = true; else seedPath = a;
        }
        if (certsOnly) {
            // The build makes the certificate and trust store before the tests, whichever test starts first.
            sslContext(new File(System.getProperty("standin.dir", "target/standin")));
            return;
        }
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(seedPath).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();

        final Chains chains = new Chains(seed);
        Electrum.start(chains);
        EthNode.start(chains);
        SSLContext ssl = sslContext(new File(System.getProperty("standin.dir", "target/standin")));
        Vendor vendor = new Vendor(seed.getAsJsonObject("vendor"), chains);
        http(80, null, vendor);
        http(443, ssl, vendor);
        RippleNem rn = new RippleNem(seed, chains);
        vendor.ripple = rn;
        http(51234, ssl, rn);
        http(7890, null, rn);

        long blockSeconds = Long.getLong("standin.blockSeconds", 15);
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "miner");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(chains::mine, blockSeconds, blockSeconds, TimeUnit.SECONDS);
        log("ready");
        if (exitOnEof) {
            while (System.in.read() >= 0) { }
            log("standard input closed, stopping");
            System.exit(0);
        }
    }

    static synchronized void log(String s) {
        System.out.println("[standin] " + s);
        System.out.flush();
    }

    /** Makes (once) a PKCS12 key store with keytool, SANs for every HTTPS host, and the trust store the app runs with. */
    static SSLContext sslContext(File dir) throws Exception {
        dir.mkdirs();
        File keys = new File(dir, "server.p12"), trust = new File(dir, "truststore.p12"), cert = new File(dir, "server.crt");
        File hosts = new File(System.getProperty("standin.hosts", "stubs/server/hosts"));
        if (!keys.exists() || !trust.exists() || keys.lastModified() < hosts.lastModified()) {
            keys.delete();
            trust.delete();
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            // Every host of the hosts file the runs use (-Djdk.net.hosts.file), so each HTTPS host is covered.
            for (String line : Files.readAllLines(hosts.toPath())) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 2 && !f[0].startsWith("#")) san.append(",dns:").append(f[1]);
            }
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=standin", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            keytool("-exportcert", "-alias", "standin", "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD,
                    "-rfc", "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trust.getPath(), "-storepass", STORE_PASSWORD);
        }
        log("trust store " + trust.getAbsolutePath() + " (password " + STORE_PASSWORD + ")");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    // ---- HTTP plumbing ----

    /** One HTTP request as the routes see it. */
    static class Request {
        String method, host, path, query, contentType;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Reply handle(Request r, int port) throws Exception;
    }

    static void http(final int port, SSLContext ssl, final Handler handler) throws IOException {
        InetSocketAddress at = new InetSocketAddress(LOOPBACK, port);
        HttpServer server;
        if (ssl != null) {
            HttpsServer s = HttpsServer.create(at, 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = s;
        } else {
            server = HttpServer.create(at, 50);
        }
        server.createContext("/", ex -> serve(ex, port, handler));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        log((ssl != null ? "https" : "http") + " on 127.0.0.1:" + port);
    }

    static void serve(HttpExchange ex, int port, Handler handler) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        r.host = r.header("host") == null ? "" : r.header("host").replaceAll(":\\d+$", "");
        r.path = ex.getRequestURI().getRawPath();
        r.query = ex.getRequestURI().getRawQuery();
        r.contentType = r.header("content-type");
        if (r.query != null) {
            for (String pair : r.query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    r.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IllegalArgumentException e) {
                    r.params.put(k, v);
                }
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            r.body = buf.toByteArray();
        }
        Reply reply;
        try {
            reply = handler.handle(r, port);
            if (reply == null) reply = Reply.status(404, "no such path: " + r.path);
        } catch (Exception e) {
            log("error on " + r.method + " " + r.host + r.path + ": " + e);
            reply = Reply.status(500, String.valueOf(e));
        }
        log(r.method + " " + r.host + ":" + port + r.path + (r.query == null ? "" : "?" + r.query) + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
