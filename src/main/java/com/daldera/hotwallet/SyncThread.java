/*
 * Performs a one-shot background sync when run: it checks coin types, uploads usage statistics,
 * loads exchange rates, BTC and ETH fee estimates, push-address registration and token metadata.
 * Each request is asynchronous. Its callback either updates the database directly or posts a coded
 * Message to mHandler. mHandler parses the reply and writes shared state: static fields on
 * Constant and CoreCoinBase, BitcoinChain's fee value, SpfHelper preferences and the DaoHelper
 * tables. The BTC fee lookup tries a second server and then a stored value, so a fee is always
 * applied even when both servers fail.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talravia.core.base.CoreCoinBase;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.MixedModel;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.CoinFeeModel;
import com.daldera.hotwallet.model.DataListBean;
import com.daldera.hotwallet.model.StatisticsModel;
import com.daldera.hotwallet.model.TokenUpdateModel;
import com.daldera.hotwallet.model.request.AddPushModel;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SetHttpUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.SystemUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncThread extends Thread {

    private Context context;
    private String accountUid;
    private Gson gson;
    /**
     * Holds whichever fee server client is active. getBestFee creates it, fetchFeeFallback
     * replaces it, and case 21 disconnects it after a result.
     */
    private WalletServerClient serverclient;

    public SyncThread(Context context) {
        this.context = context;
    }

    /**
     * Sends the serialized push registration. Only a reply with code 200 marks each submitted
     * address with push state 0, so a failed call leaves them to be sent again on a later sync.
     */
    private void pushAddresses(final List<AddressModel> addressModels, final String addressStr) {
        HttpClient.postEncrypted("http://www.wallet-app.example/app/api/push/addPushDeal", addressStr, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String response) {
            }

            @Override
            public void onSuccess(String msg, String response) {
                if (!StringUtil.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            if (addressModels != null && addressModels.size() > 0) {
                                for (int i = 0; i < addressModels.size(); i++) {
                                    // Each address is identified by coin ID plus address, which
                                    // matches the pair used to build the request.
                                    DaoHelper.getAddressManager().updatePushState(addressModels.get(i).getCoinID(), addressModels.get(i).getAddress(), 0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));


    }

    /**
     * On a non-empty reply, the body is forwarded as message 35, where local statistics are
     * cleared. A failure or an empty reply sends 82, which has no case in mHandler and is ignored.
     */
    private void uploadStatistics(String jsonStr) {
        HttpClient.postEncrypted("http://www.wallet-app.example/app/api/statistics/createStatistics", jsonStr, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String response) {
                mHandler.sendEmptyMessage(82);
            }

            @Override
            public void onSuccess(String msg, String response) {
                if (!StringUtil.isEmpty(response)) {
                    Message message = mHandler.obtainMessage();
                    message.obj = response;
                    message.what = 35;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(82);
                }

            }
        }));


    }

    /**
     * A no-argument Handler is created when the field is initialized, which happens on the thread
     * constructing SyncThread. It binds to that thread's Looper, so every case below runs there
     * and not in run().
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Only code 200 deletes the records. Every UserBehaveModel row is removed, not
                // just the three types that were uploaded.
                case 35://上传统计成功 清空本地数据
                    String userResult = (String) msg.obj;
                    try {
                        JSONObject codeObj = new JSONObject(userResult);
                        int code = codeObj.getInt("code");
                        if (code == 200) {//删除掉上传成功的数据
                            DaoHelper.getUserBehaveManager().deleteAll(UserBehaveModel.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 17://汇率
                    String wonResult = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(wonResult);
                        int code = jsonObject.optInt("code");
                        // For each entry, only a "country" of korea, japan or china sets a rate.
                        // The same model and fixed ID are re-saved after every entry, so the
                        // stored row ends up holding all three rates. A country absent from the
                        // reply leaves its rate at the model default.
                        if (code == 200) {
                            MixedModel wonModel = new MixedModel();
                            // If "body" is missing, optJSONArray returns null. The loop then
                            // throws, and the catch below swallows it.
                            JSONArray jsonarry = jsonObject.optJSONArray("body");
                            for (int i = 0; i < jsonarry.length(); i++) {
                                JSONObject item = jsonarry.optJSONObject(i);
                                String country = item.optString("country");
                                if ("korea".equals(country)) {
                                    wonModel.setWonRate(item.optDouble("fee"));
                                } else if ("japan".equals(country)) {
                                    wonModel.setYenRate(item.optDouble("fee"));
                                } else if ("china".equals(country)) {
                                    wonModel.setRmbRate(item.optDouble("fee"));
                                }
                                wonModel.setId(Constant.EXCHANGE_RATE_ID);
                                DaoHelper.getMixedManager().insertOrReplaceObjec(wonModel);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case 19://btc best fee
                    String response2 = (String) msg.obj;
                    try {
                        JSONObject feeObj = new JSONObject(response2);
                        int code = feeObj.getInt("code");
                        CoinFeeModel model = new CoinFeeModel();
                        if (code == 200) {
                            JSONArray jsonarry = feeObj.getJSONArray("body");

                            // Every entry overwrites the model fields and the three Constant
                            // thresholds, so the last entry wins. BTC_FEE_PERKB changes only for
                            // an entry whose type is "BTC".
                            for (int i = 0; i < jsonarry.length(); i++) {
                                JSONObject item = jsonarry.getJSONObject(i);
                                item.getString("type");
                                double fee = item.getDouble("fee");
                                double high = item.getDouble("highfee");
                                double lowfee = item.getDouble("lowfee");
                                model.setFee(fee + "");
                                model.setHighfee(high + "");
                                model.setLowfee(lowfee + "");
                                double highvalue = item.getDouble("highvalue");
                                double lowvalue = item.getDouble("lowvalue");
                                double forbidvalue = item.getDouble("forbidvalue");
                                Constant.BTC_FEE_HIGHVALUE = highvalue;
                                Constant.BTC_FEE_LOWVALUE = lowvalue;
                                Constant.BTC_FEE_FORBIDVALUE = forbidvalue;
                                if ("BTC".equals(item.getString("type"))) {
                                    Constant.BTC_FEE_PERKB = fee;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 21://服务器返回的btc手续费
                    // The client is closed once its result has arrived, whichever server answered.
                    serverclient.disconnect();
                    String server_fee = (String) msg.obj;
                    try {
                        JSONObject feeresult = new JSONObject(server_fee);
                        double result = feeresult.getDouble("result");
                        // The per-kB fee is reduced with getPot6f and then scaled by 100000000
                        // into a long. For example, 0.0002 becomes 20000. That value is pushed to
                        // BitcoinChain and CoreCoinBase and saved as the future fallback.
                        double fee = NumberUtil.getPot6f(result);
                        Constant.BTC_FEE_PERKB = fee;
                        long fee_value = (long) NumberUtil.mul(fee, 100000000);
                        BitcoinChain.getInstance().setFeeValue(fee_value);
                        CoreCoinBase.BTC_FEE_VALUE = fee_value;
                        SpfHelper.setParam(context, Constant.BTC_FEE_KEYSTR, fee);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 22://使用本地保存的btc手续费
                    // This case runs after both fee servers finish without a result. It uses the
                    // last fee saved by case 21, or 0.002 if none was ever saved. With the
                    // default, 0.002 times 100000000 gives 200000.
                    double fee = (double) SpfHelper.getParam(context, Constant.BTC_FEE_KEYSTR, 0.002);
                    long fee_value = (long) NumberUtil.mul(fee, 100000000);
                    BitcoinChain.getInstance().setFeeValue(fee_value);
                    CoreCoinBase.BTC_FEE_VALUE = fee_value;
                    break;
                case 23://得到一个gaswei
                    String ethgas = (String) msg.obj;
                    try {
                        JSONObject egasobj = new JSONObject(ethgas);
                        String wei_str = egasobj.getString("result");
                        // The reply's "result" is converted with EthUtil.toGWei. An empty
                        // conversion leaves every ETH gas setting unchanged.
                        String wei = EthUtil.toGWei(wei_str);
                        if (!StringUtil.isEmpty(wei)) {
                            double gas_wei = Double.parseDouble(wei);
                            // Enforces a floor of 25. For example, if the converted value is 12,
                            // it is raised to 25, and the stored gas price is built from 25 times
                            // 1000000000 before setFormate formats it.
                            if (gas_wei < 25.0) {
                                gas_wei = 25.0;
                            }
                            Constant.ETH_GEWI = gas_wei;
                            String gas_price = NumberUtil.mul(gas_wei, 1000000000) + "";
                            gas_price = NumberUtil.setFormate(gas_price);
                            Constant.ETH_GAS_PRICE = gas_price;
                            SpfHelper.setParam(context, Constant.ETH_GAS_KEYSTR, gas_wei);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 24:
                    // Used when the gas request fails. It restores the last saved value, or 25 if
                    // none exists. Going through a string lets parseDouble accept whichever
                    // numeric type getParam returns. Only ETH_GEWI is set here, and ETH_GAS_PRICE
                    // is left as it was.
                    double defaultfee = Double.parseDouble(SpfHelper.getParam(context, Constant.ETH_GAS_KEYSTR, 25) + "");
                    Constant.ETH_GEWI = defaultfee;
                    break;
            }
        }
    };

    /**
     * Starts with the server-index-0 client, created once and reused. A result goes to case 21.
     * When onDone fires, fetchFeeFallback starts the second attempt.
     */
    private void getBestFee() {//获取btc best fee
        if (serverclient == null) {
            serverclient = new WalletServerClient(BitcoinChain.getInstance(), 0);
        }
        serverclient.estimateFee(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                Message message = mHandler.obtainMessage();
                message.obj = result;
                message.what = 21;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDone() {
                fetchFeeFallback();
            }
        });
    }

    private void fetchExchangeRates() {
        // No query parameters are sent. A non-empty body goes to case 17. A failure or an empty
        // body sends 18, which has no case in mHandler, so the stored rates stay as they were.
        HttpClient.getWithParams("http://www.wallet-app.example/app/rate/list", null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String response) {
                mHandler.sendEmptyMessage(18);
            }

            @Override
            public void onSuccess(String msg, String response) {
                if (!StringUtil.isEmpty(response)) {
                    AppLog.e("汇率>>>>>>" + response);
                    Message message = mHandler.obtainMessage();
                    message.obj = response;
                    message.what = 17;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(18);
                }
            }
        }));
    }

    /**
     * Closes any current client before replacing it with the server-index-1 client. If this one
     * also reaches onDone, message 22 applies the stored fee, so a BTC fee value is always set.
     */
    private void fetchFeeFallback() {
        if (serverclient != null) {
            serverclient.disconnect();
        }
        serverclient = new WalletServerClient(BitcoinChain.getInstance(), 1);
        serverclient.estimateFee(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                Message message = mHandler.obtainMessage();
                message.obj = result;
                message.what = 21;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDone() {
                mHandler.sendEmptyMessage(22);
            }
        });
    }

    /**
     * 上传需要推送的地址
     */
    private void pushAddressList() {
        // Push registration needs a device registration ID in preferences. Without one, nothing is
        // sent and no address states change.
        String phoneId = SpfHelper.getString(context, "registrationID");
        if (!StringUtil.isEmpty(phoneId)) {
            // Addresses with push state 1 are the ones still waiting to be registered.
            // pushAddresses sets them to 0 after a code-200 reply.
            List<AddressModel> addressModels = DaoHelper.getAddressManager().getAddressPush(1);
            if (addressModels != null && addressModels.size() > 0) {
                AddPushModel addPushModel = new AddPushModel();
                List<DataListBean> dataListBeans = new ArrayList<>();
                addPushModel.setPhoneId(phoneId);
                addPushModel.setPlatform(0);
                for (int k = 0; k < addressModels.size(); k++) {
                    DataListBean pushBean = new DataListBean();
                    pushBean.setAddress(addressModels.get(k).getAddress());
                    pushBean.setRemark(addressModels.get(k).getRemark());
                    pushBean.setType(addressModels.get(k).getCoinID());
                    dataListBeans.add(pushBean);
                    // The same list instance is assigned on every pass, so after the loop the
                    // model holds every address collected.
                    addPushModel.setDataList(dataListBeans);

                }
                String addressStr = new Gson().toJson(addPushModel);
                pushAddresses(addressModels, addressStr);
            }
        }
    }

    /**
     * Asks the server for updates to the locally stored ETH tokens. Each token is sent with its
     * contract and last update time. It returns early when no tokens are stored, so no request is
     * made.
     */
    private void updateTokenList() {
        List<CoinMessageModel> models = DaoHelper.getCoinMsgManager().getEthToken();
        if (models == null || models.size() == 0)
            return;
        List<TokenUpdateModel> requestModels = new ArrayList<>();
        for (CoinMessageModel model : models) {
            String temp;
            String contract = model.getContract();
            // A token that has never been updated sends "0" as its time, so the server treats it
            // as older than any update.
            if (TextUtils.isEmpty(model.getUpdateTime()))
                temp = "0";
            else
                temp = model.getUpdateTime();
            TokenUpdateModel updateModel = new TokenUpdateModel(contract, temp);
            requestModels.add(updateModel);
        }
        String requestStr = new Gson().toJson(requestModels);
        // The JSON list goes in a URL-encoded "list" query parameter instead of a request body.
        String url = "https://www.wallet-app.example/app/token/getTokenUpdateList" + "?list=" + URLEncoder.encode(requestStr);
        HttpClient.getWithParams(url, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String response) {
                AppLog.e(response);
            }

            @Override
            public void onSuccess(String msg, String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject tokenObj = new JSONObject(response);
                        int code = tokenObj.optInt("code");
                        if (code == 200) {
                            List<CoinMessageModel> coinMessageModels = new ArrayList<>();
                            JSONArray body = tokenObj.getJSONArray("body");
                            for (int i = 0; i < body.length(); i++) {
                                JSONObject item = body.getJSONObject(i);
                                CoinMessageModel model = new CoinMessageModel();
                                // Fields are copied only when the key is present, so a field
                                // missing from the reply stays unset on the new model.
                                if (item.has("symbol")) {
                                    String symbol = item.getString("symbol");
                                    String upperSymbol = StringUtil.toUpper(symbol);
                                    model.setCoinSymbol(upperSymbol);
                                }
                                if (item.has("decimals")) {
                                    model.setDecimal(item.optInt("decimals"));
                                }
                                if (item.has("secondname")) {
                                    model.setSecondName(item.getString("secondname"));
                                }
                                if (item.has("enname"))
                                    model.setCoinName(item.getString("enname"));
                                if (item.has("totalsupply"))
                                    model.setTotalSupply(item.getString("totalsupply"));
                                if (item.has("status"))
                                    model.setSupport(item.optInt("status"));
                                if (item.has("imageurl"))
                                    model.setTokenLogo(item.getString("imageurl"));
                                if (item.has("contractaddress"))
                                    model.setContract(exChange(item.getString("contractaddress")));
                                if (item.has("updateTime"))
                                    model.setUpdateTime(item.getString("updateTime"));
                                // Every entry is marked as a token with an empty coin ID before
                                // updateToken saves it.
                                model.setCoinID("");
                                model.setIsCoin(CoinUtils.tokenFlag);
                                coinMessageModels.add(model);
                            }
                            if (coinMessageModels != null && coinMessageModels.size() > 0) {
                                for (CoinMessageModel coin : coinMessageModels) {
                                    DaoHelper.getCoinMsgManager().updateToken(coin);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }));


    }

    /**
     * Builds and uploads one StatisticsModel for each behavior type: query, transfer and
     * broadcast. Each holds that type's stored records converted by toBehaviorModels. A type with
     * no records is still sent, with an empty list.
     */
    private void initData() {
        accountUid = (String) SpfHelper.getParam(context, "daldera_account_uid", "");
        gson = new Gson();
        List<StatisticsModel> models = new ArrayList<>();

        StatisticsModel querymodel = new StatisticsModel();
        List<UserBehaveModel> userModels = DaoHelper.getUserBehaveManager().queryStatisticsList(Constant.USER_STATICTIS_QUERY);
        List<com.daldera.hotwallet.model.UserBehaveModel> behaveList = toBehaviorModels(userModels);
        querymodel.setStatisticsDataList(behaveList);
        querymodel.setStatisticsType(Constant.USER_STATICTIS_QUERY);
        models.add(querymodel);

        StatisticsModel applytransfer = new StatisticsModel();
        List<UserBehaveModel> transfermodels = DaoHelper.getUserBehaveManager().queryStatisticsList(Constant.USER_STATICTIS_TRANSFER);
        List<com.daldera.hotwallet.model.UserBehaveModel> toBehaviorModels = toBehaviorModels(transfermodels);
        applytransfer.setStatisticsDataList(toBehaviorModels);
        applytransfer.setStatisticsType(Constant.USER_STATICTIS_TRANSFER);
        models.add(applytransfer);

        StatisticsModel broadmodel = new StatisticsModel();
        List<UserBehaveModel> broad = DaoHelper.getUserBehaveManager().queryStatisticsList(Constant.USER_STATICTIS_BROAD);
        List<com.daldera.hotwallet.model.UserBehaveModel> broadModels = toBehaviorModels(broad);
        broadmodel.setStatisticsDataList(broadModels);
        broadmodel.setStatisticsType(Constant.USER_STATICTIS_BROAD);
        models.add(broadmodel);

        // models always holds three entries here, so the upload always runs.
        if (models != null && models.size() > 0) {
            String uploadJson = gson.toJson(models);
            AppLog.e("上传的JSON>>>" + uploadJson);
            try {
                uploadStatistics(uploadJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts database rows into the upload model. A null or empty input gives an empty list,
     * never null. Null or empty string fields become "" so every field is serialized as a string.
     */
    private List<com.daldera.hotwallet.model.UserBehaveModel> toBehaviorModels(List<UserBehaveModel> userModels) {
        List<com.daldera.hotwallet.model.UserBehaveModel> modelList = new ArrayList<>();
        if (userModels != null && userModels.size() > 0) {
            for (UserBehaveModel model : userModels) {
                com.daldera.hotwallet.model.UserBehaveModel userBehaveModel = new com.daldera.hotwallet.model.UserBehaveModel();
                userBehaveModel.setUid(TextUtils.isEmpty(model.getUserID()) ? "" : model.getUserID());
                userBehaveModel.setTxId(TextUtils.isEmpty(model.getTxid()) ? "" : model.getTxid());
                userBehaveModel.setCoinType(TextUtils.isEmpty(model.getSymbol()) ? "" : model.getSymbol());
                userBehaveModel.setCoinTime(TextUtils.isEmpty(model.getTime()) ? "" : model.getTime());
                userBehaveModel.setCoinAddress(TextUtils.isEmpty(model.getAddress()) ? "" : model.getAddress());
                userBehaveModel.setCoinID(TextUtils.isEmpty(model.getCoinID()) ? "" : model.getCoinID());
                userBehaveModel.setCoinSum(TextUtils.isEmpty(model.getValue()) ? "" : model.getValue());
                // The current device parameters are attached to every record when it is uploaded,
                // not when it was recorded.
                userBehaveModel.setPhonemsg(SystemUtil.getSystemParameter(context));
                userBehaveModel.setSystemType(model.getSystemType());
                modelList.add(userBehaveModel);
            }
        }

        return modelList;

    }

    /**
     * Lowercases every uppercase character and leaves the rest unchanged. For example, "0xAbC1"
     * becomes "0xabc1". A null input returns "" and does not throw.
     */
    public String exChange(String str) {
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append(Character.toLowerCase(c));
                } else {
                    sb.append(Character.toString(c));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sends the RpcClient.getGas request to the default node URL. A reply goes to case 23, where
     * it is converted with a floor of 25. A failure goes to case 24, which uses the saved value.
     */
    public void getEthGas() {
        new RpcClient().sendRequest(ApiUrls.defaultEthNodeUrl, RpcClient.getGas(), new ResultCallback() {
            @Override
            public void onFail(String result) {
                mHandler.sendEmptyMessage(24);
            }

            @Override
            public void onSucess(String result) {
                Message message = mHandler.obtainMessage();
                message.obj = result;
                message.what = 23;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Every request below is fired asynchronously, so run returns without waiting for any reply.
     * The replies are applied on mHandler's thread in whatever order they arrive.
     */
    @Override
    public void run() {
        super.run();
        //检测需要开放的币种
        SetHttpUtil.checkCointype(CoinRegistry.getInstance());
        SetHttpUtil.checkCointype(TokenCoinType.getInstance());
        //上传统计数据
        initData();
        //获取汇率
        fetchExchangeRates();
        getBestFee();
        //获取eth的燃气费
        getEthGas();
        //推送
        pushAddressList();
        //更新token信息
        updateTokenList();
    }
}
