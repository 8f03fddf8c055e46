/*
 * Tools menu screen that opens the QR maker, the BCH address conversion, the recommended-fee list
 * or the EOS mapping screen, depending on which entry was tapped. The base activity gets the
 * layout from getLayoutId and the title from initData. Clicks are dispatched through onViewClicked
 * by view id.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.SpfHelper;

/**
 * 工具箱
 */
public class ToolActivity extends BaseTileActivity {
    /**
     * Reused for the first two entries; the other cases build their intents inline.
     */
    Intent mIntent;
    @Bind(R.id.get_qr)
    TextView getQr;               //二维码工具
    @Bind(R.id.tv_addr_turn)
    TextView tvAddrTurn;           //bch地址转换
    @Bind(R.id.text_best_fee)
    TextView text_best_fee;           //推荐手续费
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void initData() {
        setTtle(getResources().getString(R.string.text_utils));
    }

    @OnClick({R.id.get_qr, R.id.tv_addr_turn,R.id.tv_aeos_map,R.id.text_best_fee})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_qr:
                mIntent = new Intent(mContext, MakeQrActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_addr_turn:
                mIntent = new Intent(mContext, BCHAddressConversionActivitry.class);
                startActivity(mIntent);
                break;
            case R.id.text_best_fee:
                startActivity(new Intent(mContext, RecommendFeeListActivity.class));
                break;
            case R.id.tv_aeos_map:
                // The "eos_map_finished" flag, read through the application context, decides the
                // action. While it is false, the mapping screen opens; once it is true, a notice
                // dialog is shown instead, and its confirm listener is empty.
                if (!SpfHelper.getBoolean(BaseApplicationLike.getAppContext(), "eos_map_finished")) {
                    startActivity(new Intent(mContext, EosMapActivity.class));
                }else  {
                    DialogHelper.userFeedBackDialog(mContext, getResources().getString(R.string.notice), getResources().getString(R.string.eos_map_finished), new DialogHelper.onRemindSureClickListener() {
                        @Override
                        public void onSureClick() {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
