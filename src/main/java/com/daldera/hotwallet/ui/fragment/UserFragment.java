/*
 * Builds the user tab screen, which shows login state and sends each row tap to another screen.
 * onCreateView inflates the layout and calls initView, which finds the widgets, reads the stored
 * token, registers this fragment as the click listener and fills in the version label. onResume
 * rereads the stored account name, token, uid and avatar URL each time the fragment comes back to
 * the front, and switches between the login row and the signed-in header. The token held in mToken
 * decides whether taps on the avatar and the account row open the account screen. A Handler acts
 * on posted messages: it compares versions and shows update dialogs, or it clears the stored
 * token.
 */
package com.daldera.hotwallet.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.BcxChain;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.WalletTransaction;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.base.DALDERA;
import com.daldera.hotwallet.ui.activity.AboutActivity;
import com.daldera.hotwallet.ui.activity.AddAddressActivity;
import com.daldera.hotwallet.ui.activity.EthTokenListActivity;
import com.daldera.hotwallet.ui.activity.HelpAndFeedActivity;
import com.daldera.hotwallet.ui.activity.HelperActivity;
import com.daldera.hotwallet.ui.activity.LoginActivity;
import com.daldera.hotwallet.ui.activity.MakeQrActivity;
import com.daldera.hotwallet.ui.activity.RecommendFeeListActivity;
import com.daldera.hotwallet.ui.activity.SetAccountActivity;
import com.daldera.hotwallet.ui.activity.ToolActivity;
import com.daldera.hotwallet.ui.activity.TxRecordListActivity;
import com.daldera.hotwallet.ui.activity.UserAccountActivity;
import com.daldera.hotwallet.ui.activity.WalletCommonActivity;
import com.daldera.hotwallet.ui.activity.WalletSettingsActivity;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import org.bitcoinj.core.Utils;

/**
 * Acts as its own OnClickListener, so every view registered in initView goes through the single
 * onClick method, which chooses a branch by view id.
 */
public class UserFragment extends Fragment implements View.OnClickListener {
    /**
     * Has the same value as the message code whose handler case compares versions; the handler
     * switches on the literal 1, so the two must change together.
     */
    public static final int VERSION_CALLBACK = 1;
    private View mView;
    private TextView mRecomendFee;
    private TextView mColdSetting;
    private TextView mVersion;
    private TextView mSetLanguage;
    private RelativeLayout mVersionLay;
    private RelativeLayout mAbout;
    /**
     * Shared by most onClick branches; each branch sets it to a new intent before starting the
     * activity, so no value carries over from one click to the next.
     */
    private Intent mIntent = null;
    private TextView mBuyDaldera;
    private Context mContext;
    TextView mAccount;
    RelativeLayout mLoginLay;
    private TextView mLogin;
    private TextView mRegister;
    private TextView mTxRecord;
    private TextView mContact;
    private TextView mGetQr;
    private TextView mGetToken;
    private TextView mMoreSet;
    private ImageView mheadsculpture;
    /**
     * Stored login token, where an empty string means signed out; it is set in initView, refreshed
     * in onResume and checked before the account screen opens.
     */
    private String mToken;
    private TextView monline_service;
    private TextView mTitle;
    private RelativeLayout mRight_img_lay;
    private ImageView mRight_img;
    private TextView mWallet_settings;
    /**
     * Account name read from preferences in onResume and shown in the signed-in header.
     */
    private String mAccountStr;
    private TextView mWallet_common;
    private TextView muserName;
    private TextView muserId;
    private TextView wallet_help;
    private TextView mWallet_user_feedback;
    private LinearLayout username_id_layout;
    private ImageView user_head_sculpture1;
    private RelativeLayout account_layout;

    private LinearLayout ll_head;

    private TextView tvTool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the layout root's own layout_* attributes are not resolved
        // against the container; the view is stored because initView looks up every widget through
        // it.
        mView = inflater.inflate(R.layout.fragment_user, null);
        // Must be set before initView, which uses it to read preferences.
        mContext = getContext();
        initView();
        return mView;
    }
    /**
     * Builds the label from this package's installed versionName with "V " in front of it; any
     * exception during the package lookup gives the literal "0" instead.
     */
    private String getAppInfo() {
        try {
            String pkName = getActivity().getPackageName();
            String versionName = getActivity().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            return "V " + versionName;
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * Loads the avatar URL as a bitmap, scaled to 200x200 and center-cropped, and caches the
     * downloaded source on disk. The placeholder shown until the image arrives is picked by the
     * same Japan tag check that onResume uses for the signed-out avatar.
     */
    private void initGlide(String head) {
        int placeHolder = FengShenVersionUtils.getJapanTag() ? R.mipmap.head_logo_jp : R.mipmap.head_logo;
        Glide.with(mContext)
                .load(head)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(200, 200)
                .dontAnimate()
                .centerCrop()
                .placeholder(placeHolder)
                .into(new BitmapImageViewTarget(mheadsculpture) {
                    // The default target first sets the square bitmap, and this override then
                    // replaces it with a circular drawable made from the same bitmap, so the
                    // avatar is drawn round.
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        super.setResource(bitmap);
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        mheadsculpture.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }
    private void initView(){
        // Read here as well as in onResume, so a click that arrives before the first onResume
        // still sees the stored token.
        mToken = (String) SpfHelper.getParam(mContext,"daldera_account_token", "");
        mRecomendFee = mView.findViewById(R.id.text_best_fee);
        mColdSetting = mView.findViewById(R.id.cold_wallet_setting);
        mVersion = mView.findViewById(R.id.text_version);
        mSetLanguage = mView.findViewById(R.id.btn_choice_language);
        mVersionLay = mView.findViewById(R.id.lay_checkversion);
        mAbout = mView.findViewById(R.id.lay_about);
        mBuyDaldera = mView.findViewById(R.id.buy_wallet);
        mAccount = mView.findViewById(R.id.tv_account);
        mLoginLay = mView.findViewById(R.id.login_lay);
        mLogin = mView.findViewById(R.id.tv_login);
        mRegister = mView.findViewById(R.id.tv_register);
        mTxRecord = mView.findViewById(R.id.tv_txrecord);
        mContact = mView.findViewById(R.id.tv_contact);
        mGetQr = mView.findViewById(R.id.get_qr);
        mGetToken = mView.findViewById(R.id.get_token);
        mMoreSet = mView.findViewById(R.id.more_setting);
        mheadsculpture = mView.findViewById(R.id.user_head_sculpture);
        monline_service = mView.findViewById(R.id.wallet_online_service);
        mTitle = mView.findViewById(R.id. title);
        mRight_img_lay = mView.findViewById(R.id.right_img_lay);
        mRight_img = mView.findViewById(R.id.right_img);
        // The right-hand header image gets an icon and a listener, but its container is hidden
        // further down, so it does not show by default.
        mRight_img.setBackgroundResource(R.mipmap.more);
        mTitle.setText(getResources().getString(R.string.text_user));
        muserName = mView.findViewById(R.id.user_name);
        muserId = mView.findViewById(R.id.user_id);
        mWallet_settings = mView.findViewById(R.id.wallet_settings);
        mWallet_common = mView.findViewById(R.id.wallet_common);
        wallet_help = mView.findViewById(R.id.wallet_help);
        mWallet_user_feedback = mView.findViewById(R.id.wallet_user_feedback);
        username_id_layout =  mView.findViewById(R.id.username_id_layout);
        user_head_sculpture1 = mView.findViewById(R.id.user_head_sculpture1);
        account_layout = mView.findViewById(R.id.account_layout);
        tvTool = mView.findViewById(R.id.tv_tool);
        ll_head = mView.findViewById(R.id.ll_head);
        mRecomendFee.setOnClickListener(this);
        mColdSetting.setOnClickListener(this);
        mBuyDaldera.setOnClickListener(this);
        mVersionLay.setOnClickListener(this);
        mSetLanguage.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mTxRecord.setOnClickListener(this);
        mContact.setOnClickListener(this);
        mGetQr.setOnClickListener(this);
        mGetToken.setOnClickListener(this);
        mMoreSet.setOnClickListener(this);
        mheadsculpture.setOnClickListener(this);
        // Fills the version label once, at view creation, from getAppInfo.
        mVersion.setText(getAppInfo());
        mRight_img_lay.setOnClickListener(this);
        monline_service.setOnClickListener(this);
        mWallet_settings.setOnClickListener(this);
        mWallet_common.setOnClickListener(this);
        wallet_help.setOnClickListener(this);
        mWallet_user_feedback.setOnClickListener(this);
        account_layout.setOnClickListener(this);
        mRight_img_lay.setVisibility(View.GONE);
        tvTool.setOnClickListener(this);

        // When the Japan tag is set, the help row and the buy row are hidden, so their click
        // branches cannot be reached from the screen.
        if (FengShenVersionUtils.getJapanTag()){
            wallet_help.setVisibility(View.GONE);
            mBuyDaldera.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; each id matches a widget registered in
        // initView, and ids with no case fall through to the empty default.
        switch (view.getId()){
            case R.id.text_best_fee:
                startActivity(new Intent(mContext, RecommendFeeListActivity.class));
                break;
            case R.id.lay_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.lay_checkversion:

                break;
            case R.id.buy_wallet:
                // Logs an analytics event before leaving the app, so the event is recorded even if
                // the browser takes over.
                MobclickAgent.onEvent(mContext, "pay_daldera");
                Intent intent = new Intent();
                // A bare VIEW intent with an https URI lets the system pick whichever app handles
                // web links.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.hardware-wallet.example/product");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.get_token:
                mIntent = new Intent(mContext, EthTokenListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.more_setting:

                break;
            case R.id.tv_contact:
                mIntent = new Intent(mContext, AddAddressActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_txrecord:
                mIntent = new Intent(mContext, TxRecordListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_register:

                mIntent = new Intent(mContext, SetAccountActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_login:

                mIntent = new Intent(mContext, LoginActivity.class);
                startActivity(mIntent);
                break;
            case R.id.cold_wallet_setting:

                break;
            case R.id.get_qr:
                mIntent = new Intent(mContext, MakeQrActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_choice_language:

                break;
            case R.id.user_head_sculpture:
                // Opens the account screen only when a token is stored; a tap while signed out
                // does nothing.
                if(!StringUtil.isEmpty(mToken)){
                    mIntent = new Intent(mContext, UserAccountActivity.class);
                    startActivity(mIntent);
                }

                break;
            case R.id.wallet_settings:
                mIntent = new Intent(mContext, WalletSettingsActivity.class);
                startActivity(mIntent);
                break;
            case R.id.wallet_online_service:
                mIntent = new Intent(mContext, HelperActivity.class);
                startActivity(mIntent);
                break;

            case R.id.wallet_user_feedback:
                mIntent = new Intent(mContext, HelpAndFeedActivity.class);
                startActivity(mIntent);
                // Runs after the feedback screen is started, inside the same click, so its work
                // happens on the main thread while that activity launches.
                testMethod();
                break;

            case R.id.wallet_common:
                mIntent = new Intent(mContext, WalletCommonActivity.class);
                startActivity(mIntent);
                break;
            case R.id.account_layout:
                // Same token check as the avatar branch: the account row leads to the account
                // screen only when signed in.
                if(!StringUtil.isEmpty(mToken)) {
                    mIntent = new Intent(mContext, UserAccountActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_tool:
               // Reads the push registration ID from JPush before opening the tool screen.
               String rid = JPushInterface.getRegistrationID(mContext);
                mIntent = new Intent(mContext, ToolActivity.class);
                startActivity(mIntent);
                break;
            default:
        }
    }

    /**
     * An anonymous Handler subclass that holds a reference to this fragment. Message 1 carries
     * "version", "isupdate" and "downloadUrl" strings in its Bundle, and messages 2 and 3 both
     * clear the stored token.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 1:
                    // Looks up the installed package through the activity, so it needs the
                    // fragment to be attached when the message is handled.
                    PackageManager pm = getActivity().getPackageManager();
                    PackageInfo pi = null;

                    try {
                        // Looked up by a fixed package name, so this reports the app's own version
                        // only while the application id stays com.daldera.hotwallet.
                        pi = pm.getPackageInfo("com.daldera.hotwallet", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The comparison is exact string equality, so any difference between the
                    // installed versionName and serverVersion counts as an update; for example
                    // "1.2" and "1.2.0" do not match.
                    String version = pi.versionName;
                    Bundle b = msg.getData();
                    String serverVersion = b.getString("version");
                    String isupdate = b.getString("isupdate");
                    String downloadUrl = b.getString("downloadUrl");
                    if (!version.equals(serverVersion)) {
                        // An isupdate value of "1" chooses the forced path, a dialog that offers
                        // only exit or update. Any other value gets an optional reminder that can
                        // be cancelled.
                        if (isupdate.equals("1")) {
                            AlertDialog mDialog = new AlertDialog.Builder(mContext)
                                    .setTitle(getResources().getString(R.string.text_version_update))
                                    .setMessage(getResources().getString(R.string.text_version_need_update))
                                    .setNegativeButton(getResources().getString(R.string.text_exit), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // First lets the application object run its exit
                                            // routine, then kills the process, so the user cannot
                                            // keep the outdated version open.
                                            BaseApplicationLike.app.exit();
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    })
                                    .setPositiveButton(getResources().getString(R.string.text_goupdate), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            // Opens the page at ApiUrls.appDownloadUrl with a VIEW
                                            // intent, which leaves the download to whichever app
                                            // handles that URI.
                                            Uri content_url = Uri.parse(ApiUrls.appDownloadUrl);
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        }
                                    }).create();
                            mDialog.show();
                            // Set to non-cancelable, so the back key or a tap outside cannot
                            // dismiss the forced prompt; only one of its two buttons closes it.
                            mDialog.setCancelable(false);
                            return;
                        } else {
                            AlertDialog mDialog = new AlertDialog.Builder(mContext)
                                    .setTitle(getResources().getString(R.string.text_version_update))
                                    .setMessage(getResources().getString(R.string.text_version_update_remind))
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(getResources().getString(R.string.text_goupdate), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(ApiUrls.appDownloadUrl);
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        }
                                    }).create();
                            mDialog.show();
                            return;
                        }
                    } else {
                        // Equal version strings produce only a short toast saying the app is up to
                        // date.
                        Toast.makeText(mContext, getResources().getString(R.string.text_is_new_version), Toast.LENGTH_SHORT).show();
                        return;
                    }
                case 2:
                    // Clears only the stored value; mToken keeps its old value until the next
                    // onResume reads preferences again.
                    SpfHelper.setParam(mContext,"daldera_account_token", "");
                    break;
                case 3:
                    SpfHelper.setParam(mContext,"daldera_account_token", "");
                    break;
            }
        }
    };
    /**
     * Runs on every return to the foreground, including after LoginActivity or the account screen
     * closes, so sign-in and sign-out show up without rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAccountStr = (String) SpfHelper.getParam(mContext, "daldera_account_name", "");
        // Reread here because other screens may have written or cleared the token while this
        // fragment was in the background.
        mToken = (String) SpfHelper.getParam(mContext, "daldera_account_token", "");
        String  accountUid = (String) SpfHelper.getParam(mContext, "daldera_account_uid", "");
        String head = (String) SpfHelper.getParam(mContext,"head","");
        // An empty token, which is also the default when the key is missing, shows the login row,
        // hides the name, id and secondary avatar, and resets the avatar to the placeholder
        // without any network load.
        if (StringUtil.isEmpty(mToken)){
            mLoginLay.setVisibility(View.VISIBLE);
            username_id_layout.setVisibility(View.GONE);
            user_head_sculpture1.setVisibility(View.GONE);
            int placeHolder = FengShenVersionUtils.getJapanTag() ? R.mipmap.head_logo_jp : R.mipmap.head_logo;
            mheadsculpture.setImageResource(placeHolder);
        }else {
            mLoginLay.setVisibility(View.GONE);
            username_id_layout.setVisibility(View.VISIBLE);
            muserName.setText(mAccountStr);
            muserId.setText(accountUid);
            user_head_sculpture1.setVisibility(View.VISIBLE);
            // When signed in, the stored avatar URL is loaded through Glide, and the placeholder
            // stays visible if the load produces no image.
            initGlide(head);
        }
    }
    /**
     * Called from the feedback click. It first calls DALDERA.getAesKey, then builds a
     * WalletTransaction from BcxChain's chain parameters and hex-decoded bytes, and reads its
     * outputs; none of the results are kept.
     */
    private void testMethod(){
        DALDERA.getAesKey();
        // parses a fixed raw transaction given as hex
        WalletTransaction walletTransaction = new WalletTransaction(BcxChain.getChain(), Utils.HEX.decode("01000000010000000000000000000000000000000000000000000000000000000000000000ffffffff6403d5d2082cfabe6d6d000000000000000000000000000000000000000000000000000000000000000000000000f09f988a184d696e656420627920787563636d3961706b62696a7162660000000000000000000000000000000000000000000000000000480200000268b6e60e000000001976a914a928d2e2ab36ab88d01a54b1be881a7474c2b11188ac00000000000000002f6a24aa21a9ed05dd5dba84058ba15a22175ee5a2041a627a05ffbaeda30d286f48cd4e5ecae108000000000000000001200000000000000000000000000000000000000000000000000000000000000000b5872c36"));
        walletTransaction.getOutputs();
    }

}
