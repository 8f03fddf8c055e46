/*
 * Shows one Ethereum or ETC transaction, or a token transfer on Ethereum, from a stored record: it
 * fills the views from local data first, then refreshes them from a JSON-RPC node. onCreate binds
 * the views, initView reads the record and picks the node URL, and initData shows a progress
 * dialog, draws cached values through updateView and starts a background transaction lookup. Every
 * RPC helper posts its reply as a Message to ResponseHandler, which parses it, updates mInfo and
 * the views, saves the record and chains the block-height and gas-used lookups. Clicks open
 * address actions, copy the hash, share through ShareSDK or open the explorer page.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.ResultCallback;
import com.daldera.hotwallet.RpcClient;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.MakeQrDialog;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShareUtils;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.TimeUtil;
import com.daldera.hotwallet.utils.WeakHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 * 交易记录详情
 */

public class EthTxDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Message codes come in success/failure pairs, one pair per RPC request. handler switches on
     * them, so each value must stay distinct from every other code here.
     */
    private static final int MSG_BLOCK_HEIGHT_SUCESS = 18;
    private static final int MSG_BLOCK_HEIGHT_FAIL = 19;
    private static final int MSG_BLOCKMSG_SUCESS = 20;
    private static final int MSG_BLOCKMSG_FAIL = 21;
    private static final int MSG_BROAD_SUCESS = 22;
    private static final int MSG_BROAD_FAIL = 23;
    /**
     * Failure code paired with MSG_GETBALANCE_SUCESS (32).
     */
    private static final int NSG_GETBALANCE_FAIL = 33;
    private static final int MSG_GETXMSG_SUCESS = 16;
    private static final int MSG_GETXMSG_FAIL = 17;
    private static final int MSG_GETBALANCE_SUCESS = 32;
    private static final int MSG_GASUSED_SUCESS = 24;
    private static final int MSG_GASUSED_FAIL = 25;
    @Bind(R.id.chrome_tx)
    TextView txChrome;
    @Bind(R.id.text_tx)
    TextView mTx;
    @Bind(R.id.text_block)
    TextView mBlock;
    @Bind(R.id.text_time)
    TextView mTime;
    @Bind(R.id.text_nonce)
    TextView mNonce;
    @Bind(R.id.text_gas_price)
    TextView mGasPrice;
    @Bind(R.id.text_gas_limit)
    TextView mGasLimit;
    @Bind(R.id.text_gas_used)
    TextView mGasUsed;
    @Bind(R.id.text_fee)
    TextView mFee;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.text_block_sure_num)
    TextView mSureNum;
    @Bind(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.tv_coin_type)
    TextView tvCoinType;
    @Bind(R.id.tv_tx_type)
    TextView tvTxType;
    @Bind(R.id.tv_tx_amount)
    TextView tvTxAmount;
    @Bind(R.id.tvSend)
    TextView tvSend;
    @Bind(R.id.tvSendAccount)
    TextView tvSendAccount;
    @Bind(R.id.tvSendAddress)
    TextView tvSendAddress;
    @Bind(R.id.tvRreceive)
    TextView tvRreceive;
    @Bind(R.id.tvRreceiveAccount)
    TextView tvRreceiveAccount;
    @Bind(R.id.tvRreceiveAddress)
    TextView tvRreceiveAddress;
    /**
     * Created with the activity instance; every RPC callback delivers its result through this
     * handler rather than touching views directly.
     */
    private ResponseHandler handler = new ResponseHandler(this);
    /**
     * The record passed in the intent. Lookups overwrite its fields, and updateView and the
     * handler write it back to the database.
     */
    private TxRecordModel mInfo;
    /**
     * Hash used for every node request and for copying; taken from mInfo in initView.
     */
    private String mTxhash;
    private String type;
    private Context mContext;
    private String mUrl;
    /**
     * Recipient address taken from the transaction input. It stays null until a successful
     * transaction lookup returns an input of the expected length.
     */
    private String mReciveStr;
    /**
     * For tokens this is the Ethereum coin type, so the node URL, address lookups and fee symbol
     * follow Ethereum, while symbol keeps the token's own symbol.
     */
    private CoinType2 cointype;
    private String symbol;
    private ProgressDialog pd;
    private PopupWindow sharePop;

    private String contractaddress;
    private CoinMessageModel coinMessageModel;
    private boolean isToken;
    private PopupWindow popupWindow;
    /**
     * Gas used from the transaction receipt, set in the MSG_GASUSED_SUCESS branch.
     */
    private long gasused;

    /**
     * Address the popup was last opened for. popListener reads it, so one listener serves both the
     * sender and the recipient address.
     */
    private String clickAddress = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eth_tx_record_details);
        // bind must come after setContentView so the ids exist. initView must run before initData,
        // because initData uses pd, mTxhash and symbol, which initView sets.
        ButterKnife.bind(this);
        this.mContext = this;
        MobclickAgent.onEvent(mContext, "txrecord_detail");
        initView();
        initData();
        addBackEvent();
    }

    /**
     * Does nothing while pd is still null.
     */
    private void dismiss() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Shows cached values immediately, then starts the network lookup on a new thread; the handler
     * dismisses pd as soon as any reply arrives.
     */
    private void initData() {
        mTx.setText(mTxhash);
        tvTitle.setText(getResources().getString(R.string.text_trade_detail) + "-" + symbol);
        pd.show();
        updateView();
        new Thread(getTxDetail).start();
    }

    private void initView() {
        rightImg.setImageResource(R.mipmap.title_share);
        tvRreceiveAddress.setOnClickListener(this);
        tvSendAddress.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);
        txChrome.setOnClickListener(this);
        mTx.setOnClickListener(this);
        swipelayout.setOnRefreshListener(this);
        // Reads the record and optional coin info from the intent; when the coin info extra is
        // absent, it is loaded by the record's coin id.
        mInfo = (TxRecordModel) getIntent().getSerializableExtra("bic_record");
        coinMessageModel = (CoinMessageModel) getIntent().getSerializableExtra("bic_record_coinmsg");
        if (coinMessageModel == null) {
            coinMessageModel = DaoHelper.getCoinMsgManager().getCoinMsgByID(mInfo.getCoinID());
        }
        if (mInfo != null) {
            mTxhash = mInfo.getTxHash();
            type = mInfo.getCoinSymbol();
            // getIsToken() == 2 marks a token record. It is treated as Ethereum for the network
            // and coin type, with the record's own symbol shown.
            if (mInfo.getIsToken() == 2) {
                cointype = CoinRegistry.ethereum();
                isToken = true;
                symbol = mInfo.getCoinSymbol();
            } else {

                cointype = CoinUtils.coinTypeById(mInfo.getCoinID());
                isToken = false;
                symbol = cointype.getSymbol();
            }
            // Ethereum and tokens go to the default Ethereum node; every other coin type goes to
            // ApiUrls.etcNode1Url.
            if (cointype.isSameAs(CoinRegistry.ethereum())) {
                mUrl = ApiUrls.defaultEthNodeUrl;
            } else {
                mUrl = ApiUrls.etcNode1Url;
            }
            // A block time of 0 shows "--" instead of a formatted date.
            if (mInfo.getBlockTime() == 0) {
                mTime.setText("--");
            } else {
                mTime.setText(TimeUtil.formatData("yyyy-MM-dd HH:mm:ss", mInfo.getBlockTime()));
            }
        }
        // setFlags replaces the whole paint flag set with just the underline bit.
        txChrome.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下换线
        //创建进度对话框
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.text_querying));

    }

    /**
     * 地址操作弹窗：复制地址、查看二维码、添加到地址簿
     *
     * @param address
     */
    private void showPopUpWindow(final String address) {
        // Stored before showing, so the shared popListener acts on this address.
        clickAddress = address;
        View contentView = LayoutInflater.from(this).inflate(R.layout.cold_address_pop, null);
        // The popup and its button listeners are built on the first call only; later calls reuse
        // them and only change clickAddress.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f);
                }
            });

            Button btn_use = (Button) contentView.findViewById(R.id.btn_use);
            Button btn_edit = (Button) contentView.findViewById(R.id.btn_edit);
            Button btn_delete = (Button) contentView.findViewById(R.id.btn_delete);
            Button btn_cacan = (Button) contentView.findViewById(R.id.btn_cancles);

            // The layout's buttons are relabelled as copy address, show QR code and add to address
            // book; their ids keep the layout's names.
            btn_use.setText(getResources().getString(R.string.text_copy_address));
            btn_edit.setText(getResources().getString(R.string.text_see_qrcode));
            btn_delete.setText(getResources().getString(R.string.text_add_address_book));
            btn_delete.setTextColor(getResources().getColor(R.color.color_text_main));
            btn_use.setOnClickListener(popListener);
            btn_edit.setOnClickListener(popListener);
            btn_delete.setOnClickListener(popListener);
            btn_cacan.setOnClickListener(popListener);
        }

        // Dims the window to half opacity; the dismiss listener set above restores it to 1.0.
        setBackgroundAlpha(0.5f);
        popupWindow.showAsDropDown(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private View.OnClickListener popListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_use:
                    // Copies only a non-empty address; for an empty one the popup stays open.
                    if (!StringUtil.isEmpty(clickAddress)) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(clickAddress);
                        Toast.makeText(mContext, getResources().getString(R.string.text_copy_success_ok), Toast.LENGTH_LONG).show();
                        popupWindow.dismiss();
                    }

                    break;
                case R.id.btn_edit:
                    if (BicUtils.isStringNotNull(clickAddress)) {
                        String contentStr = "";
                        try {
                            // Re-encodes the UTF-8 bytes as ISO-8859-1, so each byte becomes one
                            // char of contentStr. If this fails, contentStr stays empty and the
                            // dialog still opens with it.
                            contentStr = new String(clickAddress.getBytes("UTF-8"), "ISO-8859-1");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        MakeQrDialog.getInstance(contentStr, "1", "ok").show(getSupportFragmentManager(), "tag");
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.text_insert_qr_content), Toast.LENGTH_SHORT).show();
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.btn_cancles:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_delete:
                    // Opens AddContactActivity prefilled with the address, the displayed symbol
                    // and the coin type.
                    Intent intent = new Intent(EthTxDetailsActivity.this, AddContactActivity.class);
                    intent.putExtra("address", clickAddress);
                    intent.putExtra("type", symbol);
                    intent.putExtra("coin_type", cointype);
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats only the transaction lookup; its success path then restarts the
        // block-height and gas-used lookups. The handler clears the refresh spinner on any reply.
        new Thread(getTxDetail).start();
    }

    private void showSharePop() {
        View mView = LayoutInflater.from(this).inflate(R.layout.pop_sharesdk_view, null);
        TextView wxCircle = (TextView) mView.findViewById(R.id.wx_circle);
        TextView wxFriend = (TextView) mView.findViewById(R.id.wx_friend);
        TextView qqFriend = (TextView) mView.findViewById(R.id.qq_friend);
        TextView qqCircle = (TextView) mView.findViewById(R.id.qq_circle);
        TextView mDismiss = (TextView) mView.findViewById(R.id.text_back);
        wxCircle.setOnClickListener(shareListener);
        wxFriend.setOnClickListener(shareListener);
        qqFriend.setOnClickListener(shareListener);
        qqCircle.setOnClickListener(shareListener);
        mDismiss.setOnClickListener(shareListener);

        // The PopupWindow is created only on the first call. Dimming the window to 0.7 happens in
        // that same block, and its dismiss listener restores full opacity.
        if (sharePop == null) {
            sharePop = new PopupWindow(mView);
            sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePop.setOutsideTouchable(true);
            sharePop.setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_accept_coin, null);
        sharePop.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every share target uses the same title (symbol plus the deal text), the transaction
            // hash as text and the explorer URL from CoinUtil.getTxdetailUrl.
            String title = symbol + getResources().getString(R.string.text_deal);
            String content = mInfo.getTxHash();
            String imageUrl = "http://test2file.example/app-front-file/share/88596824b67046118e002f0b1d9df2dc_ic_launcher.png";
            String url = CoinUtil.getTxdetailUrl(cointype, mInfo.getTxHash());
            switch (v.getId()) {
                case R.id.wx_circle:
                    // Each target first checks that its client app is installed and shows a toast
                    // otherwise; the popup is dismissed only when sharing goes ahead.
                    if (ShareUtils.isWeixinInstalled(mContext)) {
                        sharePop.dismiss();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(title);
                        sp.setUrl(url);
                        sp.setText(content);
                        sp.setImageUrl(imageUrl);
                        Platform wxCircle = ShareSDK.getPlatform(WechatMoments.NAME);
                        wxCircle.setPlatformActionListener(shareL);
                        wxCircle.share(sp);
                    } else {
                        showToast(getResources().getString(R.string.noinstall_wechat));
                    }
                    break;
                case R.id.wx_friend:
                    if (ShareUtils.isWeixinInstalled(mContext)) {
                        sharePop.dismiss();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(title);
                        sp.setUrl(url);
                        sp.setText(content);
                        sp.setImageUrl(imageUrl);
                        Platform wxFriend = ShareSDK.getPlatform(Wechat.NAME);
                        wxFriend.setPlatformActionListener(shareL);
                        wxFriend.share(sp);
                    } else {
                        showToast(getResources().getString(R.string.noinstall_wechat));
                    }
                    break;
                // QQ and QZone take the link through setTitleUrl, whereas the WeChat targets use
                // setUrl.
                case R.id.qq_friend:
                    if (ShareUtils.isQQClientInstalled(mContext)) {
                        sharePop.dismiss();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setImageUrl(imageUrl);
                        sp.setTitleUrl(url);
                        sp.setTitle(title);
                        sp.setText(content);
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(shareL);
                        qq.share(sp);
                    } else {
                        showToast(getResources().getString(R.string.noinstall_qq));
                    }
                    break;
                case R.id.qq_circle:
                    if (ShareUtils.isQQClientInstalled(mContext)) {
                        sharePop.dismiss();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setImageUrl(imageUrl);
                        sp.setTitleUrl(url);
                        sp.setTitle(title);
                        sp.setText(content);
                        Platform qn = ShareSDK.getPlatform(QZone.NAME);
                        qn.setPlatformActionListener(shareL);
                        qn.share(sp);
                    } else {
                        showToast(getResources().getString(R.string.noinstall_qq));
                    }
                    break;
                case R.id.text_back:
                    sharePop.dismiss();
                    break;
            }
        }
    };

    /**
     * Only a completed share gives the user feedback; cancel and error are just logged.
     */
    private PlatformActionListener shareL = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            AppLog.e("AAA", "onCancel");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            AppLog.e("AAA", "onComplete");
            Toast.makeText(mContext, getResources().getString(R.string.text_wx_ok), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            AppLog.e("AAA", "onError");
        }
    };

    /**
     * Shared by initData and onRefresh to run the transaction lookup off the calling thread.
     */
    Runnable getTxDetail = new Runnable() {
        @Override
        public void run() {
            getTxMsg(mTxhash);

        }
    };

    /**
     * Rebuilds every field from mInfo and local data, then saves mInfo. It runs once from initData
     * with cached values and again after each successful transaction lookup. Any exception ends it
     * where it was thrown, leaving later views unchanged and the record unsaved.
     */
    private void updateView() {
        try {

            String nameSub = "";
            // Tokens take their second name from the local entry for their contract address; coins
            // use the Chinese or English name depending on the app's locale.
            if (isToken) {
                CoinMessageModel model = DaoHelper.getCoinMsgManager().getTokenModel(mInfo.getContractAddress());
                if (model != null) {
                    nameSub = model.getSecondName();
                }
            } else {
                if (BaseApplicationLike.isZh()) {
                    nameSub = cointype.getCnName();
                } else {
                    nameSub = cointype.getName();
                }
            }
            tvCoinType.setText(symbol + "(" + nameSub + ")");
            String value = NumberUtil.getPot6f(mInfo.getValue());
            // A zero-value transaction to this one fixed recipient is labelled with the
            // text_eos_map string and shows no amount.
            if ("0xd0a6e6c54dbc68db5db3a091b171a77407ff7ccf".equals(mInfo.getReciveAddress()) && "0".equals(value)) {
                tvTxType.setText(mContext.getResources().getString(R.string.text_eos_map));
                tvTxAmount.setText("--");
            } else {
                // Tx type 0 is a send (minus sign, color_coin_get) and 1 a receive (plus sign,
                // color_coin_send). Type 2 is a transfer to oneself with no amount, and any other
                // value leaves the type blank.
                if (mInfo.getTxType() == 0) {
                    tvTxType.setText(getResources().getString(R.string.text_txtype_send));
                    tvTxAmount.setText("-" + value + " " + symbol);
                    tvTxAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_get));
                } else if (mInfo.getTxType() == 1) {
                    tvTxType.setText(getResources().getString(R.string.text_txtype_get));
                    tvTxAmount.setText("+" + value + " " + symbol);
                    tvTxAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
                } else if (mInfo.getTxType() == 2) {
                    tvTxType.setText(getResources().getString(R.string.tx_send_oneself));
                    tvTxAmount.setText("--");
                } else {
                    tvTxType.setText("");
                }
            }


            // queryWalletID gives an empty id when the sender address is not one of the wallet's
            // own; then only the address and an unsigned amount are shown. "default_id" shows the
            // default account name, and any other id shows the account name stored for that
            // wallet.
            String walletId1 = DaoHelper.getAddressManager().queryWalletID(mInfo.getFromAddress(), cointype.getCoinID());
            if (TextUtils.isEmpty(walletId1)) {
                tvSendAddress.setText(mInfo.getFromAddress());
                tvSend.setText(NumberUtil.getPot6f(mInfo.getValue()) + " " + symbol);
            } else {
                if ("default_id".equals(walletId1)) {
                    tvSend.setText("-" + NumberUtil.getPot6f(mInfo.getValue()) + " " + symbol);
                    tvSend.setTextColor(getResources().getColor(R.color.color_coin_get));
                    CharSequence spannableString = new SpanUtils()
                            .appendImage(R.mipmap.icon_tx_device, 2)
                            .append(" " + getResources().getString(R.string.default_account_name))
                            .create();
                    tvSendAccount.setText(spannableString);
                } else {
                    tvSend.setText("-" + NumberUtil.getPot6f(mInfo.getValue()) + " " + symbol);
                    tvSend.setTextColor(getResources().getColor(R.color.color_coin_get));
                    String accountName = DaoHelper.getDalderaMsgManager().getAccount(walletId1).getWalletAccount();
                    CharSequence spannableString = new SpanUtils()
                            .appendImage(R.mipmap.icon_tx_device, 2)
                            .append(" " + accountName)
                            .create();
                    tvSendAccount.setText(spannableString);
                }

                tvSendAddress.setText(mInfo.getFromAddress());
            }
            // The recipient side mirrors the sender side with a plus sign and the receive colour;
            // its address is shown in every case.
            String id = mInfo.getReciveAddress();
            String walletId2 = DaoHelper.getAddressManager().queryWalletID(id, cointype.getCoinID());
            tvRreceiveAddress.setText(mInfo.getReciveAddress());
            if (TextUtils.isEmpty(walletId2)) {
                tvRreceive.setText(NumberUtil.getPot6f(mInfo.getValue()) + " " + symbol);
            } else {
                tvRreceive.setText("+" + NumberUtil.getPot6f(mInfo.getValue()) + " " + symbol);
                tvRreceive.setTextColor(getResources().getColor(R.color.color_coin_send));
                if ("default_id".equals(walletId2)) {
                    CharSequence spannableString = new SpanUtils()
                            .appendImage(R.mipmap.icon_tx_device, 2)
                            .append(" " + getResources().getString(R.string.default_account_name))
                            .create();
                    tvRreceiveAccount.setText(spannableString);

                } else {
                    String accountName = DaoHelper.getDalderaMsgManager().getAccount(walletId2).getWalletAccount();
                    CharSequence spannableString = new SpanUtils()
                            .appendImage(R.mipmap.icon_tx_device, 2)
                            .append(" " + accountName)
                            .create();
                    tvRreceiveAccount.setText(spannableString);
                }
            }


            // Confirmations are the latest known height minus the inclusion block plus one:
            // newBlock 100 and block 95 give 6. If either value is 0, the mempool text is shown
            // instead.
            long ll = coinMessageModel.getNewBlock();
            long txInblock = mInfo.getTxInblock();
            if (ll == 0L || txInblock == 0L) {
                mBlock.setText("" + getResources().getString(R.string.text_in_mepool));
            } else {
                mBlock.setText(txInblock + " ( " + ((ll - txInblock) + 1) + getResources().getString(R.string.text_txdetail_confrim) + " )");
            }
            // Nonce, gas price, gas limit, gas used and fee are written only when the record holds
            // a non-zero or non-empty value; otherwise the layout's default text remains.
            if (mInfo.getNonce() != 0) {
                mNonce.setText(mInfo.getNonce() + "");
            }

            if (mInfo.getGasPrice() != 0) {
                // Gas price is held in Gwei, as set through EthUtil.toShannon in the handler.
                mGasPrice.setText(NumberUtil.setFormate(mInfo.getGasPrice() + "") + " " + "Gwei");
            }
            if (mInfo.getGasLimit() != 0) {
                mGasLimit.setText(NumberUtil.getPot6f(mInfo.getGasLimit() + "") + "");
            }
            if (!TextUtils.isEmpty(mInfo.getGasUsed())) {
                mGasUsed.setText(NumberUtil.getPot6f(mInfo.getGasUsed() + "") + "");
            }

            if (!StringUtil.isEmpty(mInfo.getFee())) {
                mFee.setText(mInfo.getFee() + " " + cointype.getSymbol());
            }

            // For a mined coin transaction (not a token) with a known sender, this shows the
            // confirmation count in mSureNum, computed from this coin's stored height. It also
            // starts a balance query at that block on a new thread.
            if (mInfo.getTxInblock() != 0) {
                if (StringUtil.isEmpty(mInfo.getFromAddress()) || isToken) {

                } else {
                    CoinMessageModel coinMsgByID = DaoHelper.getCoinMsgManager().getCoinMsgByID(cointype.getCoinID());
                    if (coinMsgByID.getNewBlock() != 0L) {
                        int sureNum = 0;
                        if (mInfo.getTxInblock() != 0) {
                            sureNum = (int) ((coinMsgByID.getNewBlock() - mInfo.getTxInblock()) + 1);
                            mSureNum.setText("(" + (sureNum) + " " + getResources().
                                    getString(R.string.text_txdetail_confrim) + ")");
                        } else {
                            mSureNum.setText("(" + 0 + " " + getResources().
                                    getString(R.string.text_txdetail_confrim) + ")");
                        }

                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The block number is sent to the node as a hex string.
                            getBalance(mInfo.getFromAddress(), EthUtil.toHexString(mInfo.getTxInblock() + ""));
                        }
                    }).start();

                }
            }
            // Writes back whatever fields the latest lookups set on mInfo.
            DaoHelper.getTxRecordManager().getTxRecordDao().update(mInfo);
        } catch (Exception e) {

        }

    }

    /**
     * Dispatches RPC replies by message code; the WeakHandler base passes the activity reference
     * along with each message.
     */
    class ResponseHandler extends WeakHandler<EthTxDetailsActivity> {
        public ResponseHandler(EthTxDetailsActivity reference) {
            super(reference);
        }

        @Override
        protected void weakHandleMessage(EthTxDetailsActivity reference, Message msg) {
            // Every reply, success or failure, first ends the refresh spinner and closes the
            // progress dialog.
            swipelayout.setRefreshing(false);
            dismiss();
            switch (msg.what) {
                case MSG_GETXMSG_SUCESS:
                    String infoResult = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(infoResult);
                        // A JSON-RPC error object is shown in a toast as its code and message, and
                        // nothing is updated.
                        if (jsonObject.has("error")) {
                            JSONObject error = jsonObject.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            Toast.makeText(mContext, code + message, Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (jsonObject.has("result")) {
                                if (!StringUtil.isEmpty(jsonObject.getString("result"))) {
                                    mInfo.setTxHash(result.getString("hash"));
                                    // org.json returns the text "null" for a JSON null, which is
                                    // what a still-pending transaction has as blockNumber; in that
                                    // case the stored block stays as it was.
                                    if (result.getString("blockNumber") != null && !result.getString("blockNumber").equals("null")) {
                                        mInfo.setTxInblock(Integer.parseInt(EthUtil.BigHexToString(result.getString("blockNumber"))));
                                    }
                                    mInfo.setFromAddress(result.getString("from"));
                                    // Hex quantities are converted by EthUtil.BigHexToString
                                    // before parsing; gasPrice goes through toShannon, so it is
                                    // stored in Gwei.
                                    mInfo.setNonce(Integer.parseInt(EthUtil.BigHexToString(result.getString("nonce"))));
                                    mInfo.setGasPrice(Double.parseDouble(EthUtil.toShannon(result.getString("gasPrice"))));
                                    mInfo.setGasLimit(Double.parseDouble(EthUtil.BigHexToString(result.getString("gas"))));
                                    mInfo.setBlockHash(result.getString("blockHash"));
                                }
                            }
                            if (!result.isNull("input")) {
                                String input = result.getString("input");
                                if (!StringUtil.isEmpty(input)) {
                                    // Only an input of exactly 138 characters is used. Characters
                                    // 34 to 73 (40 hex digits) become the recipient with a 0x
                                    // prefix, and any other input leaves mReciveStr unchanged.
                                    if (input.length() == 138) {
                                        mReciveStr = "0x" + input.substring(34, 74);//获取input中的收款地址
                                    }
                                }
                            }

                            if (mInfo == null) {
                                return;
                            }
                            // Views are redrawn with the new data before the height and gas-used
                            // lookups start, because their replies overwrite parts of the same
                            // views.
                            updateView();
                            new Thread(getBlockHeight).start();
                            new Thread(getGasused).start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case MSG_GETXMSG_FAIL:
                    // When the lookup fails and the record still holds a signed raw transaction,
                    // it is broadcast again through sendTx before the failure toast appears.
                    if (!TextUtils.isEmpty(mInfo.getRawTx())) {
                        sendTx(mInfo.getRawTx());
                    }
                    Toast.makeText(mContext, getResources().getString(R.string.text_gettxmsg_fail), Toast.LENGTH_SHORT).show();
                    break;

                case MSG_BLOCK_HEIGHT_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_getblockheigh_fail), Toast.LENGTH_SHORT).show();
                    break;

                case MSG_BLOCK_HEIGHT_SUCESS:
                    String result = (String) msg.obj;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        if (object.has("error")) {
                            JSONObject error = object.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            Toast.makeText(mContext, code + message, Toast.LENGTH_SHORT).show();
                        } else {
                            String height = object.getString("result");
                            String blockHeight = null;
                            if (!StringUtil.isEmpty(height)) {
                                blockHeight = EthUtil.BigHexToString(height);
                            }
                            if (mInfo.getTxInblock() != 0) {
                                // Confirmations from the fresh height: height 1000 and block 990
                                // give 11.
                                int confirm = Integer.parseInt(blockHeight) - mInfo.getTxInblock() + 1;
                                mBlock.setText(mInfo.getTxInblock() + " (" + confirm + " " + getResources().
                                        getString(R.string.text_txdetail_confrim) + ")");
                            } else {
                                mBlock.setText("" + getResources().getString(R.string.text_in_mepool));
                            }

                            // Stores the fetched height for this coin, so later updateView calls
                            // can compute confirmations without a network call.
                            DaoHelper.getCoinMsgManager().updateBlockHeight(cointype.getCoinID(), Integer.parseInt(blockHeight));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;

                case MSG_BLOCKMSG_SUCESS:
                    String blockResult = (String) msg.obj;
                    JSONObject blockObject = null;
                    try {
                        blockObject = new JSONObject(blockResult);
                        if (blockObject.has("error")) {
                            JSONObject error = blockObject.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            Toast.makeText(mContext, code + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_BLOCKMSG_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_getblockmsg_fail), Toast.LENGTH_SHORT).show();

                    break;
                case MSG_GETBALANCE_SUCESS:
                    String resultBalance = (String) msg.obj;
                    JSONObject neoObject = null;
                    try {
                        neoObject = new JSONObject(resultBalance);
                        String result1 = neoObject.getString("result");
                        String s = EthUtil.ETHToStr(result1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;

                case MSG_GASUSED_SUCESS:
                    String resultgasused = (String) msg.obj;
                    JSONObject json = null;
                    try {
                        json = new JSONObject(resultgasused);
                        if (json.has("error")) {
                            JSONObject error = json.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            Toast.makeText(mContext, code + message, Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject result1 = json.getJSONObject("result");
                            // Gas used comes from the receipt's hex gasUsed field.
                            gasused = Long.parseLong(EthUtil.BigHexToString(result1.getString("gasUsed")));
                            mGasUsed.setText(gasused + "");
                            // Fee in wei is gas price in Gwei × gas used × 10^9. For 20 Gwei and
                            // 21000 gas that is 4.2E14, which is then turned into hex and
                            // formatted through ETHToStr.
                            double mul = NumberUtil.mul(NumberUtil.mul(mInfo.getGasPrice(), gasused), 1E9);//1Gwei = 10^9 Wei
                            String feeHex = EthUtil.toHexString(NumberUtil.setFormate(mul + ""));
                            mFee.setText(NumberUtil.setFormate(EthUtil.ETHToStr(feeHex)) + " " + cointype.getSymbol());

                            // Fee and gas used are saved on the record, so the next updateView
                            // shows them without another request.
                            mInfo.setFee(NumberUtil.setFormate(EthUtil.ETHToStr(feeHex)));
                            mInfo.setGasUsed(gasused + "");
                            DaoHelper.getTxRecordManager().getTxRecordDao().updateInTx(mInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_GASUSED_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_getgasused_fail), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }


    /**
     * Requests the balance of address at the given hex block; the reply arrives as
     * MSG_GETBALANCE_SUCESS or NSG_GETBALANCE_FAIL.
     */
    public void getBalance(String address, String hexBlock) {
        RpcClient rpcClient = new RpcClient();
        rpcClient.post(mUrl, RpcClient.getBalanceRequest(address, hexBlock), new ResultCallback() {
            @Override
            public void onSucess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = MSG_GETBALANCE_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(NSG_GETBALANCE_FAIL);
            }
        });
    }


    /**
     * Asks the node at mUrl for the latest block number; the handler turns it into a confirmation
     * count.
     */
    public void getBlockHeight() {
        RpcClient rpcClient = new RpcClient();
        rpcClient.post(mUrl, RpcClient.blockHeightRequest(), new ResultCallback() {
            @Override
            public void onSucess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = MSG_BLOCK_HEIGHT_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(MSG_BLOCK_HEIGHT_FAIL);

            }
        });
    }


    /**
     * Runs the same transaction lookup as getTxDetail.
     */
    Runnable getBalanceByHeight = new Runnable() {
        @Override
        public void run() {
            getTxMsg(mTxhash);

        }
    };

    /**
     * Fetches a block by hash; the handler only reports an error object or a failure from this
     * reply.
     */
    public void getBlockMessage(String blockHash) {
        RpcClient rpcClient = new RpcClient();
        rpcClient.post(mUrl, RpcClient.blockByHashRequest(blockHash), new ResultCallback() {
            @Override
            public void onSucess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = MSG_BLOCKMSG_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(MSG_BLOCKMSG_FAIL);

            }
        });
    }

    /**
     * Requests the receipt for hash, from which the handler reads gasUsed and derives the fee.
     */
    public void getGasused(String hash) {
        RpcClient rpcClient = new RpcClient();
        rpcClient.post(mUrl, RpcClient.gasUsedRequest(hash), new ResultCallback() {
            @Override
            public void onSucess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = MSG_GASUSED_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(MSG_GASUSED_FAIL);

            }
        });
    }

    /**
     * Started after each successful transaction lookup, using the current mTxhash.
     */
    Runnable getGasused = new Runnable() {
        @Override
        public void run() {
            getGasused(mTxhash);

        }
    };

    /**
     * Looks up the transaction by hash. This is the start of the refresh chain begun by initData
     * and onRefresh.
     */
    public void getTxMsg(String hash) {
        RpcClient rpcClient = new RpcClient();
        rpcClient.post(mUrl, RpcClient.txByHashRequest(hash), new ResultCallback() {
            @Override
            public void onSucess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = MSG_GETXMSG_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(MSG_GETXMSG_FAIL);

            }
        });
    }

    /**
     * Depends on mInfo's block hash, which is filled in by a successful transaction lookup.
     */
    Runnable getBlockDetail = new Runnable() {
        @Override
        public void run() {
            getBlockMessage(mInfo.getBlockHash());

        }
    };
    Runnable getBlockHeight = new Runnable() {
        @Override
        public void run() {
            getBlockHeight();

        }
    };

    /**
     * Broadcasts a signed raw transaction to mUrl; the reply is posted as MSG_BROAD_SUCESS or
     * MSG_BROAD_FAIL.
     */
    public void sendTx(String info) {
        RpcClient rpcClient = new RpcClient();
        rpcClient.post(mUrl, RpcClient.sendRawTxRequest(info), new ResultCallback() {
            @Override
            public void onSucess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = MSG_BROAD_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(MSG_BROAD_FAIL);

            }
        });
    }


    /*
 *透明度
 * */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; used to dim it behind the popups.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * The title button opens the share sheet, the hash text copies the hash, the address texts
     * open the address popup, and the explorer link opens WebViewActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                showSharePop();
                break;

            case R.id.text_tx:
                // Copying is skipped when the hash is empty.
                if (!StringUtil.isEmpty(mTxhash)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mTxhash);
                    Toast.makeText(mContext, getResources().getString(R.string.text_copy_success_ok), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tvSendAddress:
                showPopUpWindow(mInfo.getFromAddress());
                break;
            case R.id.tvRreceiveAddress:
                // For tokens, the popup uses the recipient parsed from the transaction input,
                // which is null until a lookup has set it.
                if (isToken) {
                    showPopUpWindow(mReciveStr);
                } else {
                    showPopUpWindow(mInfo.getReciveAddress());
                }
                break;
            case R.id.chrome_tx:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The explorer URL is built from the coin type and hash, the same way as the
                // shared link.
                intent.putExtra("url", CoinUtil.getTxdetailUrl(cointype, mInfo.getTxHash()));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }


}
