package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;

import com.daldera.hotwallet.model.BicUtxoInfo;
import com.google.gson.Gson;
import com.talravia.core.util.GenericUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the unspent outputs of one BTC-family address from its coin's Electrum server. The
 * handler gets 17 with a JSON array of {tx, n, amount (coin units as decimal text), script,
 * confrim (1 once in a block)}, 34 when the address has none, 18 on failure; 35 and 36 carry
 * progress counts (outputs found, funding transactions fetched) while scripts are looked up.
 */
public class UtxoLoadThread extends Thread {
    private final boolean haveVersion;
    private final String address;
    private final CoinType2 coinType;
    private final Handler handler;
    private final Context context;
    private WalletServerClient client;

    public UtxoLoadThread(boolean haveVersion, String address, CoinType2 coinType, Handler handler, Context context) {
        this.haveVersion = haveVersion;
        this.address = address;
        this.coinType = coinType;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        client = new WalletServerClient(coinType, 0);
        client.loadUtxosSafe(haveVersion, coinType, address, new PairResultListener() {
            @Override
            public void onSuccess(String event, String json) {
                switch (event) {
                    case "0000":
                        finish(17, toOutputs(json));
                        break;
                    case "1003":
                        finish(34, null);
                        break;
                    case "1004":
                        handler.sendMessage(handler.obtainMessage(35, json));
                        break;
                    default:
                        finish(18, null);
                        break;
                }
            }

            // WalletServerClient reports the number of funding transactions fetched so far here.
            @Override
            public void onFailure(String message) {
                handler.sendMessage(handler.obtainMessage(36, message));
            }
        });
    }

    private void finish(int what, String result) {
        client.disconnect();
        handler.sendMessage(handler.obtainMessage(what, result));
    }

    private String toOutputs(String utxoInfo) {
        BicUtxoInfo info = new Gson().fromJson(utxoInfo, BicUtxoInfo.class);
        JSONArray outputs = new JSONArray();
        try {
            for (BicUtxoInfo.UtxoBean utxo : info.getUtxo()) {
                outputs.put(new JSONObject()
                        .put("tx", utxo.getTx_hash())
                        .put("n", utxo.getTx_pos())
                        .put("amount", GenericUtils.formatValue(CoinValueConverter.convert(coinType, utxo.getValue())))
                        .put("script", utxo.getScript())
                        .put("confrim", utxo.getHeight() > 0 ? 1 : 0));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return outputs.toString();
    }
}
