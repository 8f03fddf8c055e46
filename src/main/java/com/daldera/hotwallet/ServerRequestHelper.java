/*
 * Sends RPC requests to one server, chosen by coin type and server index. The constructor resolves
 * the address from the default coin-server table and builds a single connection. Each public
 * method sends its request at once when connected, or otherwise queues the send as an on-connected
 * action and starts connecting. Each private sender builds an RpcRequest, sends it, and reports
 * the response text or the error text to the caller's RpcResultCallback on Threads.executor.
 */
package com.daldera.hotwallet;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ServerRequestHelper {

    Gson gson = new Gson();

    private ServerAddress serverConfig;
    /**
     * Built once in initClient; every request of this helper goes through this connection.
     */
    private ElectrumConnection client;
    private CoinType2 coinType;
    /**
     * Position in the matching coin's server list; it must be valid for that list.
     */
    private int serverIndex;

    public ServerRequestHelper(CoinType2 coinType, int serverIndex) {
        this.coinType = coinType;
        this.serverIndex = serverIndex;
        // coinType and serverIndex must be set before this call, because findServerConfig reads
        // the serverIndex field.
        initClient(this.coinType);
    }

    private void sendServerStatus(final RpcResultCallback callback) {
        Preconditions.checkNotNull(client);
        String json = "";

        // Sent with an empty string as its parameter.
        RpcRequest request = new RpcRequest("server.status", json,
                true);
        // Every sender here except the subscribe call uses id 1.
        request.setId(1L);

        // Results are delivered on Threads.executor, not on the main thread.
        Futures.addCallback(client.send(request), new RpcCallback() {

            public void onResponse(RpcResponse response) {
                callback.onSucess(response.toString());
            }

            @Override
            public void onError(Throwable t) {
                callback.onFail(t.toString());
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to RpcResponse and its toString text is what callers receive;
                // any other result type throws ClassCastException here.
                onResponse((RpcResponse) result);
            }
        }, Threads.executor);
    }

    private void sendSubscribeAddress(String address, final RpcResultCallback callback) {
        // No id is set here, so RpcRequest's own default applies.
        RpcRequest request = new RpcRequest("blockchain.address.subscribe", address);
        Futures.addCallback(client.send(request), new RpcCallback() {

            public void onResponse(RpcResponse response) {
                callback.onSucess(response.toString());
            }

            @Override
            public void onError(Throwable t) {
                callback.onFail(t.toString());
            }

            @Override
            public void onSuccess(Object result) {
                onResponse((RpcResponse) result);
            }
        }, Threads.executor);
    }

    private void sendTokenHistory(String address, String token, final RpcResultCallback callback) {
        Preconditions.checkNotNull(client);
        List<Object> params = new ArrayList<>();
        params.add(address);
        params.add(token);
        params.add(1);
        params.add(50);
        RpcRequest request = new RpcRequest("blockchain.address.get_token_history_inside", params);
        request.setId(1L);

        Futures.addCallback(client.send(request), new RpcCallback() {

            public void onResponse(RpcResponse response) {
                callback.onSucess(response.toString());
            }

            @Override
            public void onError(Throwable t) {
                callback.onFail(t.toString());
            }

            @Override
            public void onSuccess(Object result) {
                onResponse((RpcResponse) result);
            }
        }, Threads.executor);
    }

    private ElectrumConnection initClient(CoinType2 coinType) {
        // Throws IllegalStateException if a connection already exists, so it can run only once per
        // helper, from the constructor.
        Preconditions.checkState(client == null);
        serverConfig = findServerConfig(coinType);
        client = new ElectrumConnection(serverConfig);
        return client;
    }

    private void sendHistory(String address, final RpcResultCallback callback) {
        Preconditions.checkNotNull(client);
        List<Object> params = new ArrayList<>();
        params.add(address);
        params.add(0);
        params.add(50);
        // The two literals join into the single method name blockchain.address.get_history.
        RpcRequest request = new RpcRequest("blockchain.address" +
                ".get_history", params);
        request.setId(1L);

        Futures.addCallback(client.send(request), new RpcCallback() {

            public void onResponse(RpcResponse response) {
                callback.onSucess(response.toString());
            }

            @Override
            public void onError(Throwable t) {
                callback.onFail(t.toString());
            }

            @Override
            public void onSuccess(Object result) {
                onResponse((RpcResponse) result);
            }
        }, Threads.executor);

    }

    /**
     * Scans the whole table without stopping, so if several pairs match, the last one's server is
     * used; returns null when none match.
     */
    private ServerAddress findServerConfig(CoinType2 coinType) {
        ServerAddress serverConfig = null;
        for (CoinServerPair pair : Constant.DEFAULT_COINS_SERVERS) {
            // 找到匹配的coinType
            if (coinType.matches(pair.getCoinType())) {
                // serverIndex must be within this pair's server list.
                serverConfig = (ServerAddress) pair.getServers().get(serverIndex);
            }
        }
        return serverConfig;
    }


    private void sendEosRegister(String registJson, final RpcResultCallback callback) {
        Preconditions.checkNotNull(client);

        // The caller's JSON string goes out unchanged as the request parameter.
        RpcRequest request = new RpcRequest("blockchain.eos_register", registJson);
        request.setId(1L);

        Futures.addCallback(client.send(request), new RpcCallback() {

            public void onResponse(RpcResponse response) {
                callback.onSucess(response.toString());
            }

            @Override
            public void onError(Throwable t) {
                callback.onFail(t.toString());
            }

            @Override
            public void onSuccess(Object result) {
                onResponse((RpcResponse) result);
            }
        }, Threads.executor);
    }


    /**
     * The action is registered before connect(), so it is in place however fast the connection
     * completes; each call made while disconnected adds one more action and calls connect() again.
     */
    public void checkServerStatus(final RpcResultCallback callback) {

        if (client.isConnected()) {
            sendServerStatus(callback);
        } else {
            client.addOnConnectedAction(new ConnectListener.OnConnectedAction() {

                @Override
                public void onConnected() {
                    sendServerStatus(callback);
                }
            }, Threads.executor);

            client.connect();
        }
    }

    /**
     * Same connect-or-queue pattern as checkServerStatus, with address captured for the deferred
     * send.
     */
    public void fetchHistory(final String address, final RpcResultCallback callback) {


        if (client.isConnected()) {
            sendHistory(address, callback);
        } else {
            client.addOnConnectedAction(new ConnectListener.OnConnectedAction() {

                @Override
                public void onConnected() {
                    sendHistory(address, callback);
                }
            }, Threads.executor);

            client.connect();
        }
    }

    /**
     * Same pattern; the subscribe request is sent once a connection exists.
     */
    public void subscribeAddress(final String address, final RpcResultCallback callback) {


        if (client.isConnected()) {
            sendSubscribeAddress(address, callback);
        } else {
            client.addOnConnectedAction(new ConnectListener.OnConnectedAction() {

                @Override
                public void onConnected() {
                    sendSubscribeAddress(address, callback);
                }
            }, Threads.executor);

            client.connect();
        }
    }


    /**
     * Same pattern, with address and token captured for the deferred send.
     */
    public void fetchTokenHistory(final String address, final String token, final RpcResultCallback callback) {


        if (client.isConnected()) {
            sendTokenHistory(address, token, callback);
        } else {
            client.addOnConnectedAction(new ConnectListener.OnConnectedAction() {

                @Override
                public void onConnected() {
                    sendTokenHistory(address, token, callback);
                }
            }, Threads.executor);

            client.connect();
        }
    }

    /**
     * Same pattern; the registration JSON is sent as given.
     */
    public void registerEos(final String jasonData, final RpcResultCallback callback) {
        if (client.isConnected()) {
            sendEosRegister(jasonData, callback);
        } else {
            client.addOnConnectedAction(new ConnectListener.OnConnectedAction() {

                @Override
                public void onConnected() {
                    sendEosRegister(jasonData, callback);
                }
            }, Threads.executor);

            client.connect();
        }
    }


}
