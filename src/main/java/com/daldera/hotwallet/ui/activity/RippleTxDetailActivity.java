/*
 * Shows one ledger transaction's details, starting from a record saved on the device and then
 * refreshing it over the network. onCreate binds the views; initView reads the record from the
 * intent and creates the progress dialog; initData resolves the coin type, fills the labels from
 * the stored record and starts a fetch through onRefresh. getTradeDetail posts the raw response or
 * a failure code to mHandler, which parses it, writes ledger, sequence, tag and addresses back
 * into the record, saves it with DaoHelper and redraws through upDateView. The title-bar button
 * opens a share popup linking to the transaction's web page.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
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
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShareUtils;
import com.daldera.hotwallet.utils.ShowUtils;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瑞波币交易详情页面
 */
public class RippleTxDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Tapping this view opens the transaction's web page; onClick tells it apart from the other
     * views by its ID.
     */
    @Bind(R.id.chrome_tx)
    TextView txChrome;
    // 记录
    @Bind(R.id.btn_details_record)
    Button btnRecord;
    // 刷新
    @Bind(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;
    // 备注
    @Bind(R.id.tv_details_tag)
    TextView tag;
    // Sequence
    @Bind(R.id.tv_squence)
    TextView sequence;
    // 备注所在布局，用于显示隐藏
    @Bind(R.id.tag_lay)
    LinearLayout mTagLay;
    // 瑞波币区块高度
    @Bind(R.id.tv_ledger)
    TextView ledger;

    /**
     * Gets the share icon in initView; taps on its container, btnTitleRight, open the share popup.
     */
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
    /**
     * tvSend, tvSendAccount and tvSendAddress form the sender row; upDateView fills them only when
     * the record has a from address.
     */
    @Bind(R.id.tvSend)
    TextView tvSend;
    @Bind(R.id.tvSendAccount)
    TextView tvSendAccount;
    @Bind(R.id.tvSendAddress)
    TextView tvSendAddress;
    /**
     * tvRreceive, tvRreceiveAccount and tvRreceiveAddress form the receiver row; upDateView fills
     * them only when the record has a receive address.
     */
    @Bind(R.id.tvRreceive)
    TextView tvRreceive;
    @Bind(R.id.tvRreceiveAccount)
    TextView tvRreceiveAccount;
    @Bind(R.id.tvRreceiveAddress)
    TextView tvRreceiveAddress;
    @Bind(R.id.tv_details_fee)
    TextView tvFee;
    /**
     * Tapping the hash copies it to the clipboard.
     */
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
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_coin_from)
    TextView coinFrom;
    /**
     * Set to this activity in onCreate after binding. The listeners, toasts and colour lookups use
     * it, so nothing that reads it may run before that assignment.
     */
    private Context mContext;

    private static final int ICS_DETAIL_SUCESS = 3;
    private static final int ICS_DETAIL_FAIL = 4;

    /**
     * The handler's success case is labelled with this constant, while getTradeDetail sends
     * COIN_DETAIL_SUCESS. Both are 17, so a detail response lands in that case. Changing either
     * value alone would send success messages to default, which stops the spinner but leaves the
     * progress dialog showing.
     */
    private static final int BROAD_COIN_SUCESS = 17;
    public static final int COIN_DETAIL_SUCESS = 17;
    /**
     * Sent for a non-success result, a body that cannot be parsed or a failed request. The handler
     * answers it with a toast and closes the progress dialog.
     */
    private static final int COIN_DETAIL_FAIL = 2;

    /**
     * Receives share results. Only a completed share shows a confirmation toast; errors and
     * cancellations are logged and otherwise ignored.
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
    };
    /**
     * cointype and symbol are set in initData from the record's coin ID. The handler, upDateView
     * and the share buttons all read them, so each depends on initData having got past those
     * lines.
     */
    private CoinType2 cointype;
    /**
     * Holds the record passed in the intent under "bic_record". The handler fills in its ledger,
     * sequence, memo and addresses from the network and saves it back.
     */
    private TxRecordModel mRecodModel;
    /**
     * Created in initView and shown in initData; dismiss() closes it when a fetch result arrives.
     */
    private ProgressDialog pd;
    private String symbol;

    /**
     * Created as an activity field on the main thread, so it delivers its messages on that thread,
     * and the view updates below run there whichever thread the HTTP callbacks post from.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // Every message, including unknown codes, ends the pull-to-refresh spinner.
            swipelayout.setRefreshing(false);

            switch (msg.what) {
                case BROAD_COIN_SUCESS:
                    dismiss();
                    String json = (String) msg.obj;
                    try {
                        // The response nests the ledger data under "transaction", with the
                        // transaction fields in its "tx" object. A missing key throws
                        // JSONException, which skips the rest of this case.
                        JSONObject allDetails = new JSONObject(json).getJSONObject("transaction");
                        JSONObject detail = allDetails.getJSONObject("tx");
                        // Amount and Fee arrive as raw strings and are converted by
                        // CoinUtil.getRippleValue before the symbol is appended. The result
                        // replaces the values initData showed from the stored record.
                        tvAmount.setText(CoinUtil.getRippleValue(detail.getString("Amount")) + " " + cointype.getSymbol());
                        tvFee.setText(CoinUtil.getRippleValue(detail.getString("Fee")) + " " + cointype.getSymbol());
                        String ledgerInde = allDetails.getString("ledger_index");
                        ledger.setText(ledgerInde);
                        String squence = detail.getString("Sequence");
                        sequence.setText(squence);
                        // Both strings are parsed to int and stored on the record; initData shows
                        // these stored values the next time the screen opens, before its own fetch
                        // completes.
                        mRecodModel.setXrpLedger(Integer.parseInt(ledgerInde));
                        mRecodModel.setXrpSequence(Integer.parseInt(squence));
                        // A destination tag is optional. When present, it is shown and stored as
                        // the memo; when absent, the whole tag row is hidden.
                        if (detail.has("DestinationTag")) {
                            mTagLay.setVisibility(View.VISIBLE);
                            tag.setText(detail.getString("DestinationTag"));
                            mRecodModel.setMemo(detail.getString("DestinationTag"));
                        } else
                            mTagLay.setVisibility(View.GONE);
                        // getString throws when Account or Destination is absent, and in that case
                        // the record is neither saved nor redrawn. An empty value leaves the
                        // stored address unchanged.
                        if (!TextUtils.isEmpty(detail.getString("Account")))
                            mRecodModel.setFromAddress(detail.getString("Account"));
                        if (!TextUtils.isEmpty(detail.getString("Destination")))
                            mRecodModel.setReciveAddress(detail.getString("Destination"));
                        // Persists the updated record before upDateView reads the addresses back
                        // from it.
                        DaoHelper.getTxRecordManager().getTxRecordDao().update(mRecodModel);
                        upDateView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The response text that onFailure puts in msg.obj is not read here; the user only
                // sees a generic failure toast.
                case COIN_DETAIL_FAIL:
                    ShowUtils.showShort(mContext, getResources().getString(R.string.text_gettrade_msg_fail));
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The null check is needed because pd stays null until initView runs.
     */
    private void dismiss() {
        if (pd != null)
            pd.dismiss();
    }

    /**
     * Requests the transaction by appending its hash to ApiUrls.rippleDataTxUrl, with no extra
     * parameters. A body whose "result" equals "success" is passed on whole in msg.obj, and the
     * handler parses it again. Every other outcome becomes COIN_DETAIL_FAIL: any other result
     * value, a body that is not JSON or lacks "result", and a transport failure. For example,
     * {"result":"error"} yields COIN_DETAIL_FAIL.
     */
    private void getTradeDetail(String hash) {
        HttpClient.getWithParams(ApiUrls.rippleDataTxUrl + hash, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String url, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("result").equals("success")) {
                        Message msg = Message.obtain();
                        msg.what = COIN_DETAIL_SUCESS;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(COIN_DETAIL_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(COIN_DETAIL_FAIL);
                }
            }

            @Override
            public void onFailure(String responseString) {
                Message msg = mHandler.obtainMessage();
                msg.what = COIN_DETAIL_FAIL;
                msg.obj = responseString;
                mHandler.sendMessage(msg);
            }
        }));
    }

    /**
     * Runs after initView, which supplies mRecodModel and pd. It shows the stored values first so
     * the screen is filled while onRefresh fetches fresh data. Any exception, such as a null
     * record from a missing intent extra, shows a failure toast and closes the activity.
     */
    private void initData() {
        try {
            pd.show();
            cointype = CoinTypeRegistry.getCoinType(mRecodModel.getCoinID());
            symbol = cointype.getSymbol();
            tvTitle.setText(getResources().getString(R.string.text_trade_detail) + "-" + cointype.getSymbol());
            tvHash.setText(mRecodModel.getTxHash());
            tvTime.setText(TimeUtil.getDateToString(mRecodModel.getBlockTime()));
            String value = NumberUtil.getPot6f(mRecodModel.getValue());
            tvAmount.setText(value + " " + cointype.getSymbol());
            tvFee.setText(NumberUtil.getPot6f(mRecodModel.getFee()) + " " + cointype.getSymbol());
            // These show what the last successful fetch saved; the handler overwrites them when
            // the new response arrives.
            ledger.setText(mRecodModel.getXrpLedger() + "");
            sequence.setText(mRecodModel.getXrpSequence() + "");
            // Makes the tag text visible with the stored memo; the handler later decides whether
            // its row, mTagLay, stays shown.
            tag.setVisibility(View.VISIBLE);
            tag.setText(mRecodModel.getMemo());
            upDateView();
            // Starts the same request that a pull-to-refresh gesture does.
            onRefresh();
        } catch (Exception e) {
            ShowUtils.showShort(mContext, getResources().getString(R.string.text_gettrade_msg_fail));
            finish();
        }
    }

    /**
     * Must run before initData, because it reads the record from the intent extra "bic_record" and
     * builds the progress dialog that initData shows.
     */
    private void initView() {
        rightImg.setImageResource(R.mipmap.title_share);
        btnTitleRight.setOnClickListener(this);
        mRecodModel = (TxRecordModel) getIntent().getSerializableExtra("bic_record");

        txChrome.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        tvHash.setOnClickListener(this);
        swipelayout.setOnRefreshListener(this);
        pd = new ProgressDialog(RippleTxDetailActivity.this);
        pd.setMessage(getResources().getString(R.string.text_querying));
    }

    private PopupWindow sharePop;

    /**
     * Inflates the share layout and wires its five buttons to shareListener. The PopupWindow
     * itself is built only on the first call: full width, dismissed by outside taps, with a
     * background drawable set. At that point the window is also dimmed to alpha 0.7, and the
     * dismiss listener restores alpha 1. The popup is then shown at the bottom, with a freshly
     * inflated layout used only as the anchor view.
     */
    private void showSharePop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_sharesdk_view, null);
        TextView wx_circle = (TextView) popView.findViewById(R.id.wx_circle);
        TextView wx_friend = (TextView) popView.findViewById(R.id.wx_friend);
        TextView qq_friend = (TextView) popView.findViewById(R.id.qq_friend);
        TextView qq_circle = (TextView) popView.findViewById(R.id.qq_circle);
        TextView text_back = (TextView) popView.findViewById(R.id.text_back);

        wx_circle.setOnClickListener(shareListener);
        wx_friend.setOnClickListener(shareListener);
        qq_friend.setOnClickListener(shareListener);
        qq_circle.setOnClickListener(shareListener);
        text_back.setOnClickListener(shareListener);
        if (sharePop == null) {
            sharePop = new PopupWindow(popView);
            sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePop.setOutsideTouchable(true);
            sharePop.setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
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
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_accept_coin, null);
        sharePop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shared by all five popup buttons. Each share target first checks that its client app is
     * installed; if not, it shows a toast and returns with the popup still open. Otherwise it
     * closes the popup and sends a web-page share. The title is the symbol plus a label, the text
     * is the transaction hash and the link is the transaction's detail URL.
     */
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String shareTitle = cointype.getSymbol() + getResources().getString(R.string.text_deal);
            String shareContent = mRecodModel.getTxHash();
            String txDetailUrl = CoinUtil.getTxdetailUrl(cointype, mRecodModel.getTxHash());
            switch (v.getId()) {
                case R.id.wx_circle:
                    if (!ShareUtils.isWeixinInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_wechat));
                        return;
                    }
                    sharePop.dismiss();
                    Platform.ShareParams msapp = new Platform.ShareParams();
                    msapp.setShareType(Platform.SHARE_WEBPAGE);
                    msapp.setTitle(shareTitle);
                    msapp.setUrl(txDetailUrl);
                    msapp.setText(shareContent);
                    msapp.setImageUrl("http://static.example/app-front-file/share/88596824b67046118e002f0b1d9df2dc_ic_launcher.png");
                    Platform shareapp = ShareSDK.getPlatform(WechatMoments.NAME);
                    shareapp.setPlatformActionListener(shareL); // 设置分享事件回调
                    shareapp.share(msapp);
                    break;
                case R.id.wx_friend:
                    if (!ShareUtils.isWeixinInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_wechat));
                        return;
                    }
                    sharePop.dismiss();
                    Platform.ShareParams msftd = new Platform.ShareParams();
                    msftd.setShareType(Platform.SHARE_WEBPAGE);
                    msftd.setTitle(shareTitle);
                    msftd.setUrl(txDetailUrl);
                    msftd.setText(shareContent);
                    msftd.setImageUrl("http://static.example/app-front-file/share/88596824b67046118e002f0b1d9df2dc_ic_launcher.png");
                    Platform shareftd = ShareSDK.getPlatform(Wechat.NAME);
                    shareftd.setPlatformActionListener(shareL); // 设置分享事件回调
                    shareftd.share(msftd);
                    break;
                // The QQ and QZone targets set the link through setTitleUrl, while the two Wechat
                // targets use setUrl.
                case R.id.qq_friend:
                    if (!ShareUtils.isQQClientInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_qq));
                        return;
                    }
                    sharePop.dismiss();
                    Platform.ShareParams qmsf = new Platform.ShareParams();
                    qmsf.setShareType(Platform.SHARE_WEBPAGE);
                    qmsf.setImageUrl("http://static.example/app-front-file/share/88596824b67046118e002f0b1d9df2dc_ic_launcher.png");
                    qmsf.setTitleUrl(txDetailUrl); // 标题的超链接
                    qmsf.setTitle(shareTitle);
                    qmsf.setText(shareContent);
                    Platform qqsf = ShareSDK.getPlatform(QQ.NAME);
                    qqsf.setPlatformActionListener(shareL);
                    qqsf.share(qmsf);
                    break;
                case R.id.qq_circle:
                    if (!ShareUtils.isQQClientInstalled(mContext)) {
                        showToast(getResources().getString(R.string.noinstall_qq));
                        return;
                    }
                    sharePop.dismiss();
                    Platform.ShareParams qmsq = new Platform.ShareParams();
                    qmsq.setShareType(Platform.SHARE_WEBPAGE);
                    qmsq.setImageUrl("http://static.example/app-front-file/share/88596824b67046118e002f0b1d9df2dc_ic_launcher.png");
                    qmsq.setTitleUrl(txDetailUrl); // 标题的超链接
                    qmsq.setTitle(shareTitle);
                    qmsq.setText(shareContent);
                    Platform qqsq = ShareSDK.getPlatform(QZone.NAME);
                    qqsq.setPlatformActionListener(shareL);
                    qqsq.share(qmsq);
                    break;
                // The back button only closes the popup.
                case R.id.text_back:
                    sharePop.dismiss();
                    break;
            }
        }
    };

    /**
     * Fills the coin label and the direction, sender and receiver rows from mRecodModel and
     * symbol, so cointype and symbol must already be set. The coin name is the Chinese or the
     * English name, chosen by BaseApplicationLike.isZh().
     */
    private void upDateView() {
        String type;
        if (BaseApplicationLike.isZh())
            type = cointype.getCnName();
        else
            type = cointype.getName();
        tvCoinType.setText(symbol + "(" + type + ")");
        String value = NumberUtil.getPot6f(mRecodModel.getValue());
        // txType picks the direction. 0 shows the send label and "-" before the amount; 1 shows
        // the receive label and "+"; 2 shows the to-self label with "--" instead of an amount; any
        // other value leaves the label empty. For example, a type-1 record whose formatted value
        // is "12" with symbol S reads "+12 S".
        if (mRecodModel.getTxType() == 0) {
            tvTxType.setText(getResources().getString(R.string.text_txtype_send));
            tvTxAmount.setText("-" + value + " " + symbol);
            tvTxAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_get));
        } else if (mRecodModel.getTxType() == 1) {
            tvTxType.setText(getResources().getString(R.string.text_txtype_get));
            tvTxAmount.setText("+" + value + " " + symbol);
            tvTxAmount.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
        } else if (mRecodModel.getTxType() == 2) {
            tvTxType.setText(getResources().getString(R.string.tx_send_oneself));
            tvTxAmount.setText("--");
        } else {
            tvTxType.setText("");
        }
        // The from address is looked up among the stored addresses for this coin. No wallet ID
        // means an outside sender, shown as the plain amount and address. A match shows the amount
        // as negative, with an account label and a device icon.
        if (!TextUtils.isEmpty(mRecodModel.getFromAddress())) {
            String walletId = DaoHelper.getAddressManager().queryWalletID(mRecodModel.getFromAddress(), cointype.getCoinID());
            if (TextUtils.isEmpty(walletId)) {
                tvSend.setText(NumberUtil.getPot6f(mRecodModel.getValue()) + " " + symbol);
                tvSendAddress.setText(mRecodModel.getFromAddress());
            } else {
                tvSend.setText("-" + NumberUtil.getPot6f(mRecodModel.getValue()) + " " + symbol);
                tvSend.setTextColor(getResources().getColor(R.color.color_coin_get));
                // "default_id" marks the default account, which is labelled from a string
                // resource; any other ID is looked up through DaoHelper for its account name.
                if ("default_id".equals(walletId)) {
                    tvSendAccount.setText(new SpanUtils().appendImage(R.mipmap.icon_tx_device, 2).append(" " + getResources().getString(R.string.default_account_name)).create());
                } else {
                    tvSendAccount.setText(new SpanUtils().appendImage(R.mipmap.icon_tx_device, 2).append(" " + DaoHelper.getDalderaMsgManager().getAccount(walletId).getWalletAccount()).create());
                }
                tvSendAddress.setText(mRecodModel.getFromAddress());
            }
        }
        // The receiver row mirrors the sender row. The address and plain amount are set first; if
        // a wallet ID is found for the address, the amount switches to "+" and the account label
        // is added.
        if (!TextUtils.isEmpty(mRecodModel.getReciveAddress())) {
            String walletId = DaoHelper.getAddressManager().queryWalletID(mRecodModel.getReciveAddress(), cointype.getCoinID());
            tvRreceiveAddress.setText(mRecodModel.getReciveAddress());
            tvRreceive.setText(NumberUtil.getPot6f(mRecodModel.getValue()) + " " + symbol);
            if (!TextUtils.isEmpty(walletId)) {
                tvRreceive.setText("+" + NumberUtil.getPot6f(mRecodModel.getValue()) + " " + symbol);
                tvRreceive.setTextColor(getResources().getColor(R.color.color_coin_send));
                tvRreceiveAddress.setText(mRecodModel.getReciveAddress());
                if ("default_id".equals(walletId)) {
                    tvRreceiveAccount.setText(new SpanUtils().appendImage(R.mipmap.icon_tx_device, 2).append(" " + getResources().getString(R.string.default_account_name)).create());
                } else {
                    tvRreceiveAccount.setText(new SpanUtils().appendImage(R.mipmap.icon_tx_device, 2).append(" " + DaoHelper.getDalderaMsgManager().getAccount(walletId).getWalletAccount()).create());
                }
            } else {
                tvRreceive.setText(NumberUtil.getPot6f(mRecodModel.getValue()) + " " + symbol);
            }
        }
    }

    /**
     * Handles taps on the web-page link, the hash and the title-bar share button. Opening the page
     * passes the detail URL and type 1 to WebViewActivity. Copying is skipped when the hash is
     * empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chrome_tx:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", CoinUtil.getTxdetailUrl(cointype, mRecodModel.getTxHash()));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_details_hash:
                if (!StringUtil.isEmpty(mRecodModel.getTxHash())) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mRecodModel.getTxHash());
                    Toast.makeText(mContext, getResources().getString(R.string.text_copy_success_ok), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_title_right:
                showSharePop();
                break;
        }
    }

    /**
     * The call order matters: ButterKnife.bind must fill the view fields before initView uses
     * them, and initView must set mRecodModel and pd before initData reads them. An analytics
     * event is logged on each creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_ripple_details);
        ButterKnife.bind(this);
        mContext = this;
        MobclickAgent.onEvent(mContext, "txrecord_detail");
        initView();
        initData();
        addBackEvent();
    }

    /**
     * Called both by pull-to-refresh and by initData. Each call issues a new request for the
     * record's hash, and the handler turns the spinner off when a result arrives.
     */
    @Override
    public void onRefresh() {
        getTradeDetail(mRecodModel.getTxHash());
    }
}
