/*
 * Shows the wallet settings screen: rows that open other screens, switches for speech, gesture
 * lock and fingerprint lock, and labels for the current language and default currency. onCreate
 * inflates the layout and binds the views, then calls initView, which wires the clickable rows to
 * onClick and hides rows depending on the device and FengShenVersionUtils. onResume refreshes the
 * labels and lock switches from stored preferences each time the screen comes back. onClick
 * dispatches by view id to other activities and ignores fast repeated taps. Lock states are read
 * from AccountLockManagerUtil, and onResume writes the fingerprint state back through it.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.FingerprintManagerUtil;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.NoDoubleClickUitl;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.ToastUtils;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.sevenheaven.iosswitch.ShSwitchView.OnSwitchStateChangeListener;
import com.umeng.analytics.MobclickAgent;

/**
 * One onClick serves every view registered in initView, so its switch cases must use the same ids
 * that were registered there.
 */
public class WalletSettingsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_header)
    LinearLayout llHeader;
    @Bind(R.id.btn_zxing)
    TextView btnZxing;
    @Bind(R.id.btn_filter_balance)
    TextView btnFilterBalance;
    @Bind(R.id.right_img)
    ImageView rightImg;

    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.switch_view)
    ShSwitchView switchSpeech;
    @Bind(R.id.update_wallet_password)
    TextView updateWalletPassword;
    @Bind(R.id.copy_seed_password)
    TextView copySeedPassword;
    @Bind(R.id.reset_wallet)
    TextView resetWallet;
    @Bind(R.id.default_coin)
    RelativeLayout defaultCoin;
    /**
     * Set to this in onCreate before initView runs, and every use below happens after that
     * assignment.
     */
    private Context mContext;
    @Bind(R.id.default_currency)
    TextView defaultCurrency;
    @Bind(R.id.btn_backup)
    TextView btnBackup;
    @Bind(R.id.wallet_about)
    TextView wallet_about;
    @Bind(R.id.hot_wallet_lay)
    LinearLayout mHotLay;
    @Bind(R.id.rl_speech)
    RelativeLayout rlSpeech;
    @Bind(R.id.wallet_language)
    TextView walletLanguage;
    @Bind(R.id.text_language)
    TextView textLanguage;
    @Bind(R.id.rl_language)
    RelativeLayout rl_language;

    @Bind(R.id.rl_gestures)
    RelativeLayout rlGestures;
    @Bind(R.id.sv_gestures)
    ShSwitchView svGestures;
    @Bind(R.id.rl_fingerprint)
    RelativeLayout rlFingerprint;
    @Bind(R.id.sv_fingerprint)
    ShSwitchView svFingerprint;

    @Bind(R.id.view_gestures)
    View view_gestures;
    @Bind(R.id.view_fingerprint)
    View view_fingerprint;

    /**
     * Must run after ButterKnife.bind, because it dereferences the bound fields. One of the
     * gesture and fingerprint rows is always hidden: with fingerprint hardware the gesture row
     * goes, without it the fingerprint row goes.
     */
    private void initView(){
        if (FengShenVersionUtils.getJapanTag()){
            rl_language.setVisibility(View.GONE);
        }else {
            rl_language.setVisibility(View.VISIBLE);
        }

        if(FingerprintManagerUtil.getInstance().isHardwareDetected()){
            rlGestures.setVisibility(View.GONE);

        }else{//不支持指纹
            rlFingerprint.setVisibility(View.GONE);
        }

        tvTitle.setText(getResources().getString(R.string.text_setting));
        btnZxing.setOnClickListener(this);
        btnBackup.setOnClickListener(this);
        btnFilterBalance.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        updateWalletPassword.setOnClickListener(this);
        copySeedPassword.setOnClickListener(this);
        resetWallet.setOnClickListener(this);
        defaultCoin.setOnClickListener(this);
        wallet_about.setOnClickListener(this);
        walletLanguage.setOnClickListener(this);

        // These switch states are set again in onResume, which follows onCreate on every start.
        svGestures.setOn(AccountLockManagerUtil.getInstance().getGesturesLockState());
        svFingerprint.setOn(AccountLockManagerUtil.getInstance().getFingerprintLockState());

        // Both the view_* views and the rl* rows are registered. onClick handles each pair in one
        // case, so a tap on either part starts the same flow.
        view_fingerprint.setOnClickListener(this);
        view_gestures.setOnClickListener(this);

        rlFingerprint.setOnClickListener(this);
        rlGestures.setOnClickListener(this);


    }

    public static final int VERSION_CALLBACK = 1;
    /**
     * Request code used when onClick launches LanguageActivity with startActivityForResult.
     */
    public static final int LANGUAGE_Code = 17;

    /**
     * A stored lauguage_key of 0, which is also the value when nothing is saved, falls back to
     * LanguageUtil.getDefaultLanguage(). Any other key is shown directly. This runs from onResume,
     * so the label updates after returning from LanguageActivity.
     */
    private void setAppLanguage() {
        String vlaue = (String) SpfHelper.getParam(mContext, "language_data", "");
        int lauguage_key = (int) SpfHelper.getParam(this, "lauguage_key", 0);
        if (lauguage_key == 0) {
            setDefaultLanguage(LanguageUtil.getDefaultLanguage());
        } else {
            setDefaultLanguage(lauguage_key);
        }
    }

    /**
     * Maps a language key to the label text. Keys 3 and 6 both show the Japanese label, and a key
     * outside 1 to 6 leaves the previous text as it was.
     */
    private void setDefaultLanguage(int defaultLanguage) {
        switch (defaultLanguage) {
            case 1:
                //当前显示简体中文
                textLanguage.setText(getResources().getString(R.string.text_language_chinese));
                break;
            case 2:
                //当前显示English
                textLanguage.setText(getResources().getString(R.string.text_seed_en));
                break;
            case 3:
                //当前显示日本
                textLanguage.setText(getResources().getString(R.string.text_language_japan));
                break;
            case 4:
                //当前显示繁体
                textLanguage.setText(getResources().getString(R.string.text_language_traditional_chinese));
                break;
            case 5:
                //当前显示韩语
                textLanguage.setText(getResources().getString(R.string.text_language_korean));
                break;
            case 6:
                //当前显示日本
                textLanguage.setText(getResources().getString(R.string.text_language_japan));
                break;
        }
    }

    /**
     * Returns early when NoDoubleClickUitl reports a fast repeat for this id, so a quick second
     * tap is ignored. The token is read on every click, but only the backup case uses it.
     */
    @Override
    public void onClick(View v) {
        if (NoDoubleClickUitl.isFastDoubleClick(v.getId())) {
            return;
        }
        String token = (String) SpfHelper.getParam(mContext, "daldera_account_token", "");
        switch (v.getId()) {
            case R.id.default_coin:
                //默认币种
                startActivity(new Intent(mContext, DefaultCurrencyActivity.class));
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.wallet_language:
                startActivityForResult(new Intent(mContext, LanguageActivity.class), LANGUAGE_Code);
                break;
            case R.id.wallet_about:
                //关于
                startActivity(new Intent(mContext, WalletCommonActivity.class));
                break;
            case R.id.btn_zxing:
                //二维码
                startActivity(new Intent(this, SettingZxingLengthActivity.class));
                break;

            case R.id.btn_filter_balance:
                //过滤0余额
                MobclickAgent.onEvent(mContext, "filter_balance");
                startActivity(new Intent(this, FilterBalanceActivity.class));
                break;

            case R.id.btn_backup:
                //热钱包备份
                if (!TextUtils.isEmpty(token)) {
                    startActivity(new Intent(mContext, BackupActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.rl_gestures:
            case R.id.view_gestures:
                //手势锁
                Intent gesturesIntent = new Intent();
                // The tag 18 and the inverse of svGestures.isOn() travel as extras, so the receiving
                // activity must use the same keys.
                gesturesIntent.putExtra("GESTURES_STATE_TAG", 18);
                gesturesIntent.putExtra("GESTURES_STATE",!svGestures.isOn());
                // The same svGestures.isOn() value picks both the target activity and the toast
                // text.
                if (svGestures.isOn()){
                    gesturesIntent.setClass(mContext, GesturesLockActivity.class);
                    ToastUtils.showShortSafe(getResources().getString(R.string.text_auth_gesture));
                }else {
                    gesturesIntent.setClass(mContext, SetGesturesLockActivity.class);
                    ToastUtils.showShortSafe(getResources().getString(R.string.text_no_set_gesture));
                }
                // gotoActivity is inherited, and the switch itself is not toggled here. For
                // example, with the switch on, GESTURES_STATE is false and GesturesLockActivity
                // opens. The displayed state is refreshed from AccountLockManagerUtil in onResume
                // when this screen returns.
                gotoActivity(gesturesIntent);
                break;
            case R.id.rl_fingerprint:
            case R.id.view_fingerprint:
                //指纹锁
                if(FingerprintManagerUtil.getInstance().isOpenFingerprint()){
                    Intent intent = new Intent(mContext,VerifyFingerprintActivity.class);
                    // The tag is 3 or 2 depending on svFingerprint.isOn(), and FINGERPRINT_STATE
                    // carries its negation.
                    if (svFingerprint.isOn()){
                        intent.putExtra("FINGERPRINT_STATE_TAG", 3);
                    }else {
                        intent.putExtra("FINGERPRINT_STATE_TAG", 2);
                    }
                    intent.putExtra("FINGERPRINT_STATE",!svFingerprint.isOn());
                    gotoActivity(intent);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_settings);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        //判断是否是扶桑版
        if (FengShenVersionUtils.getJapanTag()) {
            rlSpeech.setVisibility(View.GONE);
        }
        // The switch starts from the value stored in BaseApplicationLike.sp, and the listener
        // writes each change back there, keeping screen and storage in step.
        boolean speach = BaseApplicationLike.sp.isSpeechEnabled();
        switchSpeech.setOn(speach);
        switchSpeech.setOnSwitchStateChangeListener(new OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                // The new value goes to BaseApplicationLike.sp.setSpeechEnabled, and the
                // "voice_broadcast" event is sent only when on is false.
                BaseApplicationLike.sp.setSpeechEnabled(on);
                if (!on) {
                    MobclickAgent.onEvent(mContext, "voice_broadcast");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAppLanguage();

        svGestures.setOn(AccountLockManagerUtil.getInstance().getGesturesLockState());
        svFingerprint.setOn(AccountLockManagerUtil.getInstance().getFingerprintLockState());

        // A missing default_coin reads as 0. Keys 0 and 2, and any unlisted key, show
        // default_currency_us; 1 shows RMB, 3 yen and 4 KRW.
        int defCoin = (int) SpfHelper.getParam(mContext, "default_coin", 0);
        switch (defCoin) {
            case 0:
                defaultCurrency.setText(getResources().getString(R.string.default_currency_us));
                break;
            case 1:
                defaultCurrency.setText(getResources().getString(R.string.default_currency_rmb));
                break;
            case 2:
                defaultCurrency.setText(getResources().getString(R.string.default_currency_us));
                break;
            case 3:
                defaultCurrency.setText(getResources().getString(R.string.default_currency_yen));
                break;
            case 4:
                defaultCurrency.setText(getResources().getString(R.string.default_currency_krw));
                break;
            default:
                defaultCurrency.setText(getResources().getString(R.string.default_currency_us));
                break;
        }

        //钱包管理设置开启/关闭指纹要判断指纹是否被注册，如果指纹未注册，默认设置关闭
        if(!FingerprintManagerUtil.getInstance().hasEnrolledFingerprints() && svFingerprint.isOn()){
            AccountLockManagerUtil.getInstance().setFingerprintLockState(false);
            svFingerprint.setOn(false);
        }
    }
}
