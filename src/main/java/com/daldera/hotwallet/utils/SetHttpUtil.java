/*
 * checkCointype probes the current default ETH node. Only when that fails does it try the two
 * configured nodes in order, skipping the one equal to the default. The first node that answers is
 * written into the shared static ApiUrls.defaultEthNodeUrl. Other coin types return at once.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.RpcClient;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Chooses the node a coin's requests go to. ETH has two nodes: when the default one does not
 * answer, the other becomes the default. Blocks while it asks, so it runs on a worker thread.
 */
public class SetHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void checkCointype(CoinType2 coinType) {
        if (!(coinType instanceof CoinRegistry)) return;
        if (answers(ApiUrls.defaultEthNodeUrl)) return;
        for (String url : new String[]{ApiUrls.ethNode1Url, ApiUrls.ethNode2Url}) {
            // If neither alternative answers, the default stays unchanged after three failed
            // probes.
            if (!url.equals(ApiUrls.defaultEthNodeUrl) && answers(url)) {
                ApiUrls.defaultEthNodeUrl = url;
                return;
            }
        }
    }

    private static boolean answers(String url) {
        OkHttpClient http = new OkHttpClient();
        // Each probe uses a fresh client with 5 s connect and read limits.
        http.setConnectTimeout(5, TimeUnit.SECONDS);
        http.setReadTimeout(5, TimeUnit.SECONDS);
        try {
            Response response = http.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, RpcClient.blockHeightRequest())).build()).execute();
            // A node answers only with an HTTP 2xx reply whose body is JSON with a result member.
            // An error reply without result, or any exception, counts as no answer.
            return response.isSuccessful() && new JSONObject(response.body().string()).has("result");
        } catch (Exception e) {
            return false;
        }
    }
}
