/*
 * Turns JSON responses into bean lists: parseHistory keeps only history entries whose height is
 * zero or below, and parseSpvUtxo maps each entry of a "utxo" array into an UnspentOutputsBean
 * with a formatted amount. Both print and swallow JSONException and then return whatever was
 * collected, so malformed input yields an empty or partial list rather than null.
 */
package com.daldera.hotwallet.utils;

import org.bitcoinj.utils.MonetaryFormat;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.model.HistoryBean;
import com.daldera.hotwallet.model.UnspentOutputsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtxoParseUtil {
    private static MonetaryFormat format=new MonetaryFormat().noCode();

    public static List<HistoryBean> parseHistory(String string){
        List<HistoryBean> list =new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(string);
            JSONArray array=jsonObject.getJSONArray("result");
            // An empty "result" array skips the loop and returns an empty list; a missing "result"
            // key throws JSONException, which is caught below.
            if (array.length()>0){
                for (int i = 0; i <array.length() ; i++) {
                    long height = array.getJSONObject(i).getLong("height");
                    String tx_hash = array.getJSONObject(i).getString("tx_hash");
                    //取未确认交易
                    if (height<=0){
                        HistoryBean historyBean = new HistoryBean();
                        historyBean.setHeight(height);
                        historyBean.setTx_hash(tx_hash);
                        list.add(historyBean);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  list;
    }
    public  static List<UnspentOutputsBean> parseSpvUtxo(String string, CoinType2 coinType){
        List<UnspentOutputsBean> list=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(string);
            JSONArray array = jsonObject.getJSONArray("utxo");
            if (array.length()>0){
                for (int i = 0; i < array.length(); i++) {
                    UnspentOutputsBean unspent=new UnspentOutputsBean();
                    JSONObject utxo = array.getJSONObject(i);
                    String tx_hash = utxo.getString("tx_hash");
                    // The raw integer amount is converted for the given coin type and then
                    // formatted, so the bean stores text rather than the long value.
                    long value3 = utxo.getLong("value");
                    String fromat = NumberUtil.setFormate( BicUtils.parseLongValue(value3,coinType));
                    int tx_pos = utxo.getInt("tx_pos");
                    String script = utxo.getString("script");
                    unspent.setN(tx_pos);
                    unspent.setScript(script);
                    unspent.setTx(tx_hash);
                    unspent.setValue(fromat);
                    list.add(unspent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
