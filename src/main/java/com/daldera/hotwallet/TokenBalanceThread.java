/*
 * Sends all of an ETH address's JSON-RPC queries at once and reports them to a Handler. run only
 * enqueues the calls and returns. Replies come back on the Threads executor, where HandlerReply
 * forwards the three account replies and an anonymous callback collects the token balances. The
 * two groups of messages reach the handler in any order relative to each other.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;

import com.daldera.hotwallet.greendao.CoinMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an ETH address with its tokens. Raw JSON-RPC replies go to the handler: ETH balance 0x10
 * (failure 0x11), nonce 0x12 (0x13), gas price 0x14 (0x20). Each token's balanceOf is asked in
 * turn; a failed one sends 0x22 with its model. Once every token has answered, 0x21 carries the
 * list of models (contract and raw hex balance) that got a balance.
 */
public class TokenBalanceThread extends Thread {
    private final String address;
    private final List<CoinMessageModel> tokens;
    private final Handler handler;
    private final Context context;

    public TokenBalanceThread(String address, List<CoinMessageModel> tokens, Handler handler, Context context) {
        this.address = address;
        // The list is copied so that later changes to the caller's list cannot alter the count
        // that done waits for; null becomes an empty list.
        this.tokens = tokens == null ? new ArrayList<CoinMessageModel>() : new ArrayList<>(tokens);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        String url = ApiUrls.defaultEthNodeUrl;
        RpcClient client = new RpcClient();
        client.call(url, RpcClient.encodeAddressParam(address), new HandlerReply(handler, 0x10, 0x11));
        client.call(url, RpcClient.buildNonceRequest(address), new HandlerReply(handler, 0x12, 0x13));
        client.call(url, RpcClient.getGas(), new HandlerReply(handler, 0x14, 0x20));

        final List<CoinMessageModel> balances = new ArrayList<>();
        // A one-element array is used because the anonymous callbacks cannot assign a captured
        // local. All token callbacks share this single counter and the balances list.
        final int[] answered = {0};
        if (tokens.isEmpty()) {
            // With no tokens, no reply would ever arrive to trigger 0x21, so the empty list is
            // sent here at once.
            handler.sendMessage(handler.obtainMessage(0x21, balances));
            return;
        }
        for (final CoinMessageModel token : tokens) {
            client.call(url, RpcClient.getTokenBalance(address, token.getContract()), new RpcResultCallback() {
                @Override
                public void onSucess(String result) {
                    try {
                        CoinMessageModel model = new CoinMessageModel();
                        model.setContract(token.getContract());
                        // A node error reply arrives as success but has no result member, so
                        // getString throws and the token is reported as 0x22 instead.
                        model.setBalance(new JSONObject(result).getString("result"));
                        balances.add(model);
                    } catch (JSONException e) {
                        handler.sendMessage(handler.obtainMessage(0x22, token));
                    }
                    done();
                }

                @Override
                public void onFail(String result) {
                    handler.sendMessage(handler.obtainMessage(0x22, token));
                    done();
                }

                // RpcClient callbacks run one after another, so the count needs no lock.
                private void done() {
                    // Every reply counts once, whether it succeeds or fails, so 0x21 is sent
                    // exactly once. For example, with three tokens of which one fails, the handler
                    // gets one 0x22 and then 0x21 with two models, listed in reply order rather
                    // than token order.
                    if (++answered[0] == tokens.size()) {
                        handler.sendMessage(handler.obtainMessage(0x21, balances));
                    }
                }
            });
        }
    }
}
