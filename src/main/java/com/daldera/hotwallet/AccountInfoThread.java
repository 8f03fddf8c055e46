/*
 * Builds a JSON-RPC account_info request for one address and runs it on its own thread, handing
 * the outcome to a Handler as message codes so the receiving thread never touches the network.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks rippled for the validated account_info of one XRP address: the raw reply goes to the
 * handler as 35, a failed request as 82.
 */
public class AccountInfoThread extends Thread {
    private final String address;
    private final Handler handler;
    private final Context context;

    public AccountInfoThread(String address, Handler handler, Context context) {
        this.address = address;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        String body;
        try {
            // The request body becomes
            // {"method":"account_info","params":[{"account":…,"strict":true,"ledger_index":"validated"}]},
            // with params as a single-element array.
            JSONObject params = new JSONObject().put("account", address).put("strict", true)
                    .put("ledger_index", "validated");
            body = new JSONObject().put("method", "account_info").put("params", new JSONArray().put(params)).toString();
        } catch (JSONException e) {
            // A failure to build the JSON is reported with the same code as a failed request, so
            // the receiver cannot tell the two apart.
            handler.sendEmptyMessage(82);
            return;
        }
        new RpcClient().call(ApiUrls.rippleServerUrl, body, new RpcResultCallback() {
            @Override
            public void onSucess(String result) {
                // The unparsed reply string travels as msg.obj; parsing it is left to the
                // handler's owner.
                handler.sendMessage(handler.obtainMessage(35, result));
            }

            @Override
            public void onFail(String result) {
                handler.sendEmptyMessage(82);
            }
        });
    }
}
