/*
 * Runs ElectrumConnection against a one-client, line-based JSON server that serve starts on
 * loopback. It checks that replies are paired with calls by id, that pending calls fail when the
 * peer closes, and that connect actions still run when no connection can be made. Each test sets
 * the field server, and close shuts it afterwards so the port and the accept thread are released.
 */
package com.daldera.hotwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ElectrumConnectionTest {
    private ServerSocket server;

    @After
    public void close() throws Exception {
        if (server != null) server.close();
    }

    /** Serves one client; answers each batch of n requests in reverse order, after a notification. */
    private void serve(final int n, final boolean hangUp) throws Exception {
        // Port 0 picks a free port, which connect reads back; binding to loopback keeps the server
        // off other interfaces.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                List<JSONObject> batch = new ArrayList<>();
                String line;
                while ((line = in.readLine()) != null) {
                    // In hang-up mode the first request line makes the thread return, and
                    // try-with-resources closes the socket without a reply.
                    if (hangUp) return;
                    batch.add(new JSONObject(line));
                    if (batch.size() < n) continue;
                    // A notification without an id goes first in each batch, so the client has to
                    // pass it by instead of taking it as a reply.
                    out.println("{\"method\":\"blockchain.headers.subscribe\",\"params\":[{\"block_height\":7}]}");
                    // Replies go out in reverse order, so only matching on id, not on arrival
                    // order, gives each call its own result; each result echoes the first param.
                    for (int i = batch.size() - 1; i >= 0; i--) {
                        JSONObject req = batch.get(i);
                        out.println(new JSONObject().put("id", req.get("id"))
                                .put("result", "balance of " + req.getJSONArray("params").getString(0)));
                    }
                    batch.clear();
                }
            } catch (Exception ignored) {
            }
        });
        // Marked daemon so an accept still blocked after a failed test does not keep the JVM
        // alive. Any exception, including the one from close shutting the socket, ends the thread
        // quietly.
        t.setDaemon(true);
        t.start();
    }

    private ElectrumConnection connect() throws Exception {
        ElectrumConnection connection = new ElectrumConnection(new ServerAddress("127.0.0.1", server.getLocalPort()));
        final CountDownLatch up = new CountDownLatch(1);
        // The listener is added before start so the connect event cannot be missed, and it counts
        // down on Threads.executor.
        connection.addConnectListener(up::countDown, Threads.executor);
        connection.start();
        assertTrue(up.await(5, TimeUnit.SECONDS));
        assertTrue(connection.isConnected());
        return connection;
    }

    @Test
    public void repliesAreMatchedToCallsOfOneReusedRequest() throws Exception {
        serve(3, false);
        ElectrumConnection connection = connect();
        String[] addresses = {"addr-a", "addr-b", "addr-c"};
        // The same RpcRequest object gets a new address and is sent three times. The test passes
        // only if each future holds the reply to the params it was sent with.
        RpcRequest request = new RpcRequest("blockchain.address.get_balance", (List) null);
        List<RpcFuture<RpcResponse>> futures = new ArrayList<>();
        for (String address : addresses) {
            request.addParam(address);
            futures.add(connection.callWithHandler(request, null));
        }
        // Futures are read in send order while the server answered in reverse, so this loop is
        // what checks the id matching.
        for (int i = 0; i < addresses.length; i++) {
            RpcResponse reply = futures.get(i).get(5, TimeUnit.SECONDS);
            assertEquals("balance of " + addresses[i], reply.getResultArray().getString(0));
        }
        connection.stop();
        assertFalse(connection.isConnected());
    }

    @Test
    public void pendingCallsFailWhenTheServerHangsUp() throws Exception {
        serve(1, true);
        ElectrumConnection connection = connect();
        // The server closes on this request without replying, so the pending future must complete
        // with an ExecutionException within five seconds instead of waiting forever.
        RpcFuture<RpcResponse> future = connection.call(new RpcRequest("blockchain.estimatefee", 20));
        try {
            future.get(5, TimeUnit.SECONDS);
            fail("a call without a reply must fail when the connection drops");
        } catch (ExecutionException expected) {
        }
        assertFalse(connection.isConnected());
    }

    @Test
    public void failedConnectRunsActionsWhoseCallsFail() throws Exception {
        // Binds and then closes a socket to get a port with nothing listening, so the connect
        // attempt below fails.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        int port = server.getLocalPort();
        server.close();
        final ElectrumConnection connection = new ElectrumConnection(new ServerAddress("127.0.0.1", port));
        final CountDownLatch failed = new CountDownLatch(1);
        // The action sends a request whose callback counts down on failure. The test passes only
        // if the action runs after the failed connect and its send fails instead of hanging.
        connection.addOnConnectedAction(() -> FutureHelper.addCallbackDirect(
                connection.send(new RpcRequest("server.status", "", true)), new ResponseCallback<RpcResponse>() {
                    public void onSuccess(RpcResponse result) {
                    }

                    public void onFailure(Throwable t) {
                        failed.countDown();
                    }
                }), Threads.executor);
        connection.connect();
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
