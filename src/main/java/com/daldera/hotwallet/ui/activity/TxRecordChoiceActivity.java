/*
 * Lets the user choose between hot and cold wallet transaction records. Both choices open
 * TxRecordListActivity and differ only in the TX_TYPE extra, which is set to Constant.BTOAD_TX_HOT
 * or Constant.BTOAD_TX_COLD. onCreate wires the two entries to this activity's onClick and the
 * back button to finish. The remaining lifecycle overrides only call super.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;

/**
 * 交易记录选择页：热钱包 / 冷钱包
 */
public class TxRecordChoiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the chosen record type is passed to TxRecordListActivity.
     */
    public static final String TX_TYPE = "tx_type";
    private Context mContext;
    private Intent mIntent = null;
    private TextView mTtitle;
    private TextView mHotRecord;
    private TextView mColdRecord;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only the two record entries use this listener, so any other id
        // falls to default and does nothing.
        switch (view.getId()) {
            case R.id.get_hot:
                mIntent = new Intent(mContext, TxRecordListActivity.class);
                mIntent.putExtra(TX_TYPE, Constant.BTOAD_TX_HOT);
                startActivity(mIntent);
                break;
            case R.id.get_cold:
                mIntent = new Intent(mContext, TxRecordListActivity.class);
                mIntent.putExtra(TX_TYPE,Constant.BTOAD_TX_COLD);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_choicerecord);
        mContext = this;
        // Views are looked up by hand rather than bound. findViewById returns null for an id
        // missing from activity_tx_choicerecord, so the setText or setOnClickListener calls below
        // would then throw.
        mTtitle = (TextView) findViewById(R.id.tv_title);
        mHotRecord = (TextView) findViewById(R.id.get_hot);
        mColdRecord =(TextView)findViewById(R.id.get_cold);
        mTtitle.setText(getResources().getString(R.string.text_trade_record));

        mHotRecord.setOnClickListener(this);
        mColdRecord.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
