/*
 * Each connection owns one socket and a daemon reader thread started by start(): the thread
 * connects, runs the queued connect actions, then reads lines and completes pending calls by id
 * until the socket closes. call() writes under the instance lock and registers its future before
 * the write. disconnected() is the single teardown path shared by stop, write failures and the
 * reader, and it fails every pending call.
 */
package com.daldera.hotwallet;

import com.google.common.util.concurrent.AbstractFuture;

import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One plain TCP connection to an Electrum server speaking line-delimited JSON-RPC: each message is
 * one JSON object on one line. Replies are matched to calls by id; server notifications (messages
 * with a method) are ignored. Pending calls fail when the connection drops or is stopped.
 */
public class ElectrumConnection {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final ServerAddress server;
    /**
     * Ids start at 1 and are never reused for the life of this object, so a late reply to a failed
     * call matches nothing.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, Call> pending = new ConcurrentHashMap<>();
    /**
     * Each entry is {action, executor}, read back by runActions with casts in that order.
     */
    private final List<Object[]> actions = new ArrayList<>();
    private Socket socket;
    private Writer out;
    private volatile boolean connected;
    private boolean connecting;

    public ElectrumConnection(ServerAddress server) {
        this.server = server;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The action runs once, on the executor, when the connection comes up. A connect that fails
     * still runs it: its calls then fail at once, so the caller's failure path runs.
     */
    public void addConnectListener(ConnectListener.OnConnectedAction action, Executor executor) {
        synchronized (actions) {
            actions.add(new Object[]{action, executor});
        }
    }

    public void addOnConnectedAction(ConnectListener.OnConnectedAction action, Executor executor) {
        addConnectListener(action, executor);
    }

    public void start() {
        synchronized (this) {
            // A connect already under way will run the queued actions itself, so this call adds
            // nothing.
            if (connecting) return;
            if (!connected) {
                connecting = true;
                Thread reader = new Thread(this::run, "electrum-" + server);
                reader.setDaemon(true);
                reader.start();
                return;
            }
        }
        runActions();
    }

    public void connect() {
        start();
    }

    public void stop() {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        // Does nothing while a connect is still in progress, since socket is only set once
        // connected.
        if (s != null) disconnected(s);
    }

    public RpcFuture<RpcResponse> call(RpcRequest request) {
        Call call = new Call();
        Socket s;
        synchronized (this) {
            if (!connected) {
                call.fail(new IOException("not connected to " + server));
                return call;
            }
            // A fresh id for every call, and the text taken now: loops reuse one request and
            // change its params between calls.
            long id = nextId.getAndIncrement();
            request.setId(id);
            String line = request.toString();
            // Registered before the write so a reply read on the reader thread never arrives ahead
            // of its entry.
            pending.put(id, call);
            try {
                out.write(line);
                out.flush();
                return call;
            } catch (IOException e) {
                s = socket;
            }
        }
        // Called outside the lock; the teardown fails every pending call, this one included, so
        // the returned future is already failed.
        disconnected(s);
        return call;
    }

    public RpcFuture<RpcResponse> send(RpcRequest request) {
        return call(request);
    }

    public RpcFuture<RpcResponse> callWithHandler(RpcRequest request, ResponseCallback<RpcResponse> handler) {
        RpcFuture<RpcResponse> future = call(request);
        if (handler != null) FutureHelper.addCallbackDirect(future, handler);
        return future;
    }

    private void run() {
        Socket s = new Socket();
        BufferedReader in;
        try {
            if (server == null) throw new IOException("no server for this coin");
            s.connect(new InetSocketAddress(server.getHost(), server.getPort()), CONNECT_TIMEOUT_MS);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            synchronized (this) {
                out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                socket = s;
                connected = true;
                connecting = false;
            }
        } catch (IOException e) {
            LogUtil.v("ElectrumConnection", "connect " + server + ": " + e);
            closeQuietly(s);
            synchronized (this) {
                connecting = false;
            }
            // A failed connect still drains the actions; their calls then see connected false and
            // fail at once.
            runActions();
            return;
        }
        runActions();
        try {
            String line;
            // readLine returns null when the server closes the stream, and throws once stop()
            // closes the socket.
            while ((line = in.readLine()) != null) {
                dispatch(line);
            }
        } catch (IOException e) {
            // After stop() the closed socket ends the read; only a drop is worth a line.
            if (connected) LogUtil.v("ElectrumConnection", "read " + server + ": " + e);
        }
        // After stop() this finds socket already cleared and returns early, so pending calls are
        // failed only once.
        disconnected(s);
    }

    private void dispatch(String line) {
        RpcResponse response;
        try {
            response = RpcResponse.parseResponse(line);
        } catch (JSONException e) {
            return;
        }
        // Messages with a method are notifications and are skipped; replies whose id is no longer
        // pending, such as ones after a disconnect, are dropped.
        if (response.hasMethod()) return;
        Call call = pending.remove(response.getId());
        if (call != null) call.complete(response);
    }

    private void runActions() {
        List<Object[]> ready;
        synchronized (actions) {
            // Copies and clears under the lock so each action runs at most once and execute() is
            // never called while holding it.
            ready = new ArrayList<>(actions);
            actions.clear();
        }
        for (Object[] entry : ready) {
            final ConnectListener.OnConnectedAction action = (ConnectListener.OnConnectedAction) entry[0];
            ((Executor) entry[1]).execute(action::onConnected);
        }
    }

    private void disconnected(Socket s) {
        synchronized (this) {
            // Only the first teardown for the current socket proceeds; a stale socket or a second
            // call for the same one returns here.
            if (socket != s) return;
            socket = null;
            out = null;
            connected = false;
        }
        closeQuietly(s);
        IOException error = new IOException("disconnected from " + server);
        // Each call is removed before it is failed, so dispatch can no longer complete it.
        for (Iterator<Call> it = pending.values().iterator(); it.hasNext(); ) {
            Call call = it.next();
            it.remove();
            call.fail(error);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static final class Call extends AbstractFuture<RpcResponse> implements RpcFuture<RpcResponse> {
        /**
         * AbstractFuture keeps the first result, so complete after fail, or fail after complete,
         * has no effect.
         */
        void complete(RpcResponse response) {
            set(response);
        }

        void fail(Throwable t) {
            setException(t);
        }
    }
}
