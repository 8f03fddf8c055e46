/*
 * Builds a screen that shows the installed version, the current language name and a logo, with
 * rows that open other screens or run an update check. onCreate sets the layout, binds the views,
 * stores itself in mContext and the static mActivity, then calls initView. initView routes every
 * row's click to the single onClick, fills the labels, and fires an asynchronous version request
 * whose callback writes textVersion. The language label is filled in onResume rather than
 * onCreate, so it is refreshed each time the screen comes back to the front, including on return
 * from LanguageActivity. An UpdateChecker is created on the first update tap and released in
 * onDestroy.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.UpdateChecker;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.NoDoubleClickUitl;
import com.daldera.hotwallet.utils.SpfHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 常用设置Activity
 */
public class WalletCommonActivity extends BaseActivity implements  View.OnClickListener{

    /**
     * Request code for LanguageActivity; the label is refreshed by onResume when that screen
     * closes.
     */
    public static final int LANGUAGE_Code = 17;
    public static final int VERSION_CALLBACK = 0x00000001;
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wallet_language)
    TextView walletLanguage;
    @Bind(R.id.text_language) TextView textLanguage;
    @Bind(R.id.wallet_security_center) TextView walletSecurityCenter;
    @Bind(R.id.wallet_user_protocol) TextView walletUserProtocol;
    @Bind(R.id.wallet_about) TextView walletAbout;
    @Bind(R.id.wallet_version_update) TextView walletVersionUpdate;
    @Bind(R.id.version_layout) RelativeLayout version_layout;
    @Bind(R.id.tv_version) TextView tvVersion;
    @Bind(R.id.text_version) TextView textVersion;
    @Bind(R.id.rl_language)
    RelativeLayout rl_language;


    /**
     * Null until a version row is tapped, then reused for later taps and released in onDestroy.
     */
    private UpdateChecker updateChecker;
    Context mContext;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static WalletCommonActivity mActivity;
    @Bind(R.id.img_logo) ImageView img_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_common);
        // Must follow setContentView; every @Bind field is null until this returns.
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // When getJapanTag is true, the rl_language row is hidden.
        if (FengShenVersionUtils.getJapanTag())
            rl_language.setVisibility(View.GONE);
        tvBack.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.text_about));
        walletLanguage.setOnClickListener(this);
        walletSecurityCenter.setOnClickListener(this);
        walletUserProtocol.setOnClickListener(this);
        walletAbout.setOnClickListener(this);
        walletVersionUpdate.setOnClickListener(this);
        version_layout.setOnClickListener(this);
        // getAppInfo returns null if the package lookup throws.
        tvVersion.setText(getAppInfo());
        // The same flag picks both the logo image and the label of the about row.
        if (FengShenVersionUtils.getJapanTag()){
            img_logo.setImageResource(R.mipmap.jap_guanyu);
            walletAbout.setText(getResources().getString(R.string.text_about));
        }else {
            img_logo.setImageResource(R.mipmap.icon_logo_about);
            walletAbout.setText(getResources().getString(R.string.text_about_daldera));
        }
        // The request is asynchronous, so textVersion keeps its layout text until a successful
        // response arrives, and keeps it for good if the request fails.
        update();

    }

    private void setAppLanguage() {
        // Only the id stored under "lauguage_key" decides the label below.
        String language = (String) SpfHelper.getParam(mContext, "language_data", "");
        int languageId = (int) SpfHelper.getParam(this, "lauguage_key", 0);
        // 0 is the fallback when no id was saved, so the id from LanguageUtil.getDefaultLanguage
        // is shown instead. A stored 3, for example, shows text_language_japan.
        if (languageId == 0) {
            setDefaultLanguage(LanguageUtil.getDefaultLanguage());
        } else {
            setDefaultLanguage(languageId);
        }
    }

    /**
     * 设置默认语言
     */
    private void setDefaultLanguage(int language) {
        // Ids 1 to 5 map to label strings; any other id leaves textLanguage as it was.
        switch (language){
            case 1:
                textLanguage.setText(getResources().getString(R.string.text_language_chinese));
                break;
            case 2:
                textLanguage.setText(getResources().getString(R.string.text_seed_en));
                break;
            case 3:
                textLanguage.setText(getResources().getString(R.string.text_language_japan));
                break;
            case 4:
                textLanguage.setText(getResources().getString(R.string.text_language_traditional_chinese));
                break;
            case 5:
                textLanguage.setText(getResources().getString(R.string.text_language_korean));
                break;

        }

    }


    private void update(){
        // GET with no parameters; the callback compares the installed version with the server's.
        HttpClient.getWithParams(ApiUrls.appVersionCheckUrl,null,new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String url, String result) {
            try{
                JSONObject obj = new JSONObject(result);
                PackageManager pm = getPackageManager();
                PackageInfo info  = null ;
                try {
                    info = pm.getPackageInfo("com.daldera.hotwallet",0) ;
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Exact string comparison, so any difference, even "1.2" against "1.2.0" or an
                // older server value, shows version_isold. A bad JSON body or a missing "version"
                // key is caught below and leaves the label unchanged.
                if(info.versionName.equals(obj.getString("version"))){
                    textVersion.setText(getResources().getString(R.string.version_isnew));
                }else{
                    textVersion.setText(getResources().getString(R.string.version_isold));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            }
            // Failure is ignored; the label keeps its current text.
            @Override
            public void onFailure(String error) {
            }
        }));
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Taps the guard reports as a fast repeat for this view id are dropped before any
        // navigation runs.
        if (NoDoubleClickUitl.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.wallet_language:
                Intent intent = new Intent(mContext, LanguageActivity.class);
                startActivityForResult(intent, LANGUAGE_Code);
                break;
            // This row has a click listener but takes no action.
            case R.id.wallet_security_center:
                break;
            case R.id.wallet_user_protocol:
                startActivity(new Intent(mContext, UserProtocolActivity.class));
                break;
            case R.id.wallet_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            // Both version rows fall through to the same update check.
            case R.id.version_layout:
            case R.id.wallet_version_update:
                if(updateChecker == null){
                    updateChecker = new UpdateChecker(WalletCommonActivity.this, true);
                }
                updateChecker.checkUpdate(); // 执行检查更新
                // An analytics event is logged on every check, including repeats.
                MobclickAgent.onEvent(mContext, "version_updates_activity");

                break;

        }

    }
    /**
     * Builds version_code plus a space plus versionName, for example the label followed by "
     * 1.0.3". Any exception is swallowed and null is returned.
     */
    private String getAppInfo() {
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            return this.getResources().getString(R.string.version_code) + " " + versionName;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here covers the first display and every return from LanguageActivity.
        setAppLanguage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateChecker is null if no version row was ever tapped.
        if(updateChecker != null){
            updateChecker.release();
        }
    }
}
