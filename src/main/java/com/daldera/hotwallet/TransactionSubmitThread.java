/*
 * Posts a signed transaction blob to the Ripple submit URL from a worker thread. It reports the
 * outcome through the supplied Handler: message 35 carries the raw response when it parses as
 * JSON, and empty message 82 covers every other outcome. The caller builds the thread with the
 * blob and handler, then calls start().
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.daldera.hotwallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionSubmitThread extends Thread {

    private Handler handler;

    private Context context;

    private String txBlob;

    public TransactionSubmitThread(String txBlob, Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
        this.txBlob = txBlob;
    }

    /**
     * Builds {"method":"submit","params":[{"tx_blob":blob}]}. If a JSONException occurs, whatever
     * was filled in so far is still returned.
     */
    private String buildSubmitRequest(String blob) {
        JSONObject jo = new JSONObject();
        JSONObject txObj = new JSONObject();
        JSONArray jarray = new JSONArray();
        try {
            txObj.put("tx_blob", blob);
            jarray.put(0, txObj);
            jo.put("method", "submit");
            jo.putOpt("params", jarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * The callbacks come from JsonResponseHandler via HttpClient.postBody. Success, a parse
     * failure and a request failure each end in exactly one handler message.
     */
    private void submitTransaction() {
        HttpClient.postBody(ApiUrls.rippleSubmitUrl, buildSubmitRequest(txBlob),
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onSuccess(String tag, String response) {
                        try {
                            // only checks that the response parses as JSON
                            new JSONObject(response);
                            if (!StringUtil.isEmpty(response)) {
                                Message msg = handler.obtainMessage();
                                msg.obj = response;
                                msg.what = 35;
                                // The response string goes out unchanged in obj, so the receiving
                                // handler has to parse it again itself.
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(82);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(82);
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        handler.sendEmptyMessage(82);
                    }
                }));
    }

    @Override
    public void run() {
        super.run();
        submitTransaction();
    }
}
