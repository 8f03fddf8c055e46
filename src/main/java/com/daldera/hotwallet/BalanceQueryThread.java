/*
 * Queries one Ethereum address through a fixed chain of JSON-RPC POSTs and then a lookup through
 * ServerRequestHelper, reporting to a Handler. run starts fetchTokenBalance, which calls
 * fetchEthBalance, then fetchNonce, then queryPubKey, and each step runs only if the one before it
 * finished without an exception. Every step writes into the shared balanceBean. The first step
 * that throws sends its own empty message (17, 19 or 21) and stops the chain. When the chain
 * completes, message 22 is posted with the filled bean.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.daldera.hotwallet.model.EosBalanceBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * eth查询类
 */
public class BalanceQueryThread extends Thread {
    Context context;
    Handler handler;
    /**
     * One instance is shared by every step. It is the object delivered in message 22, so fields
     * set by earlier steps stay on it even if a later lookup fails.
     */
    EosBalanceBean balanceBean;
    String address;
    /**
     * The target contract of the eth_call that fetchTokenBalance sends.
     */
    String tokenContract = "0x86fa049857e0209aa7d9e616f7eb3b3b78ecfdb0";
    /**
     * This field is public and static, so assigning it changes the node URL for every instance's
     * later requests.
     */
    public static String ethRpcUrl = ApiUrls.defaultEthNodeUrl;
    /**
     * Created lazily on the first queryPubKey call and reused afterwards.
     */
    private ServerRequestHelper ethClient;

    public BalanceQueryThread(Context context, String address, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.address = address;
        this.balanceBean = new EosBalanceBean();
    }

    /**
     * This is the last step of the chain. Both the success path and the failure path post message
     * 22 carrying balanceBean, so the receiver gets the bean either way.
     */
    private void queryPubKey(String address) {
        if (ethClient == null) {
            ethClient = new ServerRequestHelper(CoinRegistry.getInstance(), 0);
        }
        ethClient.registerEos(address, new ResultCallback() {
            @Override
            public void onFail(String result) {
                Message message = handler.obtainMessage();
                message.obj = balanceBean;
                message.what = 22;
                handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                try {
                    JSONObject balanceObj = new JSONObject(result);
                    JSONArray jsonArray = balanceObj.getJSONArray("result");
                    // hismapubKey is set only when "result" holds at least one entry, and the
                    // first entry's "value" is used. An empty array still reports, without the
                    // key.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject pubKeyObj = jsonArray.getJSONObject(0);
                        String value = pubKeyObj.getString("value");
                        balanceBean.setHismapubKey(value);
                    }
                    Message message = handler.obtainMessage();
                    message.obj = balanceBean;
                    message.what = 22;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(result);
                }


            }
        });
    }

    /**
     * This is the second step. It sends eth_getBalance for address at "latest" and stores the raw
     * result string unconverted. It continues to fetchNonce only if nothing throws, and sends 19
     * on any exception.
     */
    public void fetchEthBalance() {
        try {
            URL url = new URL(ethRpcUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");

            String ethParams = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_getBalance\",\"params\":[\"" + address + "\", \"latest\"],\"id\":1}";
            httpURLConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
            wr.writeBytes(ethParams);
            wr.flush();
            wr.close();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                handler.sendEmptyMessage(19);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuffer sb = new StringBuffer();
            // Only the first line of the body is read, so the reply has to arrive as single-line
            // JSON.
            sb.append(in.readLine());
            in.close();
            JSONObject jsonObject = new JSONObject(sb.toString());
            balanceBean.setEthBalance(jsonObject.getString("result"));
            fetchNonce();
        } catch (Exception e) {
            handler.sendEmptyMessage(19);
        }


    }

    /**
     * This is the first step, called from run. It sends an eth_call to tokenContract whose data is
     * a fixed prefix followed by the address. On success it continues to fetchEthBalance. Any
     * exception sends 17.
     */
    public void fetchTokenBalance() {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(ethRpcUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Strips "0x" so the hex address can follow the fixed data prefix directly. An address
            // without the prefix passes through unchanged.
            String addressRequest = address.toString().replace("0x", "");
            // ERC20 balanceOf 调用
            String ethParams = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_call\",\"params\":[{\n" +
                    "      \"from\": \"" + address + "\",\n" +
                    "      \"to\": \"" + tokenContract + "\",\n" +
                    "      \"gas\": \"0xea60\",\n" +
                    "      \"gasPrice\": \"0x5e93d9401\",\n" +
                    "      \"value\": \"0x0\",                            \n" +
                    "      \"data\": \"0x70a08231000000000000000000000000" + addressRequest + "\"\n" +
                    "},\"latest\"],\"id\":1}";

            httpURLConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
            wr.writeBytes(ethParams);
            wr.flush();
            wr.close();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                handler.sendEmptyMessage(17);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuffer sb = new StringBuffer();
            sb.append(in.readLine());
            in.close();
            JSONObject jsonObject = new JSONObject(sb.toString());
            // The eth_call result string is stored through setEosBalance on the shared bean.
            balanceBean.setEosBalance(jsonObject.getString("result"));
            fetchEthBalance();
        } catch (Exception ex) {
            handler.sendEmptyMessage(17);
        }

    }

    /**
     * This is the third step. It sends eth_getTransactionCount for address at "latest", stores the
     * result through setNonce, and then hands over to queryPubKey. Any exception sends 21.
     */
    public void fetchNonce() {
        try {
            URL url = new URL(ethRpcUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");

            String ethParams = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_getTransactionCount\",\"params\":[\"" + address + "\", \"latest\"],\"id\":1}";
            httpURLConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
            wr.writeBytes(ethParams);
            wr.flush();
            wr.close();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                handler.sendEmptyMessage(21);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuffer sb = new StringBuffer();
            sb.append(in.readLine());
            in.close();
            JSONObject jsonObject = new JSONObject(sb.toString());
            balanceBean.setNonce(jsonObject.getString("result"));
            queryPubKey(address);
        } catch (Exception e) {
            handler.sendEmptyMessage(21);
        }

    }


    /**
     * All requests run synchronously on this thread. Calling start() instead of run() keeps the
     * network work off the caller's thread.
     */
    @Override
    public void run() {
        super.run();
        fetchTokenBalance();

    }
}
