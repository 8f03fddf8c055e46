/*
 * ensureStarted either finds a server already accepting on local port 7890 or spawns StandInServer
 * as a child JVM. It then polls the child's log until it reports ready, fails early if the child
 * exits, or gives up after 90 seconds.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the stand-in servers (standin.StandInServer) for tests, once per test JVM, as a process of its own (HTTPS
 * does not work from inside Robolectric's class loader). The server stops when this JVM ends: it exits when its
 * standard input, held by this JVM, closes. When a stand-in server already listens (started by hand), it is used.
 */
public final class StandIn {
    /**
     * Set once a child is spawned, so later calls return at once; synchronized keeps two callers
     * from spawning twice.
     */
    private static Process process;

    private StandIn() {
    }

    public static synchronized void ensureStarted() throws Exception {
        // A server found listening leaves process null, so each later call probes the port again.
        if (process != null || listening()) return;
        File dir = new File("target/standin");
        dir.mkdirs();
        File log = new File(dir, "server.log");
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "standin.StandInServer", "stubs/server/seed.json", "--exit-on-eof");
        // Errors go to the same log, which is also the file polled for the ready marker.
        pb.redirectErrorStream(true).redirectOutput(log);
        process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("[standin] ready")) return;
            // A dead child fails the call at once instead of waiting out the 90 seconds.
            if (!process.isAlive()) throw new IOException("stand-in server ended, see " + log.getAbsolutePath());
        }
        throw new IOException("stand-in server did not start, see " + log.getAbsolutePath());
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 7890), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
