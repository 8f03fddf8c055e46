/*
 * Turns JPush custom messages about transfers into stored transaction records and system
 * notifications. onReceive saves the registration ID or passes a message to handleTxMessage, which
 * parses the JSON extras into txRecord and checks for a duplicate key and a known address. For a
 * token transfer whose token is not stored locally, fetchTokenInfo looks it up over HTTP, saves it
 * and calls showTxNotification from its callback; otherwise showTxNotification runs at once.
 * showTxNotification formats the amount, saves the record and posts a notification whose tap
 * target depends on whether the app's task is in front. The fields txRecord, mTokenModel, mIntent
 * and notificationIntents carry state between these steps.
 */
package com.daldera.hotwallet.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.CoinValueConverter;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.ui.activity.AccountLockTransitActivity;
import com.daldera.hotwallet.ui.activity.BtcTxDetailsActivity;
import com.daldera.hotwallet.ui.activity.EthTxDetailsActivity;
import com.daldera.hotwallet.ui.activity.MainActivity;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Incremented once per registration ID broadcast handled by this receiver instance.
     */
    int index = 0;

    /**
     * Fetched on the first onReceive call and kept for later broadcasts to this instance.
     */
    private NotificationManager notificationManager;

    /**
     * Record for the current message: created in handleTxMessage, then completed and saved by
     * showTxNotification, possibly from the fetchTokenInfo callback.
     */
    private TxRecordModel txRecord;

    /**
     * Tap target when the app is in front: AccountLockTransitActivity carrying the details intent
     * as its INTENT extra.
     */
    private Intent mIntent;
    /**
     * Coin type resolved from the Type field of the last parsed message.
     */
    private CoinType2 mCoinType;
    /**
     * Activity stack used when the app is in the background: MainActivity first, then mIntent on
     * top.
     */
    Intent[] notificationIntents;

    /**
     * Token data for the current contract, from the local store or the fetch; when non-null it
     * supplies name, symbol and decimals for the notification.
     */
    private CoinMessageModel mTokenModel;

    //获取Token信息
    private void fetchTokenInfo(final Context context, final boolean isExistRecordByKey,
                                final boolean isAddressExist, final String txAddress,final String contractAddr){

        // Requests token data for the contract address; the reply is expected to be JSON with a
        // code string and a body array.
        String url = "https://www.vendor.example/app/token/listAll?contractaddress=" + contractAddr;
        HttpClient.getWithParams(url, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String code, String response) {

                ArrayList<CoinMessageModel> mbs = new ArrayList<>();
                try {
                    // Parsing happens before the emptiness check, so an empty or malformed
                    // response throws JSONException and ends in the catch with no notification.
                    JSONObject jsonObject = new JSONObject(response);
                    if (!StringUtil.isEmpty(response)) {

                        // Only code "200" is processed; any other code skips the loop, and a
                        // missing code key throws JSONException.
                        if(jsonObject.getString("code").equals("200")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("body");

                            if (jsonArray == null || jsonArray.length() == 0) {
                                //没有新的token记录返回。
                            } else {

                                // Every entry is saved, and mTokenModel ends up as the last one,
                                // which is the one the notification uses.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject tokenObj = jsonArray.getJSONObject(i);
                                    CoinMessageModel temptoken = new CoinMessageModel();

                                    if(tokenObj.has("symbol"))
                                        temptoken.setCoinSymbol(StringUtil.toUpper(tokenObj.getString("symbol")));

                                    // decimals arrives as a string and is parsed to int; it later
                                    // scales the raw amount in TokenBalanceToStr.
                                    if(tokenObj.has("decimals"))
                                        temptoken.setDecimal(Integer.parseInt(tokenObj.getString("decimals")));

                                    if(tokenObj.has("secondname"))
                                        temptoken.setSecondName(tokenObj.getString("secondname"));

                                    if(tokenObj.has("enname"))
                                        temptoken.setCoinName(tokenObj.getString("enname"));

                                    if(tokenObj.has("totalsupply"))
                                        temptoken.setTotalSupply(tokenObj.getString("totalsupply"));

                                    // Only status "1" stores support 1; any other value stores 0,
                                    // and a missing status leaves the model's default.
                                    if(tokenObj.has("status")){
                                        int stats = 0;
                                        if(tokenObj.getString("status").equals("1"))
                                            stats = 1;
                                        temptoken.setSupport(stats);
                                    }

                                    if(tokenObj.has("imageurl"))
                                        temptoken.setTokenLogo(tokenObj.getString("imageurl"));


                                    // These values come from the request rather than the reply:
                                    // the queried contract, an empty coin ID, the token flag and a
                                    // price of -1.
                                    temptoken.setContract(contractAddr);
                                    temptoken.setCoinID("");
                                    temptoken.setIsCoin(CoinUtils.TOKEN_FLAG);
                                    temptoken.setCoinPrice(-1d);

                                    DaoHelper.getCoinMsgManager().insertDalderaForContract(temptoken);

                                    mTokenModel = temptoken;

                                }

                            }

                        }
                        // handleTxMessage leaves mTokenModel null from the failed local lookup
                        // before calling here, so it is non-null only if at least one body entry
                        // was parsed; the flags captured at parse time are passed on unchanged.
                        if (mTokenModel != null){
                            showTxNotification(context, isExistRecordByKey, true, isAddressExist, txAddress);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request ends silently: no token is saved and no notification is shown for
            // this transfer.
            @Override
            public void onFailure(String message) {

            }
        }));

    }

    //消息展示
    private void showTxNotification(Context mContext, boolean isExistRecordByKey, boolean isExistRecordByKey1, boolean isAddressExist, String txAddress) {

            // Notifies only for a record key not seen before and an address the app knows; every
            // shown caller passes true for isExistRecordByKey1, so the middle test always holds.
            if (!isExistRecordByKey && isExistRecordByKey1 && isAddressExist) {

                // Coins that EthUtil does not treat as ether open BtcTxDetailsActivity with type
                // 1, ether types open EthTxDetailsActivity; both are wrapped in
                // AccountLockTransitActivity through its INTENT extra.
                if (!EthUtil.isEther(txRecord.getCoinType())) {

                    mIntent = new Intent(mContext, AccountLockTransitActivity.class);

                    Intent intent = new Intent(mContext, BtcTxDetailsActivity.class);
                    intent.putExtra("bic_record", txRecord);
                    intent.putExtra("type", 1);

                    mIntent.putExtra("INTENT", intent);

                    // MainActivity sits beneath the transit screen so that going back from it
                    // lands in the app.
                    notificationIntents = new Intent[] {new Intent(mContext, MainActivity.class),mIntent};

                } else {

                    mIntent = new Intent(mContext, AccountLockTransitActivity.class);
                    Intent intent = new Intent(mContext, EthTxDetailsActivity.class);
                    intent.putExtra("bic_record", txRecord);

                    mIntent.putExtra("INTENT", intent);

                    notificationIntents = new Intent []{new Intent(mContext, MainActivity.class),mIntent};

                }

                // mIntent is the same object held in notificationIntents, so these flags apply in
                // both tap targets; the MainActivity intent keeps its defaults.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Default first line; both language branches below overwrite it before it is
                // shown.
                String line1Msg = mContext.getResources().getString(R.string.app_name);

                String line2Msg;

                String TValue = txRecord.getValue();

                // With an empty amount nothing is saved and no notification is posted.
                if (!StringUtil.isEmpty(TValue)) {

                    if (!StringUtil.isEmpty(txRecord.getContractAddress())) {
                        //获取token 大小
                        if(mTokenModel == null){
                            return;
                        }

                        // Name and symbol come from the token data, replacing those set from the
                        // coin type.
                        txRecord.setCoinName(mTokenModel.getCoinName());
                        txRecord.setCoinSymbol(mTokenModel.getCoinSymbol());
                        //ERC币
                        TValue = EthUtil.TokenBalanceToStr(TValue, String.valueOf(mTokenModel.getDecimal()));

                    } else {
                        // Ether types go through ETHToStr; other coins are parsed as a long and
                        // converted by CoinValueConverter for the coin type, then formatted, and a
                        // non-numeric amount throws NumberFormatException, which the JSONException
                        // catches do not handle.
                        if (EthUtil.isEther(txRecord.getCoinType())){
                            TValue =  EthUtil.ETHToStr(TValue);
                        }else {
                            long balance = Long.parseLong(TValue);
                            TValue = GenericUtils.formatValue(CoinValueConverter.toValue(txRecord.getCoinType(), balance));
                        }
                    }

                    // The stored value is the formatted display string, not the raw amount from
                    // the message.
                    txRecord.setValue(TValue);

                    // Saved before the symbol check below, so a token record can be stored even
                    // when no notification follows.
                    DaoHelper.getTxRecordManager().insertOrReplaceObjec(txRecord);

                    String ccoinSymbol;

                    // Token transfers take the symbol from the token data and stop without
                    // notifying if it is empty; coins use the symbol set from the coin type.
                    if (!StringUtil.isEmpty(txRecord.getContractAddress())) {

                        if(mTokenModel == null || StringUtil.isEmpty(mTokenModel.getCoinSymbol())){
                            return;
                        }else {
                            ccoinSymbol = mTokenModel.getCoinSymbol();
                        }
                    } else {
                        ccoinSymbol = txRecord.getCoinSymbol();
                    }

                    // With the Japan tag the labels are fixed Japanese text; otherwise
                    // getLocalizedLabels picks them from the language setting. line2Msg becomes
                    // the title and line1Msg the body text.
                    if (FengShenVersionUtils.getJapanTag()) {

                        line2Msg = "受け取った ";
                        line2Msg += TValue;
                        line2Msg += " ";
                        line2Msg += ccoinSymbol;
                        line1Msg = "住所: ";

                    } else {

                        // Index 0 is the address label and index 1 the received label; the setting
                        // is read again on each of the two calls.
                        line1Msg = getLocalizedLabels(mContext)[0] + ": ";
                        line2Msg = getLocalizedLabels(mContext)[1] + " ";
                        line2Msg += TValue;
                        line2Msg += " ";
                        line2Msg += ccoinSymbol;


                    }

                    // Addresses longer than 20 characters are shortened to the first 10 and last
                    // 10 with "..." between, so 42 characters become 23; shorter or empty
                    // addresses are left off and the body shows only the label.
                    if (!StringUtil.isEmpty(txAddress)  && (txAddress.length() > 20)) {

                        String address = txAddress.substring(0, 10) + "..." + txAddress.substring(txAddress.length() - 10, txAddress.length());

                        line1Msg += address;
                    }

                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


                    // Uptime in milliseconds, cast to int, serves as both notification ID and
                    // PendingIntent request code, so each notification gets its own PendingIntents
                    // and FLAG_UPDATE_CURRENT does not overwrite the extras of earlier ones.
                    int notificationId = (int) SystemClock.uptimeMillis();

                    // States 1 and 2 both count as in front; only 3, where no listed task's top
                    // activity belongs to this app, selects the stacked intents.
                    boolean isAppInFront = (getForegroundState(mContext) != 3);
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent pendingIntent2 = PendingIntent.getActivities(mContext, notificationId, notificationIntents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                    NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(mContext);
                    Bitmap appIcon;
                    if (FengShenVersionUtils.getJapanTag()) {
                        appIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_jp);
                        localBuilder.setSmallIcon(R.mipmap.logo_jp);
                    } else {

                        appIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                        localBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    }
                    localBuilder.setContentTitle(line2Msg);
                    localBuilder.setContentText(line1Msg);
                    localBuilder.setAutoCancel(true);
                    localBuilder.setWhen(System.currentTimeMillis());
                    localBuilder.setLargeIcon(appIcon);
                    if (isAppInFront) {
                        localBuilder.setContentIntent(pendingIntent);

                    } else {
                        localBuilder.setContentIntent(pendingIntent2);
                    }
                    Notification localNotification = localBuilder.build();
                    // The assignment replaces any defaults the builder set, leaving only the
                    // default sound.
                    localNotification.defaults =  Notification.DEFAULT_SOUND;
                    localNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        // 8.0 起通知须属于一个渠道
                        notificationManager.createNotificationChannel(new android.app.NotificationChannel("tx", mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                        // recoverBuilder rebuilds a platform builder from the compat-built
                        // notification so that the "tx" channel ID can be set on it.
                        localNotification = Notification.Builder.recoverBuilder(mContext, localNotification).setChannelId("tx").build();
                    }
                    notificationManager.notify(notificationId, localNotification);
                }

            }
    }

    /**
     * Returns {address label, received label} for the stored language, e.g. setting 2 gives
     * {"Address", "You received"}. A setting of 0, also the value when unset, falls back to
     * LanguageUtil's default; 3 gives Japanese, 5 Korean, and 1, 4 or any other value Chinese.
     */
    private String[] getLocalizedLabels(Context context) {
        String str1;
        String str2;

        // The stored value must be an Integer, or the cast throws ClassCastException.
        int language = (Integer) SpfHelper.getParam(context, "lauguage_key", 0);
        if (language == 0) {
            language = LanguageUtil.getDefaultLanguage();
        }
        switch (language) {
            case 1: {
                str1 = "您收到";
                str2 = "地址";
                break;
            }
            case 3: {
                str1 = "受け取った";
                str2 = "住所";
                break;
            }
            case 4: {
                str1 = "您收到";
                str2 = "地址";
                break;
            }
            case 5: {
                str1 = "받은";
                str2 = "주소";
                break;
            }
            case 2: {
                str1 = "You received";
                str2 = "Address";
                break;
            }
            default: {
                str1 = "您收到";
                str2 = "地址";
                break;
            }
        }

        // The order is the reverse of the local names: str2, the address label, comes first.
        return new String[]{str2, str1};
    }


    //接收消息后 解析 与 处理
    private void handleTxMessage(Context context, Bundle bundle) {
        // The extras carry the transfer as a JSON string.
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        AppLog.e("MyReceiver", "[MyReceiver] 接收json : " + extra);

        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // Each message gets a new record, replacing the previous one in the field.
        txRecord = new TxRecordModel();

        try {

            // Each getString below throws JSONException when its key is absent, so a message
            // missing any of Type, Address, Amount, Txid, Contract, time or blockNumber is dropped
            // in the catch with nothing saved.
            JSONObject txObj = new JSONObject(extra);

            String Coinname = txObj.getString("Type");

            // The coin type fills symbol, name, coin ID and type; the coin ID is later used for
            // the address check.
            if (!StringUtil.isEmpty(Coinname)) {
                CoinType2 ct = CoinUtils.getCoinType(Coinname);
                mCoinType = ct;
                txRecord.setCoinSymbol(ct.getSymbol());
                txRecord.setCoinName(ct.getName());
                txRecord.setCoinID(ct.getCoinID());
                txRecord.setCoinType(ct);
            }

            String TxAddress = txObj.getString("Address");
            if (!StringUtil.isEmpty(TxAddress)) {
                txRecord.setTxAddress(TxAddress);
                txRecord.setReciveAddress(TxAddress);
            }

            //获取交易金额
            String value = txObj.getString("Amount");
            if (!StringUtil.isEmpty(value)) {
                // An amount containing this substring ends handling with nothing saved or shown.
                if(value.contains("fffffffffffffffffffff"))
                    return;

                txRecord.setValue(value);
            }

            //获取交易hash
            String Txid = txObj.getString("Txid");

            if (!StringUtil.isEmpty(Txid)) {

                txRecord.setTxHash(Txid);
            }

            String tokenKey = txObj.getString("Contract");
            // A non-empty Contract marks the record as a token transfer with isToken 2 and later
            // routes it through the token lookup.
            if (!StringUtil.isEmpty(tokenKey)) {
                txRecord.setIsToken(2);
                txRecord.setContractAddress(tokenKey);
            }

            String timestamp = txObj.getString("time");
            // An empty or "0" time is replaced by the current time in whole seconds, with integer
            // division dropping the milliseconds; a value containing "0x" goes through HextoStr
            // before parsing.
            if (!StringUtil.isEmpty(timestamp) && !timestamp.equals("0")) {

                if (timestamp.contains("0x")) {
                    String blockTime = EthUtil.HextoStr(timestamp);
                    txRecord.setBlockTime(Long.parseLong(blockTime));
                } else {
                    txRecord.setBlockTime(Long.parseLong(timestamp));
                }
            } else {
                long curTime = System.currentTimeMillis()/1000;
                txRecord.setBlockTime(curTime);
            }

            String blockNUmber = txObj.getString("blockNumber");
            if (!StringUtil.isEmpty(blockNUmber)) {

                // Block numbers containing "0x" go through BigHexToString first; either way the
                // result must fit an int for parseInt.
                if (blockNUmber.contains("0x")) {
                    txRecord.setTxInblock(Integer.parseInt(EthUtil.BigHexToString(blockNUmber)));
                } else {
                    txRecord.setTxInblock(Integer.parseInt(blockNUmber));
                }
            }

            // The tx type is always 1 here, and the receive address is copied from the tx address.
            txRecord.setTxType(1);
            txRecord.setReciveAddress(txRecord.getTxAddress());

            // The key is hash followed by address, e.g. hash "ab" and address "cd" give "abcd"; an
            // unset part appears as "null" in the string.
            String txKey = txRecord.getTxHash() + txRecord.getTxAddress();
            txRecord.setTxKey(txKey);


            // Both flags are taken now and passed on, so a later fetch callback uses the values
            // from parse time; the address check uses the coin ID from Type and the raw Address.
            boolean isExistRecordByKey = DaoHelper.getTxRecordManager().isExistRecordByKey(txRecord.getTxKey());
            boolean isAddressExist = DaoHelper.getAddressManager().isAddressExist(txRecord.getCoinID(), TxAddress);


            if (!StringUtil.isEmpty(tokenKey)) {

                // The local token store is checked first; only a miss triggers the network lookup,
                // whose callback does the notifying.
                mTokenModel = DaoHelper.getCoinMsgManager().getToken(tokenKey);

                if (mTokenModel != null) {
                    //已经存在的话 就直接弹出推送
                    showTxNotification(context, isExistRecordByKey, true, isAddressExist, TxAddress);

                } else {

                    //查询 在 展示
                    fetchTokenInfo(context, isExistRecordByKey, isAddressExist, TxAddress, tokenKey);

                }

            } else {

                showTxNotification(context, isExistRecordByKey, true, isAddressExist, TxAddress);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns 1 when the first of up to 20 running tasks has a top activity from this package, 2
     * when a later one does, and 3 otherwise, including for an empty list. On newer Android
     * versions getRunningTasks may list only the caller's own tasks.
     */
    public int getForegroundState(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(20);

        if (!runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return 1;
        }else{
            for (ActivityManager.RunningTaskInfo appProcess : runningTasks) {
                if (appProcess.topActivity.getPackageName().equals(context.getPackageName())) {
                    return 2;
                }
            }
        }
        return 3;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched once per receiver instance and reused afterwards.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        // Registration broadcasts store the ID under "registrationID" in preferences, only custom
        // messages reach handleTxMessage, and notification-received or notification-opened
        // broadcasts are only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            index++;
            String regId = JPushInterface.getRegistrationID(context);
            SpfHelper.saveString(context, "registrationID", regId);
            AppLog.e("MyReceiver", "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            AppLog.e("MyReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            //解析消息 与 展示 推送
            handleTxMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            AppLog.e("MyReceiver", "[MyReceiver] 接收到推送下来的通知>>" + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            AppLog.e("MyReceiver", "[MyReceiver] 用户点击打开了通知");
        }
    }

}
