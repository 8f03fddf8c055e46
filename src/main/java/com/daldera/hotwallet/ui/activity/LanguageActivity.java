/*
 * Lets the user pick one of five app languages, numbered 1 to 5, and applies it to the app's
 * resources. On start, initView marks the current choice by showing one check image. It uses the
 * number stored under lauguage_key, or the value from LanguageUtil.getDefaultLanguage when that
 * number is 0. A row click stores the number and the row's visible label through SpfHelper, then
 * setLanguage switches the resource locale and restarts the screens so they load strings in the
 * new language. initView must run before initData because the click listeners use the views it
 * looks up.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 语言选择
 */
public class LanguageActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the Context for SpfHelper and the analytics
     * call.
     */
    private Context mContext;
    private TextView tvTitle;
    private RelativeLayout mBack;
    private RelativeLayout mChinese;
    private RelativeLayout mChinese_traditional;
    private RelativeLayout mEnglish;
    private RelativeLayout mJapan;
    private RelativeLayout mKorean;
    /**
     * Check images, one per language row; setDefaultLanguage makes one visible and hides the rest.
     */
    private ImageView mCn;
    private ImageView mEn, mEn_tr;
    private ImageView mJap;
    private ImageView mKor;
    private Intent intent = null;
    /**
     * Row labels; the text each shows is saved under language_data when its row is chosen.
     */
    private TextView text_chinese;
    private TextView text_chinese_tr;
    private TextView text_english;
    private TextView text_japan;
    private TextView text_korean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        mContext = this;
        // Records an analytics event each time this screen is created.
        MobclickAgent.onEvent(mContext,"language_activity");
        initView();
        initData();
    }


    @SuppressWarnings("deprecation")
    private void initData() {
        // Each row handler below does the same three steps with its own number: 1 simplified
        // Chinese, 2 English, 3 Japanese, 4 traditional Chinese, 5 Korean, matching the cases in
        // setLanguage.
        mChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the number lets initView check this row the next time the screen opens.
                SpfHelper.setParam(mContext, "lauguage_key", 1);
                setLanguage(1);
                // The label is read as currently displayed and kept under language_data, alongside
                // the number.
                String textCh=text_chinese.getText().toString();
                SpfHelper.setParam(mContext, "language_data", textCh);
            }
        });
        mEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpfHelper.setParam(mContext, "lauguage_key", 2);
                setLanguage(2);
                String textEn=text_english.getText().toString();
                SpfHelper.setParam(mContext, "language_data", textEn);
            }
        });

        mJapan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpfHelper.setParam(mContext, "lauguage_key", 3);
                setLanguage(3);
                String textJp=text_japan.getText().toString();
                SpfHelper.setParam(mContext, "language_data", textJp);
            }
        });

        mChinese_traditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpfHelper.setParam(mContext, "lauguage_key", 4);
                setLanguage(4);

                String textTr=text_chinese_tr.getText().toString();
                SpfHelper.setParam(mContext, "language_data", textTr);
            }
        });

        mKorean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpfHelper.setParam(mContext, "lauguage_key", 5);
                setLanguage(5);
                String textKo=text_korean.getText().toString();
                SpfHelper.setParam(mContext, "language_data", textKo);

            }
        });

        // The back row only closes this screen; nothing is stored or changed.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 监听布局显示哪种语言
     *
     * @param which
     */
    private void setDefaultLanguage(int which) {
        // Shows exactly one check image and hides the other four; a value outside 1 to 5 matches
        // no case and leaves the images as the layout set them.
        switch (which) {
            case 1:
                mCn.setVisibility(View.VISIBLE);
                mEn.setVisibility(View.GONE);
                mEn_tr.setVisibility(View.GONE);
                mJap.setVisibility(View.GONE);
                mKor.setVisibility(View.GONE);
                break;
            case 2:
                mCn.setVisibility(View.GONE);
                mEn.setVisibility(View.VISIBLE);
                mEn_tr.setVisibility(View.GONE);
                mJap.setVisibility(View.GONE);
                mKor.setVisibility(View.GONE);
                break;
            case 3:
                mJap.setVisibility(View.VISIBLE);
                mCn.setVisibility(View.GONE);
                mEn.setVisibility(View.GONE);
                mEn_tr.setVisibility(View.GONE);
                mKor.setVisibility(View.GONE);
                break;
            // Value 4 is traditional Chinese, whose row check image is mEn_tr.
            case 4:
                mEn_tr.setVisibility(View.VISIBLE);
                mCn.setVisibility(View.GONE);
                mEn.setVisibility(View.GONE);
                mJap.setVisibility(View.GONE);
                mKor.setVisibility(View.GONE);
                break;
            case 5:
                mKor.setVisibility(View.VISIBLE);
                mEn_tr.setVisibility(View.GONE);
                mCn.setVisibility(View.GONE);
                mEn.setVisibility(View.GONE);
                mJap.setVisibility(View.GONE);
                break;
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (RelativeLayout) findViewById(R.id.tv_back);
        mChinese = (RelativeLayout) findViewById(R.id.btn_languages_chinese);
        mCn = (ImageView) findViewById(R.id.img_cn);
        mChinese_traditional = (RelativeLayout) findViewById(R.id.btn_languages_traditional_chinese);
        mEn_tr = (ImageView) findViewById(R.id.img_tr_en);
        mEnglish = (RelativeLayout) findViewById(R.id.btn_languages_english);
        mEn = (ImageView) findViewById(R.id.img_en);
        mJapan = (RelativeLayout) findViewById(R.id.btn_languages_japan);
        mJap = (ImageView) findViewById(R.id.img_japan);
        mKorean = (RelativeLayout) findViewById(R.id.btn_languages_korean);
        mKor = (ImageView) findViewById(R.id.img_korean);
        text_chinese= (TextView) findViewById(R.id.text_chinese);
        text_chinese_tr= (TextView) findViewById(R.id.text_chinese_tr);
        text_english= (TextView) findViewById(R.id.text_english);
        text_japan= (TextView) findViewById(R.id.text_japan);
        text_korean= (TextView) findViewById(R.id.text_korean);
        // The title comes from resources, so it appears in whatever locale is active.
        tvTitle.setText(getResources().getString(R.string.text_choice_language));
        // SpfHelper returns 0 when no choice has been saved; for example, a first open reads 0 and
        // falls back to LanguageUtil.getDefaultLanguage, while a stored 3 checks the Japanese row.
        int lauguage = (int) SpfHelper.getParam(this, "lauguage_key", 0);
        if (lauguage == 0) {
            int i = LanguageUtil.getDefaultLanguage();
            setDefaultLanguage(i);
        } else {
            setDefaultLanguage(lauguage);
        }

    }

    /**
     * @param which 1:简体中文 2：英文  3.日文 4.繁体中文 5.韩文
     */
    private void setLanguage(int which) {
        // Publishes the chosen number in a static field as well as in preferences.
        Constant.LOCAL_LANGUAGE = which;//检测用户当前选择语言种类
        Resources resources = getResources(); //获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        switch (which) { //语言选择
            // 0 (nothing chosen) and any unknown number fall back to simplified Chinese, the same
            // as 1.
            case 0:
                config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
                break;
            case 1:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                config.locale = Locale.ENGLISH;
                break;
            case 3:
                config.locale = Locale.JAPANESE;
                break;
            case 4:
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 5:
                config.locale = Locale.KOREAN;
                break;
            default:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        // Applies the locale to this process's resources; screens already built keep their old
        // strings, which is why every screen is closed and rebuilt next.
        resources.updateConfiguration(config, dm);
        AppManager.getAppManager().finishAllActivity();
        // MainActivity is started with WalletSettingsActivity on top, so the user lands back on
        // the settings screen in the new language.
        startActivities(new Intent[]{new Intent(this, MainActivity.class),
                new Intent(this, WalletSettingsActivity.class)});
    }

    private void toMain() {
        intent = new Intent(mContext, MainActivity.class);
        /**
         * Intent.FLAG_ACTIVITY_CLEAR_TOP：当intent指定的activity已经存在于当前的task中，
         * 那么这个activity之前的所有activity都会被关闭，而这个activity则显示在栈顶。
         * 如果不指定launchmode的activity，在该task中，都会被另一个新的Activity的实例替换
         */
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing after the start keeps this screen off the back stack.
        finish();
    }
}
