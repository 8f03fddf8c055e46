/*
 * Shows one saved contact address: its coin icon and names, the address text with a QR code, and a
 * fetched balance with an estimated fiat value. The contact arrives as a serialized ContactEntity
 * in the launching intent. initInfo fills the views, and handleCoinType picks one of four balance
 * lookups by coin type. Every lookup reports back through the main-thread handler, whose cases
 * parse the reply and end either in setBalance or in the failure display. A toolbar menu offers
 * editing, which re-runs initInfo with the returned contact, and deletion, which removes the
 * contact and closes the screen.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.AccountInfoThread;
import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.BalanceFetchThread;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.CoinValueConverter;
import com.daldera.hotwallet.ErrorCallback;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.WalletServerClient;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.RippleBalanceInfo;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.ExchangeRateUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

public class AddressDetailsActivity extends BaseTileActivity {
    /**
     * Message codes the handler switches on. The BTC pair serves every coin that is not Ether,
     * Ripple or NEM, because handleCoinType falls back to getBTCBalance for all of them.
     */
    private static final int BTC_QUERY_SUCESS = 1;
    private static final int BTC_QUERY_FAILURE = 2;
    private static final int NEM_QUERY_SUCESS = 3;
    private static final int NEM_QUERY_FAILURE = 4;
    /**
     * Request code that ties the editor launched from the menu to the result handled in
     * onActivityResult.
     */
    private static final int CODE_EDIT_ADDRESS = 164;
    /**
     * Intent extra key used both to receive the contact here and to read the edited contact back.
     * Its value ends with a space, so senders must use this constant rather than retype the text.
     */
    public static final String KEY_ADDRE_INFO = "ADDRE_INFO ";
    private LinearLayout coinLay;
    private TextView coinNameEn;
    private TextView coinName;
    private ImageView ivCoin;
    private LinearLayout valueLay;
    private TextView coinSymbol;
    private TextView coinValue;
    private TextView totalBalance;
    private LinearLayout llQrCode;
    private ImageView ivQrCode;
    private ImageView ivConvert;
    private TextView tvAddress;
    private TextView tvCopy;
    private CardView cardview;
    private ContactEntity contactInfo;
    private CoinType2 coinType;
    private String mAddress;
    private PopupWindow popupWindow;
    private RelativeLayout rlConvert;
    /**
     * Kept between calls so that a new balance query can disconnect the previous client first.
     */
    WalletServerClient serverClient;

    /**
     * Queries the balance through WalletServerClient for every coin not handled by the other three
     * lookups, and routes the reply to the handler's BTC cases.
     */
    private void getBTCBalance() {
        // Matters when initInfo runs again after an edit, which would otherwise leave the earlier
        // client connected alongside the new one.
        if (serverClient != null) {
            serverClient.disconnect();
        }
        String address = contactInfo.getAddress();
        // Bitcoin Cash addresses not in the old format are converted before the query. The address
        // shown on screen stays as stored.
        if (coinType instanceof BitcoinCashCoinType
                && !BitcoinCashAddressFormatter.isOldAddress(contactInfo.getAddress())) {
            address = BitcoinCashAddressFormatter.convertAddress(contactInfo.getAddress());
        }

        // The coin type is looked up again from the contact's symbol rather than taken from the
        // coinType field.
        serverClient = new WalletServerClient(CoinTypeRegistry.getCoinTypeBySymbol(contactInfo.getCoinSymbol()), 0);
        serverClient.getBalance(address, new ErrorCallback() {
            @Override
            public void onErrorMessage(String result) {
                // A non-empty reply counts as success and is parsed later in the handler. An empty
                // or null reply goes straight to the failure case.
                Message msg = handler.obtainMessage();
                if (TextUtils.isEmpty(result)) {
                    msg.what = BTC_QUERY_FAILURE;
                    handler.sendMessage(msg);
                    return;
                }
                msg.what = BTC_QUERY_SUCESS;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            // onDone also ends in the failure display, posted through the handler.
            @Override
            public void onDone() {
                getBalanceFailure();
            }

        });
    }

    /**
     * Resets the amount to 0 and the fiat line to a dash placeholder with the current currency
     * code, then shows a toast. Posting a Runnable lets callers on any thread use it, since the
     * view updates run on the handler's thread.
     */
    private void getBalanceFailure() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                String currrentCurrencySymbol = ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency();
                coinValue.setText("0");
                totalBalance.setText("≈ -- " + currrentCurrencySymbol);
                showToast(getResources().getString(R.string.text_getutxo_fail));
            }
        });
    }

    /**
     * Looks up a NEM account through the proxy's /account/get endpoint with OkHttp, then hands the
     * raw body to the handler.
     */
    private void getNemBalance(String address) {
        // Dashes are removed, so a grouped address such as "AB-CD" is sent as "ABCD".
        address = address.replace("-", "");
        String url = ApiUrls.proxyUrl + "/account/get" + "?address=" + address;
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Response arg0) {
                String result = null;
                try {
                    // If reading the body throws, NEM_QUERY_FAILURE is sent, and then a success
                    // message with a null result is sent as well. The success case's empty check
                    // turns that null into the failure display too.
                    result = arg0.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(NEM_QUERY_FAILURE);
                }
                Message msg = handler.obtainMessage();
                msg.what = NEM_QUERY_SUCESS;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Request arg0, IOException arg1) {
                handler.sendEmptyMessage(NEM_QUERY_FAILURE);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so every case runs on the UI thread and may
     * touch views. The network callbacks run elsewhere and only send messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cast once for all cases. For messages sent with sendEmptyMessage it is null and
            // unused.
            String result = (String) msg.obj;
            switch (msg.what) {
                case BTC_QUERY_SUCESS:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String amount = "";
                        // The reply nests "result" as an object. It is read as a string and
                        // re-parsed, and only its "confirmed" field is used.
                        if (jsonObject.has("result")) {
                            JSONObject rd = new JSONObject(jsonObject.optString("result"));
                            amount = rd.optString("confirmed");
                            if (TextUtils.isEmpty(amount)) {
                                getBalanceFailure();
                                return;
                            }
                            // The raw amount is converted for the coin type, formatted by
                            // GenericUtils.formatValue and parsed back to a double. The string
                            // passed on is therefore that double's Java string form.
                            double balance = Double.parseDouble(GenericUtils
                                    .formatValue(CoinValueConverter.convert(coinType, amount)));
                            setBalance(balance + "");
                        } else {
                            getBalanceFailure();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getBalanceFailure();
                    }
                    break;
                case BTC_QUERY_FAILURE:
                    getBalanceFailure();
                    break;
                // Ether balance result
                case 16: {
                    // Neither 16 nor 35 is sent anywhere in this class; the handler is handed to
                    // BalanceFetchThread and AccountInfoThread in handleCoinType.
                    String resultStr = (String) msg.obj;
                    try {
                        JSONObject jsObj = new JSONObject(resultStr);
                        // An "error" object's code and message are joined with a space and shown
                        // in a dialog that closes the screen once confirmed. Otherwise "result" is
                        // turned into a display amount by EthUtil.ETHToStr.
                        if (jsObj.has("error")) {
                            JSONObject eObj = jsObj.getJSONObject("error");
                            String errorCode = eObj.getString("code");
                            String errorMsg = eObj.getString("message");
                            showErrorRemind(errorCode + " " + errorMsg);
                        } else {
                            String ethStr = jsObj.getString("result");
                            String balanceValue = EthUtil.ETHToStr(ethStr);
                            setBalance(balanceValue);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        getBalanceFailure();
                    }
                    break;
                }

                case NEM_QUERY_SUCESS:
                    // Also catches the null result sent when reading the NEM body failed.
                    if (TextUtils.isEmpty(result)) {
                        getBalanceFailure();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // As with the BTC reply, "account" is read as a string and re-parsed. A
                        // missing "balance" hands an empty string to CoinUtil.getNemValue.
                        JSONObject account = new JSONObject(jsonObject.optString("account"));
                        String balance = account.optString("balance");
                        balance = CoinUtil.getNemValue(balance);
                        setBalance(balance);
                    } catch (JSONException e) {
                        getBalanceFailure();
                        e.printStackTrace();
                    }
                    break;
                case NEM_QUERY_FAILURE:
                    getBalanceFailure();
                    break;
                // Ripple account info result
                case 35:
                    RippleBalanceInfo balanceInfo = new RippleBalanceInfo();
                    try {
                        // getJSONObject throws when "result" is missing, which lands in the catch
                        // and shows the failure display.
                        JSONObject resultObj = new JSONObject(result).getJSONObject("result");
                        if (resultObj.has("error")) {
                            // The dialog is skipped while the activity is finishing, since a
                            // dialog attached to a closing activity window cannot be shown
                            // reliably.
                            if (!isFinishing()) {
                                String errorMsg = resultObj.getString("error_message");
                                // Any error text containing "not found" is replaced by a localized
                                // hint. Confirming the dialog closes the screen in either case.
                                if (errorMsg.contains("not found")) {
                                    errorMsg = getResources().getString(R.string.text_ripple_not_found_remind1);
                                }
                                new AlertDialog.Builder(mContext).setMessage(errorMsg)
                                        .setPositiveButton(mContext.getResources().getString(R.string.text_sure),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                })
                                        .create().show();
                            }
                            // This break leaves the switch, so no balance is set for an error
                            // reply.
                            break;
                        }
                        JSONObject dataObj = resultObj.getJSONObject("account_data");
                        String ledgerIndex = resultObj.getLong("ledger_index") + "";
                        String sequence = dataObj.getLong("Sequence") + "";
                        // The Ripple balance goes through CoinUtil.getNemValue, the same
                        // conversion as the NEM case.
                        String balance = dataObj.getString("Balance");
                        balance = CoinUtil.getNemValue(balance);
                        setBalance(balance);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getBalanceFailure();
                    }
                    break;

            }
        }

    };

    /**
     * Reads the contact from the launch intent. With no contact or no coin symbol, nothing is
     * shown or fetched, since initInfo needs the symbol to find the coin type.
     */
    @Override
    protected void initData() {
        contactInfo = (ContactEntity) getIntent().getSerializableExtra(KEY_ADDRE_INFO);
        if (contactInfo != null && contactInfo.getCoinSymbol() != null) {
            initInfo(contactInfo);
        }
    }

    /**
     * Chooses the balance source. The checks run in order (Ether, Ripple, NEM), and anything else
     * takes the WalletServerClient path.
     */
    private void handleCoinType(ContactEntity contactEntity) {
        CoinType2 type = CoinTypeRegistry.getCoinTypeBySymbol(contactEntity.getCoinSymbol());
        if (CoinUtil.isEther(type)) {
            BalanceFetchThread balanceThread = new BalanceFetchThread(type, contactEntity.getAddress(),
                    handler);
            balanceThread.start();
        } else if (CoinUtil.isRipple(type)) {
            // Uses the contactInfo field rather than the parameter; both callers of initInfo make
            // them the same object.
            AccountInfoThread accountInfoThread = new AccountInfoThread(contactInfo.getAddress(),
                    handler,
                    mContext);
            accountInfoThread.start();
        } else if (CoinUtil.isNem(type)) {
            getNemBalance(contactEntity.getAddress());
        } else {
            getBTCBalance();
        }

    }

    /**
     * Fills every view from the contact and then starts the balance lookup. It also sets the
     * coinType field, which getBTCBalance and the BTC handler case read.
     */
    private void initInfo(ContactEntity contactEntity) {
        coinType = CoinTypeRegistry.getCoinTypeBySymbol(contactEntity.getCoinSymbol());
        // An empty remark shows a placeholder title instead.
        if (!TextUtils.isEmpty(contactEntity.getRemark())) {
            setTtle(contactEntity.getRemark());
        } else {
            setTtle(getResources().getString(R.string.text_remark_null));
        }
        ivCoin.setImageResource(CoinTypeRegistry.getCoinIconRes(coinType.getSymbol()));
        coinNameEn.setText(coinType.getSymbol());
        // A Chinese locale shows the Chinese name. Otherwise, token types hide the second name
        // line and other types show their full name.
        if (BaseApplicationLike.isZh()) {
            coinName.setText(coinType.getCnName());
        } else {
            if (coinType instanceof TokenCoinType) {
                coinName.setVisibility(View.GONE);

                coinName.setText(coinType.getSymbol());
            } else {
                coinName.setVisibility(View.VISIBLE);
                coinName.setText(coinType.getName());
            }
        }

        coinSymbol.setText(coinType.getSymbol());

        mAddress = contactEntity.getAddress();
        // Only Bitcoin Cash shows the convert icon and gets the click listener on the convert row.
        if (coinType instanceof BitcoinCashCoinType) {
            ivConvert.setVisibility(View.VISIBLE);
            rlConvert.setOnClickListener(this);

        }
        tvAddress.setText(contactEntity.getAddress());
        // The QR code encodes the stored address, matching the text shown with it.
        QrCodeUtil.showQrCode(ivQrCode, getResources(), contactEntity.getAddress());
        handleCoinType(contactEntity);
    }

    /**
     * Shows the amount and an estimated fiat value, using the coin price stored in the local
     * database for the contact's symbol.
     */
    private void setBalance(String balance) {
        coinValue.setText(NumberUtil.getPot6f(balance));
        double price = DaoHelper.getCoinMsgManager().getCoinMsgBySymbol(contactInfo.getCoinSymbol()).getCoinPrice();
        String currrentCurrencySymbol = ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency();
        // A price of -1 or 0 is treated as no usable price, so only a dash placeholder is shown.
        if (price == -1 || price == 0) {
            totalBalance.setText("≈-- " + currrentCurrencySymbol);
        } else {
            // For example, price 2.0 and balance "1.5" give 3.0. That value is formatted by
            // NumberUtil.getPot2f and converted by ExchangeRateUtils before the currency code is
            // appended.
            double totalRmb = NumberUtil.mul(price, Double.parseDouble(balance));
            totalBalance.setText("≈" + ExchangeRateUtils.usdConvertForDefaultCurrencyDouble(NumberUtil.getPot2f(totalRmb) + "") + " " + currrentCurrencySymbol);
        }
    }


    /**
     * Used for Ether error replies. Confirming dismisses the dialog and closes the screen.
     */
    private void showErrorRemind(String title) {
        new AlertDialog.Builder(mContext).setTitle("")
                .setMessage(title)
                .setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_details;
    }

    /**
     * Binds the views that initInfo writes, so it must run before initData. The copy view gets its
     * listener here, while the convert row gets one only for Bitcoin Cash in initInfo.
     */
    @Override
    protected void initViews() {
        super.initViews();

        cardview = (CardView) findViewById(R.id.cardview);
        coinLay = (LinearLayout) findViewById(R.id.coin_lay);
        ivCoin = (ImageView) findViewById(R.id.iv_coin);
        coinNameEn = (TextView) findViewById(R.id.coin_name_en);
        coinName = (TextView) findViewById(R.id.coin_name);
        valueLay = (LinearLayout) findViewById(R.id.value_lay);
        coinValue = (TextView)findViewById(R.id.coin_value);
        coinSymbol = (TextView)findViewById(R.id.coin_symbol);
        totalBalance = (TextView)findViewById(R.id.total_balance);
        llQrCode = (LinearLayout) findViewById(R.id.ll_qr_code);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        ivConvert = (ImageView) findViewById(R.id.iv_convert);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        rlConvert = (RelativeLayout) findViewById(R.id.rl_convert);
        // The right toolbar image opens the edit/delete popup through onRightClick.
        setRightImage(R.mipmap.menu);
        tvCopy.setOnClickListener(this);

    }

    /**
     * Only RESULT_OK for CODE_EDIT_ADDRESS is acted on. The edited contact replaces contactInfo
     * before initInfo runs, so getBTCBalance and setBalance, which read the field, see the new
     * values while the lookup restarts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CODE_EDIT_ADDRESS:
                        if (data != null) {
                            ContactEntity contactEntity = (ContactEntity) data
                                    .getSerializableExtra(KEY_ADDRE_INFO);
                            if (contactEntity != null) {
                              contactInfo = contactEntity;
                                initInfo(contactEntity);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Handles clicks for every view registered with this activity as listener, including the two
     * popup items.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy:
                // Copies what is displayed, so after a conversion the converted form is copied.
                if (!TextUtils.isEmpty(tvAddress.getText().toString())) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(tvAddress.getText().toString());
                    showToast(getResources().getString(R.string.text_copy_success_ok));
                }
                break;
            case R.id.rl_convert:

                // Converts the address currently displayed. An empty result shows a hint to scan a
                // Bitcoin Cash address and leaves the text and QR code unchanged.
                mAddress = tvAddress.getText().toString().trim();
                mAddress = BitcoinCashAddressFormatter.convertAddress(mAddress);
                if (!TextUtils.isEmpty(mAddress)) {
                    QrCodeUtil.showQrCode(ivQrCode, getResources(), mAddress);
                    tvAddress.setText(mAddress);
                } else {
                    showToast(getResources().getString(R.string.text_please_scan_bch_address));
                }

                break;
            case R.id.tv_editor:
                // popupWindow is set by this point, because the edit and delete views exist only
                // in the popup built by showPop.
                Intent _intent = new Intent(mContext, UpdataContactActivity.class);
                // Sent under "info", while the edited contact comes back under KEY_ADDRE_INFO.
                _intent.putExtra("info", contactInfo);
                startActivityForResult(_intent, CODE_EDIT_ADDRESS);
                popupWindow.dismiss();
                break;
            case R.id.tv_delete: {
                popupWindow.dismiss();
                // Deletion happens only after confirmation. It also sets the saved
                // "already_backup_address" flag to false before closing the screen.
                DialogHelper.DialTelDialog(mContext,
                        getResources().getString(R.string.add_address_item_delete),
                        getResources().getString(R.string.add_address_item_delete_text),
                        getResources().getString(R.string.ok), new DialogHelper.telListener() {
                            @Override
                            public void onSure() {

                                String address = contactInfo.getAddress();
                                String coinSymbol = contactInfo.getCoinSymbol();
                                String name = contactInfo.getRemark();

                                DaoHelper.getContractModelManager().deleteContact(contactInfo);
                                SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_address", false);
                                finish();
                            }
                        });
            }
            break;
        }
    }


    /**
     * Opens the edit/delete menu anchored to the tapped toolbar view.
     */
    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        showPop(v);
    }


    /**
     * Builds a new popup on each call. The background drawable, together with outside touch, lets
     * a tap outside close it. The offset centers it against the anchor: a 100-pixel-wide anchor
     * shifts it 60 pixels left and 20 up.
     */
    private void showPop(View v) {
        View inflate = LayoutInflater.from(mContext).inflate(
                R.layout.pop_address_menu, null);
        popupWindow = new PopupWindow(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView tvEditor = (TextView) inflate.findViewById(R.id.tv_editor);
        TextView tvDelete = (TextView) inflate.findViewById(R.id.tv_delete);
        tvEditor.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        popupWindow.showAsDropDown(v, -(v.getWidth() / 2 + 10), -20);

    }


}
