/*
 * Lets the user pick the default display currency and stores the choice as an integer under the
 * "default_coin" preference key. initData reads the stored code and checks the matching radio
 * button. Only then does it attach a listener that, on any change, saves the new code and closes
 * the screen. The codes are 1 for rmb, 2 for us, 3 for jpy and 4 for krw.
 */
package com.daldera.hotwallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.utils.SpfHelper;
import com.umeng.analytics.MobclickAgent;

public class DefaultCurrencyActivity extends BaseActivity implements OnClickListener {

    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rg_Group)
    RadioGroup rgGroup;
    @Bind(R.id.rmb_text)
    RadioButton rmbText;
    @Bind(R.id.us_text)
    RadioButton usText;
    @Bind(R.id.jpy_text)
    RadioButton jpyText;
    @Bind(R.id.krw_text)
    RadioButton krwText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_currency);
        ButterKnife.bind(this);
        // mContext is set before its first use by the analytics call and the preference reads
        // below.
        mContext = this;
        MobclickAgent.onEvent(mContext,"default_currency");
        initView();
        initData();
    }

    private void initData() {
        // 0 is passed as the fallback value. The cases below treat 0, 2 and any unknown code alike
        // by checking the us button, so a preference that was never set shows that button.
        int defaultCoinType = (int) SpfHelper.getParam(mContext, "default_coin", 0);
        switch (defaultCoinType) {
            case 0:
                usText.setChecked(true);
                break;
            case 1:
                rmbText.setChecked(true);
                break;
            case 2:
                usText.setChecked(true);
                break;
            case 3:
                jpyText.setChecked(true);
                break;
            case 4:
                krwText.setChecked(true);
                break;
            default:
                usText.setChecked(true);
                break;
        }
        // The listener is attached after the initial setChecked so that restoring the saved choice
        // does not save it again and close the screen at once.
        rgGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change writes its code and finishes the activity, so a single tap takes
                // effect; e.g. tapping the jpy button stores 3.
                switch (checkedId) {
                    case R.id.rmb_text:
                        rmbText.setChecked(true);
                        SpfHelper.setParam(mContext, "default_coin", 1);
                        finish();
                        break;
                    case R.id.us_text:
                        usText.setChecked(true);
                        SpfHelper.setParam(mContext, "default_coin", 2);
                        finish();
                        break;
                    case R.id.jpy_text:
                        jpyText.setChecked(true);
                        SpfHelper.setParam(mContext, "default_coin", 3);
                        finish();
                        break;
                    case R.id.krw_text:
                        krwText.setChecked(true);
                        SpfHelper.setParam(mContext, "default_coin", 4);
                        finish();
                        break;
                }
            }
        });

    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.default_currency));
        // Back is wired here by hand rather than through the binder, and it is handled in onClick.
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
