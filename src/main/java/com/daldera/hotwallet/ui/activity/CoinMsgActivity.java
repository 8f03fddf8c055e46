/*
 * Shows a message page for one coin type, using the same views and info as the detail screen but a
 * different layout and title. onCreate sets the layout and binds the views. initView then takes
 * the coin type from the "cointype" extra, fetches its info from CoinTypeRegistry and sets the
 * back button and title, and initData writes the info into the views. initData relies on the
 * fields initView sets, so the two run in that order.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.CoinInfoModel;

public class CoinMsgActivity extends BaseActivity {
    /**
     * Set from the intent extra in initView and used for both the title and the symbol view.
     */
    private CoinType2 coinType;
    private CoinInfoModel coinInfoModel;
    private Context mContext;
    @Bind(R.id.tv_back)
    RelativeLayout back;
    @Bind(R.id.eng_name)
    TextView engName;
    @Bind(R.id.block_time)
    TextView blocktime;
    @Bind(R.id.cn_name)
    TextView cnname;
    @Bind(R.id.tv_developer)
    TextView developer;
    @Bind(R.id.release_time)
    TextView releasedata;
    @Bind(R.id.coin_msg)
    TextView coinmsg;
    @Bind(R.id.total_number)
    TextView totalnum;
    @Bind(R.id.block_reward)
    TextView blockreward;
    @Bind(R.id.algorithm)
    TextView  algorithm;
    @Bind(R.id.coin_simpol_name)
    TextView coinsymbol;
    @Bind(R.id.tv_title)
    TextView title;

    private void initData(){
        // A null info lookup skips every setText here, so the detail views show whatever the
        // layout holds.
        if (coinInfoModel!=null){
            engName.setText(coinInfoModel.getEngname());
            blocktime.setText(coinInfoModel.getBlocktime());
            cnname.setText(coinInfoModel.getCnname());
            developer.setText(coinInfoModel.getDeveloper());
            releasedata.setText(coinInfoModel.getReleasedata());
            coinmsg.setText(coinInfoModel.getCoinmsg());
            totalnum.setText(coinInfoModel.getTotalnum());
            blockreward.setText(coinInfoModel.getBlockreward());
            algorithm.setText(coinInfoModel.getAlgorithm());
            // The symbol is taken from the coin type rather than the info model.
            coinsymbol.setText(coinType.getSymbol());
        }
    }
    private void initView(){
        coinType=(CoinType2) this.getIntent().getSerializableExtra("cointype");
        coinInfoModel=CoinTypeRegistry.getCoinInfo(coinType);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title puts the symbol first, then the text_msg string resource.
        title.setText(coinType.getSymbol()+getResources().getString(R.string.text_msg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinmsg);
        // Binding runs after setContentView so the ids are found, and before initView, which
        // touches back and title.
        ButterKnife.bind(this);
        mContext=this;
        initView();
        initData();
    }
}
