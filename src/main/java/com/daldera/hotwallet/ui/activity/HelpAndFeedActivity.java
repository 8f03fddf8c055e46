/*
 * Shows the help and feedback menu and sends each tapped row to its destination. initData logs an
 * analytics event, sets the title, and hides the online-help row when
 * FengShenVersionUtils.getJapanTag() is true. onViewClicked, wired up by the generated binder,
 * picks the destination from the view id: UserFeedBackActivity, HelperActivity, or the help page
 * in a browser.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.umeng.analytics.MobclickAgent;

public class HelpAndFeedActivity extends BaseTileActivity {


    @Bind(R.id.wallet_user_feedback)
    TextView walletUserFeedback;
    @Bind(R.id.wallet_online_service)
    TextView walletOnlineService;
    @Bind(R.id.wallet_help)
    TextView walletHelp;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_helpandfeed;
    }

    @Override
    protected void initData() {
        MobclickAgent.onEvent(mContext,"help_activity");

        setTtle(getResources().getString(R.string.help_and_feed));

        // Both branches set the visibility explicitly, so the row's state never depends on the
        // layout default.
        if (FengShenVersionUtils.getJapanTag()) {
            walletHelp.setVisibility(View.GONE);
        } else {
            walletHelp.setVisibility(View.VISIBLE);
        }

    }


    @OnClick({R.id.wallet_user_feedback, R.id.wallet_online_service, R.id.wallet_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wallet_user_feedback:
                startActivity(new Intent(mContext, UserFeedBackActivity.class));
                break;
            case R.id.wallet_online_service:
                startActivity(new Intent(mContext, HelperActivity.class));
                break;
            // This is reachable only while the row is visible, that is, when the Japan tag is
            // false, because a GONE view receives no taps.
            case R.id.wallet_help:
                // open the online help page in a browser
                Intent intent = new Intent();
                // A VIEW action with an https URI lets the system choose an app that can display
                // the page.
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("https://www.vendor.example/help");
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }
}
