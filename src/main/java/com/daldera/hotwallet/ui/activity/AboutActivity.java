/*
 * Shows the About screen. After the layout is bound it writes the app's version into tvVersion,
 * logs an analytics event and wires the back action. It then picks the logo and title according to
 * the Japan tag.
 */
package com.daldera.hotwallet.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_about)
    TextView tvAbout;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Bind(R.id.img_logo)
    ImageView ivLogo;

    /**
     * Reads versionName of this app's own package and prefixes it, so version 2.1 becomes "V 2.1".
     * Any lookup failure is swallowed, null is returned, and tvVersion receives that null.
     */
    private String getAppInfo() {
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            String versionInfo = "V" + " " + versionName;
            return versionInfo;

        } catch (Exception e) {
        }
        return null;
    }

    private void initView() {

        tvVersion.setText(getAppInfo());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView so the annotated fields can be found; initView and the
        // Japan branch below both use them.
        ButterKnife.bind(this);
        MobclickAgent.onEvent(mContext, "about_activity");
        initView();
        addBackEvent();

        if (FengShenVersionUtils.getJapanTag()) {
            ivLogo.setImageResource(R.mipmap.jap_guanyu);
            tvTitle.setText(getResources().getString(R.string.text_about));
        } else {
            ivLogo.setImageResource(R.mipmap.logo);
            tvTitle.setText(getResources().getString(R.string.text_about_daldera));
        }
    }
}
