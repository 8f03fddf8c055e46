/*
 * Requests the market tick for one market type with OkHttp and hands the raw body to a Handler,
 * tagged by which top-level key the JSON carries. run only enqueues the call and returns, so the
 * thread ends at once. The reply arrives later on OkHttp's callback thread, and
 * Handler.sendMessage moves it to the handler's looper.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the market tick of one market type. The reply goes to the handler as 17 when it has
 * the isSuc/datas format, as 18 when it has the success/result format, as 20 when it has
 * neither; a failed request sends 19. run() only starts the request, so the screen may also call
 * it directly to fetch again.
 */
public class PriceTickerThread extends Thread {
    /**
     * Shared by all instances, so every call reuses one connection pool and dispatcher.
     */
    private static final OkHttpClient http = new OkHttpClient();
    private final String marketType;
    private final Handler handler;
    private final Context context;

    public PriceTickerThread(String marketType, Handler handler, Context context) {
        this.marketType = marketType;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        Request request = new Request.Builder().url(ApiUrls.buildMarketTickUrl(marketType)).build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                // 20 is the fallback and stays when the body is not JSON or has neither key. isSuc
                // is tested first, so a body with both keys is sent as 17. The HTTP status is not
                // checked, so an error response with a JSON body is classified the same way.
                int what = 20;
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.has("isSuc")) {
                        what = 17;
                    } else if (json.has("success")) {
                        what = 18;
                    }
                } catch (JSONException ignored) {
                }
                handler.sendMessage(handler.obtainMessage(what, body));
            }
        });
    }
}
