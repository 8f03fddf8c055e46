/*
 * Shows a styled risk notice before the EOS mapping flow and lets the user either continue to the
 * flow's first step or leave. getLayoutId and initData are hooks overridden from BaseTileActivity.
 * initData logs an analytics event, sets the title and builds the notice text. Both buttons route
 * through onViewClicked.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.SpanUtils;
import com.umeng.analytics.MobclickAgent;

public class EosMapActivity extends BaseTileActivity {


    @Bind(R.id.tv_texview)
    TextView tvTexview;
    @Bind(R.id.btn_map)
    Button btnMap;
    @Bind(R.id.btn_cancel_map)
    Button btnCancelMap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_eos_map;
    }

    @Override
    protected void initData() {
        // Records the eos_map_activity analytics event on each initData call, before any view is
        // filled.
        MobclickAgent.onEvent(mContext,"eos_map_activity");
        setTtle(getResources().getString(R.string.text_eos_map));
        // The notice is one spannable built with SpanUtils. Each appendLine with text opens a
        // segment that the setters after it style, and each bare appendLine adds an empty line
        // between items. The two headings use size 14 and bold, and the items use size 12 with a
        // bullet. Items under the first heading use the main text color. Items under the second
        // mostly use the assist color, and the last item uses color_coin_get.
        tvTexview.setText(new SpanUtils()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint))
                .setFontSize(14, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBold()
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint1))
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setLineHeight(2,0)
                .setBullet(getResources().getColor(R.color.color_text_main),10,10)
                .setLineHeight(25,2)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint2))
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBullet(getResources().getColor(R.color.color_text_main),10,10)
                .setLineHeight(25,2)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint3))
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBullet(getResources().getColor(R.color.color_text_main),10,10)
                .setLineHeight(25,2)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint4))
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBullet(getResources().getColor(R.color.color_text_main),10,10)
                .setLineHeight(25,2)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint5))
                .setFontSize(14, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBold()
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint6))
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_assist))
                .setBullet(getResources().getColor(R.color.color_text_assist),10,10)
                .setLineHeight(25,2)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint7))
                .setFontSize(12, true)
                .setBullet(getResources().getColor(R.color.color_text_assist),10,10)
                .setLineHeight(25,2)
                .appendLine()
                .appendLine(getResources().getString(R.string.text_eos_map_risk_hint8))
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.color_coin_get))
                .setBullet(getResources().getColor(R.color.color_coin_get),10,10)
                .setLineHeight(25,2)
                .create());
    }

    /**
     * Both buttons reach this method through the binder's listeners.
     */
    @OnClick({R.id.btn_map, R.id.btn_cancel_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_map:
                // Starting step 1 and finishing here removes the notice from the back stack, so
                // pressing back in step 1 does not return to it.
                startActivity(new Intent(mContext,EosMapStep1Activity.class));
                finish();

                break;
            case R.id.btn_cancel_map:
                // Cancel just closes the notice without starting the flow.
                finish();
                break;
        }
    }
}
