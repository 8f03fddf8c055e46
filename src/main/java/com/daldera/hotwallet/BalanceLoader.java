/*
 * Fetches balances for a list of coin models on a background thread and posts each finished coin
 * to a Handler. run() sorts the coins into three paths. Server coins are queried one after another
 * through WalletServerClient, chained by the shared position index. Native ether, Ripple and Nem
 * coins send one asynchronous request per address, and the remaining coins that have addresses get
 * token contract balance requests. Each per-address path counts replies in a one-element array;
 * when the count equals the address count, it stores the summed total on the model and sends
 * message 0x11.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceLoader extends Thread {
    private String address;
    private OkHttpClient client = new OkHttpClient();
    double ethTotal = 0;
    String rawAddress;
    private List<CoinMessageModel> coinlist;
    /**
     * Receives every result as a Message whose obj is the coin model: what 0x11 for a coin with a
     * balance result, 0x12 when a server-coin query reports it is done.
     */
    Handler handler;
    private Context context;
    private WalletServerClient serverclient;

    /**
     * Only stores the references; no query starts until the thread runs and run() executes.
     */
    public BalanceLoader(List<CoinMessageModel> coinlist, Handler handler, Context context) {
        this.coinlist = coinlist;
        this.handler = handler;
        this.context = context;
    }

    /**
     * Filled in run(); queryCoin overwrites entries in place with the models returned by the
     * server.
     */
    private List<CoinMessageModel> serverCoins;

    /**
     * Coins that are neither server coins nor native coins; each is queried as a token in run().
     */
    private List<CoinMessageModel> otherCoins;

    // Queries server coins one after another, advancing position after each result
    private void queryCoin(final CoinMessageModel coinModel) {
        // A server coin with no addresses is skipped without any message, and the chain moves on.
        // For example, with three server coins where the second has no addresses, position goes 1
        // to 2 here and the third coin is queried directly.
        if (coinModel.getAddressList() == null || coinModel.getAddressList().size() == 0) {
            position++;
            if (position < serverCoins.size()) {
                queryCoin(serverCoins.get(position));
            }
            return;
        }

        // Only one WalletServerClient is kept in the field, so the previous one is disconnected
        // before the next coin's client replaces it.
        if (serverclient != null) {
            serverclient.disconnect();
        }

        serverclient = new WalletServerClient(coinModel.getCoinType(), 0);
        serverclient.getBalances(coinModel, new CoinMessageCallback() {
            @Override
            public void onCoinMessageSelected(CoinMessageModel obj) {
                // The slot must be written before position++ so the returned model lands on the
                // index of the coin that was queried.
                serverCoins.set(position, obj);
                position++;
                if (position < serverCoins.size()) {
                    queryCoin(serverCoins.get(position));
                }
                // The result for this coin is posted after the next coin's query has already been
                // started.
                Message message = handler.obtainMessage();
                message.obj = obj;
                message.what = 0x11;
                handler.sendMessage(message);
            }

            @Override
            public void onDone() {
                // onDone also advances the chain, but reports the original model with code 0x12
                // instead of a returned one.
                position++;
                if (position < serverCoins.size()) {
                    queryCoin(serverCoins.get(position));
                }
                Message message = handler.obtainMessage();
                message.obj = coinModel;
                message.what = 0x12;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Builds a JSON-RPC body of the form
     * {"method":"account_info","params":[{"account":address,"strict":true,"ledger_index":"validated"}]}.
     * If a JSONException occurs, the stack trace is printed and whatever was built so far is
     * returned.
     */
    private String buildAccountInfoRequest(String address) {
        JSONObject request = new JSONObject();
        JSONObject p = new JSONObject();
        JSONArray params = new JSONArray();

        try {
            p.put("account", address);
            p.put("strict", true); // strict mode on
            p.put("ledger_index", "validated");
            params.put(0, p);
            request.put("method", "account_info");
            request.putOpt("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return request.toString();
    }

    double rippleTotal;
    String rippleAddress;

    private void queryEthBalances(final CoinMessageModel coinModel) {
        if (null == coinModel) {
            return;
        }
        String url;
        // CoinRegistry types query the default ether node; any other ether type goes to the ETC
        // node URL.
        if (coinModel.getCoinType() instanceof CoinRegistry) {
            url = ApiUrls.defaultEthNodeUrl;
        } else {
            url = ApiUrls.etcNode1Url;
        }
        address = "";
        ethTotal = 0;
        final List<AddressModel> addresses = new ArrayList<>();
        // With no addresses, the coin is reported at once with its existing total and list.
        if (null == coinModel.getAddressList() || coinModel.getAddressList().size() <= 0) {
            Message message = handler.obtainMessage();
            message.obj = coinModel;
            message.what = 0x11;
            handler.sendMessage(message);
            return;
        }
        // One-element arrays let the anonymous callbacks update shared counters, since captured
        // locals must be final.
        final int[] count = {0};
        // Each coin sums its own addresses: ETH and ETC replies can arrive at the same time.
        final double[] total = {0};
        for (int i = 0; i < coinModel.getAddressList().size(); i++) {
            // The local shadows the address field; the callback updates this AddressModel, while
            // the field only holds the latest address string.
            final AddressModel address = coinModel.getAddressList().get(i);
            this.address = address.getAddress();
            RpcClient client = new RpcClient();
            String rpc = RpcClient.encodeAddressParam(this.address);
            client.call(url, rpc, new ResultCallback() {
                @Override
                public void onFail(String r) {

                }

                @Override
                public void onSucess(String r) {
                    // The count is raised before parsing, so every successful reply counts toward
                    // completion even if it adds no balance.
                    count[0]++;
                    try {
                        JSONObject js = new JSONObject(r);
                        // The "result" string from the node is turned into a decimal ether amount
                        // by EthUtil.ETHToStr and then parsed as a double.
                        String wei = js.getString("result");
                        wei = EthUtil.ETHToStr(wei);
                        double a = Double.parseDouble(wei);
                        total[0] += a;
                        address.setValue(a);
                        addresses.add(address);
                        // 更新每个地址
                        DaoHelper.getAddressManager().updateAmount(address);
                        // When the last reply arrives, the coin's address list is replaced by the
                        // addresses in reply order. For example, replies of 0.5 and 1.25 give a
                        // total of 1.75 and a two-entry list.
                        if (count[0] == coinModel.getAddressList().size()) {
                            coinModel.setAddressList(addresses);
                            coinModel.setTotalValue(total[0]);
                            Message message = handler.obtainMessage();
                            message.obj = coinModel;
                            message.what = 0x11;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private double tokenTotal;

    /**
     * Follows the same fan-out and count pattern as queryEthBalances, but asks the default ether
     * node for the token balance of each address at the coin's contract. Unlike the other paths,
     * it does not write per-address values to the database.
     */
    private void queryTokenBalances(final CoinMessageModel coinModel) {
        if (null == coinModel) {
            return;
        }
        String url = ApiUrls.defaultEthNodeUrl;
        address = "";
        contractAddress = "";
        ethTotal = 0;
        final List<AddressModel> addresses = new ArrayList<>();
        if (null == coinModel.getAddressList() || coinModel.getAddressList().size() <= 0) {
            Message message = handler.obtainMessage();
            message.obj = coinModel;
            message.what = 0x11;
            handler.sendMessage(message);
        }else {
            final int[] count = {0};
            final double[] total = {0};
            for (int i = 0; i < coinModel.getAddressList().size(); i++) {
                final AddressModel address = coinModel.getAddressList().get(i);
                this.address = address.getAddress();
                this.contractAddress = coinModel.getContract();
                RpcClient client = new RpcClient();
                String rpc = RpcClient.getTokenBalance(this.address, this.contractAddress);
                client.call(url, rpc, new ResultCallback() {
                    @Override
                    public void onFail(String r) {

                    }

                    @Override
                    public void onSucess(String r) {
                        count[0]++;
                        try {
                            JSONObject js = new JSONObject(r);
                            String wei = js.getString("result");
                            // The coin's decimal count is passed as a string so EthUtil can scale
                            // the raw result into token units.
                            wei = EthUtil.TokenBalanceToStr(wei, coinModel.getDecimal()+"");
                            double a = Double.parseDouble(wei);
                            total[0] += a;
                            address.setValue(a);
                            addresses.add(address);
                            // The new total and the reply-ordered address list are stored together
                            // before the coin is reported.
                            if (count[0] == coinModel.getAddressList().size()) {
                                coinModel.setTotalValue(total[0]);
                                coinModel.setAddressList(addresses);
                                Message message = handler.obtainMessage();
                                message.obj = coinModel;
                                message.what = 0x11;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private String contractAddress;

    double accountTotal;

    /**
     * Asks the proxy server's /account/get endpoint for each address's balance and sums the
     * replies. The coin's address list is updated in place rather than replaced.
     */
    private void queryAccountBalances(final CoinMessageModel coin) {
        rawAddress = "";
        ethTotal = 0;
        List<AddressModel> addresses = coin.getAddressList();
        if (addresses == null || addresses.size() <= 0) {
            Message message = handler.obtainMessage();
            message.obj = coin;
            message.what = 0x11;
            handler.sendMessage(message);
            return;
        }

        final int[] count = {0};
        final double[] total = {0};
        for (int i = 0; i < coin.getAddressList().size(); i++) {
            final AddressModel address = coin.getAddressList().get(i);
            rawAddress = address.getAddress();
            // Hyphens are removed before the address goes into the query string, so "AB-CD" is
            // sent as "ABCD".
            rawAddress = rawAddress.replace("-", "");
            String url = ApiUrls.proxyUrl + "/account/get" + "?address="
                    + rawAddress;

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // The request is enqueued on the OkHttp client, so onResponse runs on OkHttp's own
            // thread, not on this one.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    count[0]++;
                    // The body is read once into a string; it can't be read a second time.
                    final String str = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        JSONObject object = jsonObject.getJSONObject("account");
                        // The balance arrives as a long in the coin's smallest unit. It is
                        // converted by CoinValueConverter, formatted by GenericUtils, and then
                        // parsed back into a double.
                        long mount = object.getLong("balance");
                        double a = Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.convert(coin.getCoinType(),mount)));
                        total[0] += a;
                        address.setValue(a);
                        DaoHelper.getAddressManager().updateAmount(address);
                        if (count[0] == coin.getAddressList().size()) {
                            coin.setTotalValue(total[0]);
                            Message message = handler.obtainMessage();
                            message.obj = coin;
                            message.what = 0x11;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts one account_info request per address to the Ripple server and sums the balances in the
     * rippleTotal field, which is reset at the start of each call.
     */
    private void queryRippleBalances(final CoinMessageModel coinModel) {
        rippleTotal = 0;
        rippleAddress = "";
        String url = ApiUrls.rippleServerUrl;

        List<AddressModel> addresses = coinModel.getAddressList();
        if (addresses == null || addresses.size() <= 0) {
            Message message = handler.obtainMessage();
            message.obj = coinModel;
            message.what = 0x11;
            handler.sendMessage(message);
            return;
        }
        final int[] count = {0};
        for (int i = 0; i < coinModel.getAddressList().size(); i++) {
            final AddressModel address = coinModel.getAddressList().get(i);
            rippleAddress = address.getAddress();
            rippleAddress = rippleAddress.replace("-", "");
            String params = buildAccountInfoRequest(rippleAddress);
            HttpClient.postBody(url, params, new JsonResponseHandler(
                    new JsonResponseHandler.ResultListener() {
                        @Override
                        public void onFailure(String response) {
                        }

                        @Override
                        public void onSuccess(String actionId, String response) {
                            count[0]++;
                            // An empty reply, or one with an "error" key, still counts toward
                            // count but adds no balance; the last reply reports the coin either way.
                            if (!StringUtil.isEmpty(response)) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // The account data sits under "result"; a result that has an
                                    // "error" key adds nothing to the total.
                                    json = json.getJSONObject("result");
                                    if (!json.has("error")) {
                                        JSONObject accountData = json.getJSONObject("account_data");
                                        long ledgerIndex = json.getLong("ledger_index");
                                        long sequence = accountData.getLong("Sequence");
                                        long balance = accountData.getLong("Balance");

                                        // Balance is a long of the smallest unit, converted for
                                        // the coin type in the same way as in the Nem path.
                                        double a = Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.convert(coinModel.getCoinType(),balance)));
                                        address.setValue(a);
                                        DaoHelper.getAddressManager().updateAmount(address);
                                        rippleTotal += a;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The running field total is stored on the model once the reply count
                            // matches the address count.
                            if (count[0] == coinModel.getAddressList().size()) {
                                coinModel.setTotalValue(rippleTotal);
                                Message message = handler.obtainMessage();
                                message.obj = coinModel;
                                message.what = 0x11;
                                handler.sendMessage(message);
                            }
                        }
                    }));
        }
    }

    /**
     * Index into serverCoins that is shared by the recursive queryCoin chain; it starts at 0 for
     * the first server coin.
     */
    private int position = 0;

    @Override
    public void run() {
        super.run();

        // Both lists are rebuilt each time run() starts. An empty or null coin list returns
        // without sending any message.
        serverCoins = new ArrayList<>();
        otherCoins = new ArrayList<>();
        if (null == coinlist || coinlist.size() <= 0) {
            return;
        }

        for (int i = 0; i < coinlist.size(); i++) {
            CoinType2 type = coinlist.get(i).getCoinType();
            // The server-coin check is made first. Native coins (getIsCoin equal to COIN) with a
            // non-null type are dispatched by kind, and a native coin of any other kind gets no
            // query.
            if (CoinUtils.isServerCoin(coinlist.get(i).getCoinType())) {
                serverCoins.add(coinlist.get(i));
            } else if (coinlist.get(i).getIsCoin() == CoinUtils.COIN && type != null) {
                if (EthUtil.isEther(type)) {
                    queryEthBalances(coinlist.get(i));
                } else if (type instanceof RippleCoin) {
                    queryRippleBalances(coinlist.get(i));
                } else if (type instanceof NemCoin) {
                    queryAccountBalances(coinlist.get(i));
                }
            } else {
                // Every remaining coin with a non-null address list is treated as a token.
                if (coinlist.get(i).getAddressList() != null) {
                    otherCoins.add(coinlist.get(i));
                }
            }
        }
        // The chain starts only if there is at least one server coin; each later step is triggered
        // from queryCoin.
        if (position < serverCoins.size()) {
            queryCoin(serverCoins.get(position));
        }

        // Token queries are started after the server-coin chain is kicked off, one independent
        // request set per coin.
        for (int i = 0; i < otherCoins.size(); i++) {
            queryTokenBalances(otherCoins.get(i));
        }
    }


}
