/*
 * Posts JSON-RPC bodies to a node URL and builds those bodies. call, and its aliases post, send
 * and sendRequest, send text through one shared OkHttp client. The static builders return request
 * text for the balance, token balance, locked SDC balance, gas price, nonce, raw send,
 * transaction, block, block height and receipt queries. Replies are not parsed here; callers get
 * the raw text.
 */
package com.daldera.hotwallet;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * JSON-RPC 2.0 over HTTP POST to an Ethereum-style node. The call runs in the background; the
 * callbacks run one after another on Threads.executor: onSucess gets the reply text, onFail an
 * error text.
 */
public class RpcClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so the timeouts set below hold for every RpcClient instance.
     */
    private static final OkHttpClient http = new OkHttpClient();
    /** SDC token contract whose locked amount EthBalanceActivity shows. */
    private static final String SDC_CONTRACT = "0xe85ed250e3d91fde61bf32e22c54f04754e695c5";

    static {
        // Connect, read and write each give up after 10 seconds, which ends the call in onFailure.
        http.setConnectTimeout(10, TimeUnit.SECONDS);
        http.setReadTimeout(10, TimeUnit.SECONDS);
        http.setWriteTimeout(10, TimeUnit.SECONDS);
    }

    public void call(String url, String body, final RpcResultCallback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Threads.executor.execute(() -> callback.onFail(e.toString()));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here on OkHttp's thread, which consumes it, and only the
                // finished text crosses to the executor. Any 2xx reply goes to onSucess, even when
                // its JSON carries an error member instead of a result.
                String text = response.body().string();
                boolean ok = response.isSuccessful();
                // Handing off to the single-thread executor makes every RpcClient callback run one
                // at a time in arrival order, which TokenBalanceThread's unlocked counter depends
                // on.
                Threads.executor.execute(() -> {
                    if (ok) {
                        callback.onSucess(text);
                    } else {
                        callback.onFail("HTTP " + response.code() + " " + text);
                    }
                });
            }
        });
    }

    public void post(String url, String body, RpcResultCallback callback) {
        call(url, body, callback);
    }

    public void send(String url, String body, RpcResultCallback callback) {
        call(url, body, callback);
    }

    public void sendRequest(String url, String body, RpcResultCallback callback) {
        call(url, body, callback);
    }

    /**
     * Builds an object with jsonrpc 2.0, the method, the params array in argument order, and id 1.
     * Each call is its own HTTP request, so the fixed id never has to pair replies. For example,
     * getGas sends eth_gasPrice with an empty params array.
     */
    private static String request(String method, Object... params) {
        try {
            JSONArray array = new JSONArray();
            for (Object param : params) {
                array.put(param);
            }
            return new JSONObject().put("jsonrpc", "2.0").put("method", method)
                    .put("params", array).put("id", 1).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String ethCall(String contract, String data) {
        try {
            // The params are the call object with to and data, followed by the block tag latest.
            return request("eth_call", new JSONObject().put("to", contract).put("data", data), "latest");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** ABI word of an address: 32 bytes, left-padded with zeros. */
    private static String addressWord(String address) {
        // For example, "0xAbC" loses its prefix, gets 61 leading zeros and becomes lower case, 64
        // characters in all. Input of 64 characters or more gets no padding and is not cut.
        String hex = address.startsWith("0x") || address.startsWith("0X") ? address.substring(2) : address;
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < 64; i++) sb.append('0');
        return sb.append(hex.toLowerCase()).toString();
    }

    private static String with0x(String hex) {
        return hex.startsWith("0x") ? hex : "0x" + hex;
    }

    public static String encodeAddressParam(String address) {
        // Returns a whole eth_getBalance request at the latest block, the same as
        // getBalanceRequest with "latest".
        return request("eth_getBalance", address, "latest");
    }

    public static String getBalanceRequest(String address, String hexBlock) {
        return request("eth_getBalance", address, hexBlock);
    }

    /** balanceOf(address) of an ERC20 contract. */
    public static String getTokenBalance(String address, String contract) {
        return ethCall(contract, "0x70a08231" + addressWord(address));
    }

    /** lockedBalanceOf(address) of the SDC contract. */
    public static String buildSdcLockParams(String address) {
        return ethCall(SDC_CONTRACT, "0x59355736" + addressWord(address));
    }

    public static String getGas() {
        return request("eth_gasPrice");
    }

    public static String buildNonceRequest(String address) {
        // The pending tag counts transactions still in the node's pool, so the nonce also covers
        // sends that are not yet mined.
        return request("eth_getTransactionCount", address, "pending");
    }

    public static String buildSendRequest(String rawTxHex) {
        // The raw transaction goes out as a 0x-prefixed hex string; sendRawTxRequest and
        // buildRequest are aliases of this method.
        return request("eth_sendRawTransaction", with0x(rawTxHex));
    }

    public static String sendRawTxRequest(String rawTxHex) {
        return buildSendRequest(rawTxHex);
    }

    public static String buildRequest(String txHex) {
        return buildSendRequest(txHex);
    }

    public static String buildTxRecordParams(String txHash) {
        return request("eth_getTransactionByHash", txHash);
    }

    public static String txByHashRequest(String txHash) {
        return buildTxRecordParams(txHash);
    }

    public static String buildTxDetailsParams(String blockHash) {
        return request("eth_getBlockByHash", blockHash, false);
    }

    public static String blockByHashRequest(String blockHash) {
        return buildTxDetailsParams(blockHash);
    }

    public static String blockHeightRequest() {
        return request("eth_blockNumber");
    }

    public static String gasUsedRequest(String txHash) {
        return request("eth_getTransactionReceipt", txHash);
    }
}
