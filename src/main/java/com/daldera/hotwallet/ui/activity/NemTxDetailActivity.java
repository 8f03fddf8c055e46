/*
 * Shows the details of one stored transaction, taken from a record passed in the launching intent,
 * and refreshes them from a remote lookup by transaction hash. onCreate binds the views, then
 * initView loads the record and its coin type, then initData fills the screen from the record and
 * starts the request. The HTTP callbacks pass the raw response to a main-thread Handler, which
 * updates block height, fee and recipient and saves the height back into the record store. The
 * title button opens a sharing popup for several social platforms, and the address row opens a
 * popup to copy the address, show it as a QR code or add it to contacts.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.MakeQrDialog;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShareUtils;
import com.daldera.hotwallet.utils.ShowUtils;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.TimeUtil;
import com.daldera.hotwallet.view.StartCustomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NemTxDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Bind(R.id.chrome_tx)
    TextView txChrome;
    @Bind(R.id.tv_details_fee)
    TextView tvFee;
    @Bind(R.id.tv_details_hash)
    TextView tvHash;
    @Bind(R.id.tv_details_time)
    TextView tvTime;
    @Bind(R.id.tv_details_total)
    TextView tvTotal;
    @Bind(R.id.tv_details_affirm)
    TextView tvAffirm;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_coin_from)
    TextView coinFrom;
    @Bind(R.id.btn_details_record)
    Button btnRecord;
    @Bind(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.tv_coin_type)
    TextView coinType;
    @Bind(R.id.tv_tx_type)
    TextView mTxType;
    @Bind(R.id.tv_tx_amount)
    TextView mAmount;
    /**
     * Holds the amount with its symbol. initData sets it more than once, and the recipient check
     * near the end of initData gives the final text, with a "+" sign and a colour when the
     * recipient is one of the user's own addresses.
     */
    @Bind(R.id.tvRreceive)
    TextView mSendAmount;
    /**
     * Holds the recipient address, first from the stored record and later replaced by the
     * recipient in the remote response.
     */
    @Bind(R.id.tvRreceiveAddress)
    StartCustomTextView cpinSendTo;
    @Bind(R.id.tvRreceiveAccount)
    TextView mAccount;
    @Bind(R.id.show_dialog)
    RelativeLayout mShowdialog;

    @Bind(R.id.tv_tx_block)
    TextView mTxInBlock;//交易在区块链块高
    /**
     * The record passed as the "bic_record" extra. initView must load it before anything else
     * reads it, and mHandler changes its block height and writes it back through the record
     * manager.
     */
    private TxRecordModel mRecordModel;

    /**
     * This code and COIN_DETAIL_SUCESS (0X11, which is 17) are the message codes for mHandler;
     * they only need to differ from each other.
     */
    private static final int COIN_DETAIL_FAIL = 2;
    /**
     * Resolved from the record's coin ID in initView. It supplies the symbol, names, coin ID and
     * explorer URL used throughout the screen.
     */
    private CoinType2 cointype;

    /**
     * Set to this in onCreate before initData runs, because initData, the popup listeners and
     * setBackgroundAlpha reach colours, toasts and the window through it.
     */
    private Context mContext;
    public static final int COIN_DETAIL_SUCESS = 0X11;
    private PopupWindow popupWindow;//地址菜单
    /**
     * The address the address popup acts on. showPopUpWindow sets it before each show, because the
     * popup and popListener are built only once and read this field at click time.
     */
    private String clickAddress = "";
    /**
     * Only a completed share shows a toast; errors and cancels are only logged.
     */
    private PlatformActionListener shareL = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            AppLog.e("AAA", "onComplete");
            Toast.makeText(mContext, getResources().getString(R.string.text_wx_ok), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            AppLog.e("AAA", "onError");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            AppLog.e("AAA", "onCancel");
        }
    };//第三方分享的监听


    /**
     * The no-argument Handler is tied to the thread that builds the activity, so the HTTP
     * callbacks can post to it and views are changed on the UI thread. Because onCreate also runs
     * on that thread, a response is handled only after initData returns, so the remote fee and
     * recipient replace the values taken from the record.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, success or failure, stops the pull-to-refresh spinner that onRefresh
            // started.
            swipelayout.setRefreshing(false);
            switch (msg.what) {
                case COIN_DETAIL_SUCESS:
                    String data = (String) msg.obj;
                    try {
                        // Expects an object with "meta" holding an integer "height", and
                        // "transaction" holding "amount", "fee" and "recipient". A missing key
                        // throws JSONException, which is only printed, so fields set before it
                        // stay set. For example, with meta.height 123 and no "transaction", the
                        // block row shows "123" and the record is already saved with 123.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject meta = jsonObject.getJSONObject("meta");
                        int blokNum = meta.getInt("height");
                        mTxInBlock.setText(blokNum + "");
                        // Saving the height into the stored record lets initData show it straight
                        // from the record next time, without waiting for the network.
                        mRecordModel.setTxInblock(blokNum);
                        DaoHelper.getTxRecordManager().updateTxRecord(mRecordModel);
                        JSONObject obj = jsonObject.getJSONObject("transaction");
                        String value = obj.getString("amount");
                        NumberUtil.getPot6f(CoinUtil.getNemValue(value));

                        String fee = obj.getString("fee");
                        // The fee is converted with CoinUtil.getNemValue and followed by a space
                        // and the coin symbol. It replaces the fee that initData took from the
                        // record.
                        tvFee.setText(CoinUtil.getNemValue(fee) + " " + cointype.getSymbol());

                        String recipient = obj.getString("recipient");
                        cpinSendTo.setMText(recipient);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case COIN_DETAIL_FAIL:
                    // Uses the same text initData shows when reading the record fails; the
                    // message's obj is not read in this case.
                    ShowUtils.showShort(mContext, getResources().getString(R.string.text_gettrade_msg_fail));
                    break;
            }
        }
    };


    /**
     * Fills the screen from the stored record and starts the remote lookup. The whole body sits in
     * one try block: any exception, such as a null record or a view not yet bound, shows the
     * failure toast and closes the activity. Several lines write the same view and the last write
     * wins, so the recipient section at the end decides the final amount text.
     */
    private void initData() {
        try {
            tvHash.setText(mRecordModel.getTxHash());
            tvTime.setText(TimeUtil.getDateToString(mRecordModel.getBlockTime()));
            String value = mRecordModel.getValue();
            String show_Value = NumberUtil.getPot6f(value);
            cpinSendTo.setMText(mRecordModel.getReciveAddress());
            tvFee.setText(NumberUtil.getPot6f(mRecordModel.getFee()) + " " + cointype.getSymbol());
            mSendAmount.setText(show_Value + " " + cointype.getSymbol());
            // The request only starts here. Its result comes back through mHandler after this
            // method and onCreate have finished.
            getTradeDetail(mRecordModel.getTxHash());
            // Shows the symbol, then the name in brackets, using the Chinese name when
            // BaseApplicationLike.isZh() is true. For example, symbol S with name N gives "S(N)".
            coinType.setText(cointype.getSymbol() + "(" + (BaseApplicationLike.isZh() ? cointype.getCnName() : cointype.getName()) + ")");

            String amount = NumberUtil.getPot6f(mRecordModel.getValue());
            // Type 0 is a send, shown with a leading "-". Type 1 is a receive, shown with "+".
            // Type 2 is a transfer to oneself, shown with no sign and no colour change. Any other
            // value blanks the type label and leaves the amount row unset. For example, type 1
            // with a formatted value v and symbol S gives "+v S".
            if (mRecordModel.getTxType() == 0) {

                mTxType.setText(getResources().getString(R.string.text_txtype_send));
                mAmount.setText("-" + amount + " " + cointype.getSymbol());
                mAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_get));
            } else if (mRecordModel.getTxType() == 1) {
                mTxType.setText(getResources().getString(R.string.text_txtype_get));
                mAmount.setText("+" + amount + " " + cointype.getSymbol());
                mAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
            } else if (mRecordModel.getTxType() == 2) {
                mTxType.setText(getResources().getString(R.string.tx_send_oneself));
                mAmount.setText("" + amount + " " + cointype.getSymbol());
            } else {
                mTxType.setText("");
            }

            //设置在区块链中的块高
            if (mRecordModel.getTxInblock() != 0) {
                // A height of 0 means it is not known yet, so the row keeps its layout text until
                // the response from getTradeDetail fills it.
                mTxInBlock.setText(mRecordModel.getTxInblock() + "");
            }


            // A null or empty recipient skips the lookup and shows the unsigned amount. Otherwise
            // queryWalletID looks the address up under this coin's ID. No match gives the unsigned
            // amount; a match gives a "+" amount, the receive colour and an account label with a
            // device icon.
            if (!TextUtils.isEmpty(mRecordModel.getReciveAddress())) {
                String accountId = DaoHelper.getAddressManager().queryWalletID(mRecordModel.getReciveAddress(), cointype.getCoinID());
                if (TextUtils.isEmpty(accountId)) {
                    mSendAmount.setText(NumberUtil.getPot6f(mRecordModel.getValue()) + " " + cointype.getSymbol());
                } else {
                    mSendAmount.setText("+" + NumberUtil.getPot6f(mRecordModel.getValue()) + " " + cointype.getSymbol());
                    mSendAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
                    // "default_id" marks the default account, which is labelled with a fixed
                    // resource string. Any other ID is resolved through the message manager to get
                    // the account's name.
                    if ("default_id".equals(accountId)) {
                        mAccount.setText(new SpanUtils().appendImage(R.mipmap.icon_tx_device, 2).append(" " + getResources().getString(R.string.default_account_name)).create());
                    } else {
                        mAccount.setText(new SpanUtils().appendImage(R.mipmap.icon_tx_device, 2).append(" " + DaoHelper.getDalderaMsgManager().getAccount(accountId).getWalletAccount()).create());
                    }
                }
            } else {
                mSendAmount.setText(NumberUtil.getPot6f(mRecordModel.getValue()) + " " + cointype.getSymbol());
            }
        } catch (Exception e) {
            ShowUtils.showShort(mContext, getResources().getString(R.string.text_gettrade_msg_fail));
            finish();
        }


    }

    /*
    * 获取交易详情
    * */
    private void getTradeDetail(final String tx_hash) {
        // Sends a GET to the proxy endpoint with the hash appended and no parameter list. The body
        // is parsed once only to check that it is JSON. A valid body is passed on as the raw
        // string, while invalid JSON or a failed request both become COIN_DETAIL_FAIL. Both
        // initData and onRefresh call this.
        HttpClient.getWithParams(ApiUrls.proxyTxGetUrl + tx_hash, (List) null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String resultCode, String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    Message message = Message.obtain();
                    message.what = COIN_DETAIL_SUCESS;
                    message.obj = info;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(COIN_DETAIL_FAIL);
                }
            }

            @Override
            public void onFailure(String info) {
                Message msg = mHandler.obtainMessage();
                msg.what = COIN_DETAIL_FAIL;
                msg.obj = info;
                mHandler.sendMessage(msg);
            }
        }));
    }

    /**
     * Must run after ButterKnife.bind and before initData. It wires the click and refresh
     * listeners and loads mRecordModel and cointype, which initData reads. It expects the
     * "bic_record" extra to hold a TxRecordModel whose coin ID is registered in CoinTypeRegistry.
     */
    private void initView() {
        rightImg.setImageResource(R.mipmap.title_share);
        btnTitleRight.setOnClickListener(this);
        mShowdialog.setOnClickListener(this);
        tvHash.setOnClickListener(this);
        mRecordModel = (TxRecordModel) getIntent().getSerializableExtra("bic_record");
        cointype = CoinTypeRegistry.getCoinTypeById(mRecordModel.getCoinID());

        txChrome.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        swipelayout.setOnRefreshListener(this);

        tvTitle.setText(getResources().getString(R.string.text_trade_detail) + "-" + cointype.getSymbol());
    }

    /**
     * The order of steps matters here: views are bound before initView uses them, mContext is set
     * before initData reads through it, and initView loads the record before initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_nem_details);
        ButterKnife.bind(this);

        mContext = this;
        MobclickAgent.onEvent(mContext, "txrecord_detail");

        initView();
        initData();

        addBackEvent();
    }


    @Override
    public void onRefresh() {
        // Repeats the lookup for the same hash; mHandler stops the spinner however the request
        // ends.
        getTradeDetail(mRecordModel.getTxHash());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_title_right:
                //分享
                showSharePop();
                break;
            case R.id.chrome_tx:
                //去区块链查看
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // Opens the in-app web view on the explorer page for this coin and hash, passing
                // "type" 1 through to WebViewActivity.
                intent.putExtra("url", CoinUtil.getTxdetailUrl(cointype, mRecordModel.getTxHash()));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_details_hash:
                // Copies the hash only when it is non-empty; otherwise the tap does nothing.
                if (!StringUtil.isEmpty(mRecordModel.getTxHash())) {
                    ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mRecordModel.getTxHash());
                    Toast.makeText(mContext, getResources().getString(R.string.text_copy_success_ok), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.show_dialog:
                //点击地址拉起popupWindow
                showPopUpWindow(mRecordModel.getReciveAddress());
                break;

            default:

                break;
        }

    }

    private PopupWindow sharePop;//分享的弹窗

    /**
     * Shows the share popup at the bottom of the screen. The PopupWindow is created and set up
     * only on the first call: it dims the window to 0.7 and restores 1 on dismiss. Each call
     * inflates a content view and binds shareListener to its five buttons, while the popup keeps
     * the view it was created with.
     */
    private void showSharePop() {
        View pop = LayoutInflater.from(NemTxDetailActivity.this).inflate(R.layout.pop_sharesdk_view, null);
        TextView shareWxCircle = (TextView) pop.findViewById(R.id.wx_circle);
        TextView shareWxFriend = (TextView) pop.findViewById(R.id.wx_friend);
        TextView shareQqZone = (TextView) pop.findViewById(R.id.qq_friend);
        TextView shareQq = (TextView) pop.findViewById(R.id.qq_circle);
        TextView shareCancel = (TextView) pop.findViewById(R.id.text_back);
        shareWxCircle.setOnClickListener(shareListener);
        shareWxFriend.setOnClickListener(shareListener);
        shareQqZone.setOnClickListener(shareListener);
        shareQq.setOnClickListener(shareListener);
        shareCancel.setOnClickListener(shareListener);

        if (sharePop == null) {
            sharePop = new PopupWindow(pop);
            sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePop.setOutsideTouchable(true);
            sharePop.setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7F;
            getWindow().setAttributes(lp);
            sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }

        // This freshly inflated layout is only passed as the parent argument of showAtLocation.
        // The popup spans the full width and sits at the bottom edge.
        View parent_v = LayoutInflater.from(this).inflate(R.layout.activity_accept_coin, null);

        sharePop.showAtLocation(parent_v, Gravity.BOTTOM, 0, 0);
    }

    //分享的监听
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // All four targets share the same title (the symbol plus a deal label), the same text
            // (the hash) and the same link (the explorer page for the hash). If the needed client
            // app is not installed, a toast is shown and the popup stays open. Otherwise the popup
            // closes before sharing, and the result goes to shareL.
            String shareTitle = cointype.getSymbol() + getResources().getString(R.string.text_deal);
            String shareText = mRecordModel.getTxHash();
            String shareUrl = CoinUtil.getTxdetailUrl(cointype, mRecordModel.getTxHash());

            String imageUrl = "http://files.example/app-front-file/share/88596824b67046118e002f0b1d9df2dc_ic_launcher.png";
            switch (v.getId()) {
                case R.id.wx_circle:
                    //分享到微信朋友圈
                    if (!ShareUtils.isWeixinInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_wechat));
                    } else {
                        sharePop.dismiss();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(4);//非常重要：一定要设置分享属性
                        sp.setTitle(shareTitle);  //分享标题
                        sp.setUrl(shareUrl);   //分享链接
                        sp.setText(shareText);   //分享文本
                        sp.setImageUrl(imageUrl);//网络图片url

                        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);//朋友圈
                        wechatMoments.setPlatformActionListener(shareL); //设置分享事件回调
                        wechatMoments.share(sp);
                    }
                    break;

                case R.id.wx_friend:
                    //分享到微信好友
                    if (!ShareUtils.isWeixinInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_wechat));
                    } else {
                        sharePop.dismiss();
                        Platform.ShareParams spF = new Platform.ShareParams();
                        spF.setShareType(4);//非常重要：一定要设置分享属性
                        spF.setTitle(shareTitle);  //分享标题
                        spF.setUrl(shareUrl);   //分享链接
                        spF.setText(shareText);   //分享文本
                        spF.setImageUrl(imageUrl);//网络图片url

                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.setPlatformActionListener(shareL); //设置分享事件回调
                        wechat.share(spF);
                    }
                    break;

                case R.id.qq_friend:
                    //分享到QQ好友
                    if (!ShareUtils.isQQClientInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_qq));
                    } else {
                        sharePop.dismiss();
                        // QQ and QZone take the link through setTitleUrl instead of the setUrl
                        // used for WeChat; the other parameters match.
                        Platform.ShareParams spQ = new Platform.ShareParams();
                        spQ.setShareType(4);
                        spQ.setImageUrl(imageUrl);//网络图片url
                        spQ.setTitleUrl(shareUrl);  //网友点进链接后，可以看到分享的详情
                        spQ.setTitle(shareTitle);  //分享标题
                        spQ.setText(shareText);   //分享文本
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(shareL); //设置分享事件回调
                        qq.share(spQ);
                    }
                    break;

                case R.id.qq_circle:
                    //QQ空间
                    if (!ShareUtils.isQQClientInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_qq));
                    } else {
                        sharePop.dismiss();
                        Platform.ShareParams spQz = new Platform.ShareParams();
                        spQz.setShareType(4);
                        spQz.setImageUrl(imageUrl);//网络图片url
                        spQz.setTitleUrl(shareUrl);  //网友点进链接后，可以看到分享的详情
                        spQz.setTitle(shareTitle);  //分享标题
                        spQz.setText(shareText);   //分享文本
                        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                        qZone.setPlatformActionListener(shareL); //设置分享事件回调
                        qZone.share(spQz);

                    }
                    break;

                case R.id.text_back:
                    sharePop.dismiss();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Handles the four buttons of the address popup; each one acts on clickAddress, whatever
     * address was last passed to showPopUpWindow.
     */
    private View.OnClickListener popListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_edit:
                    // For a non-empty address, its UTF-8 bytes are turned into an ISO-8859-1
                    // string, one character per byte, before going to MakeQrDialog. If that
                    // conversion throws, an empty string is passed instead. An empty address shows
                    // a prompt rather than a dialog. The popup closes in every case.
                    if (BicUtils.isStringNotNull(clickAddress)) {
                        String address = "";
                        try {
                            address = new String(clickAddress.getBytes("UTF-8"), "ISO-8859-1");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        MakeQrDialog dialog = MakeQrDialog.getInstance(address, "1", "ok");
                        dialog.show(getSupportFragmentManager(), "tag");
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.text_insert_qr_content), Toast.LENGTH_SHORT).show();
                    }
                    popupWindow.dismiss();
                    break;

                case R.id.btn_use:
                    // Copies only a non-empty address and only then closes the popup; with an
                    // empty address the tap leaves the popup open.
                    if (!StringUtil.isEmpty(clickAddress)) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(clickAddress);
                        Toast.makeText(mContext, getResources().getString(R.string.text_copy_success_ok), Toast.LENGTH_LONG).show();
                        popupWindow.dismiss();
                    }

                    break;
                case R.id.btn_delete:
                    // This button is labelled as adding to the address book. It opens
                    // AddContactActivity with the address, the symbol as "type" and the whole coin
                    // type object as "coin_type".
                    Intent intent = new Intent(NemTxDetailActivity.this, AddContactActivity.class);
                    intent.putExtra("address", clickAddress);
                    intent.putExtra("type", cointype.getSymbol());
                    intent.putExtra("coin_type", cointype);
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;

                case R.id.btn_cancles:
                    popupWindow.dismiss();
                    break;

            }
        }
    };

    /**
     * Shows the address menu for the given address. The window, its dismiss listener and its four
     * button bindings are set up only on the first call; later calls just replace clickAddress and
     * show the same window again. The window fills the screen and is focusable and
     * outside-touchable, so back or a tap outside closes it. It dims the window to 0.5 until
     * dismissal restores 1.
     */
    private void showPopUpWindow(String address) {
        clickAddress = address;
        View pop = LayoutInflater.from(this).inflate(R.layout.cold_address_pop, null);
        //设置按钮监听
        //设置弹窗属性
        if (popupWindow == null) {
            popupWindow = new PopupWindow(pop);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
            Button btnUse = (Button) pop.findViewById(R.id.btn_use);
            Button btnEdit = (Button) pop.findViewById(R.id.btn_edit);
            Button btnDelete = (Button) pop.findViewById(R.id.btn_delete);
            Button btnCancle = (Button) pop.findViewById(R.id.btn_cancles);
            btnUse.setText(getResources().getString(R.string.text_copy_address));
            btnEdit.setText(getResources().getString(R.string.text_see_qrcode));
            btnDelete.setText(getResources().getString(R.string.text_add_address_book));
            btnDelete.setTextColor(getResources().getColor(R.color.color_text_main));
            btnUse.setOnClickListener(popListener);
            btnEdit.setOnClickListener(popListener);
            btnDelete.setOnClickListener(popListener);
            btnCancle.setOnClickListener(popListener);
        }

        //设置背景半透明
        setBackgroundAlpha(.5f);
        popupWindow.showAsDropDown(pop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }

    /**
     * Sets the alpha of the activity's window: 1 is fully opaque and lower values dim it, for
     * example 0.5 while the address popup is open. It works through mContext, so onCreate must
     * have set that field first.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
