/*
 * Runs up to three JSON-RPC queries in fixed order on a background thread, sending message 37 with
 * the request name just before each call is issued; the node URL is chosen once per run by coin
 * type.
 */
package com.daldera.hotwallet;

import android.os.Handler;

/**
 * Fetches what the cold wallet needs to sign an ETH/ETC transaction: the balance (16, failure 17),
 * the nonce (18, failure 19) and, with a contract, the token balance (33, failure 34). Each reply
 * goes to the handler as the raw JSON-RPC text; 37 carries the name of the request being sent.
 */
public class BalanceFetchThread extends Thread {
    private final CoinType2 coinType;
    private final String address;
    private final String contract;
    private final Handler handler;

    public BalanceFetchThread(CoinType2 coinType, String address, Handler handler) {
        // With no contract the token balance query is skipped.
        this(coinType, address, null, handler);
    }

    public BalanceFetchThread(CoinType2 coinType, String address, String contract, Handler handler) {
        this.coinType = coinType;
        this.address = address;
        this.contract = contract;
        this.handler = handler;
    }

    @Override
    public void run() {
        // ETH goes to the ETH node, any other coin type (ETC) to the ETC node.
        String url = coinType instanceof CoinRegistry ? ApiUrls.defaultEthNodeUrl : ApiUrls.etcNode1Url;
        RpcClient client = new RpcClient();
        // The announcement is sent before its matching call, so the receiver can tell which
        // request is now in progress.
        send("eth_getBalance");
        client.call(url, RpcClient.encodeAddressParam(address), new HandlerReply(handler, 16, 17));
        send("eth_getTransactionCount");
        client.call(url, RpcClient.buildNonceRequest(address), new HandlerReply(handler, 18, 19));
        // Both a null and an empty contract string skip the balanceOf query.
        if (contract != null && !contract.isEmpty()) {
            send("balanceOf");
            client.call(url, RpcClient.getTokenBalance(address, contract), new HandlerReply(handler, 33, 34));
        }
    }

    private void send(String request) {
        // The name is sent with a leading space, e.g. " eth_getBalance".
        handler.sendMessage(handler.obtainMessage(37, " " + request));
    }
}
