/*
 * Shows detail information for the one coin type passed in the launching intent under "cointype".
 * onCreate sets the layout and binds the views. initView then reads the coin type, looks up its
 * CoinInfoModel in CoinTypeRegistry, wires the back button and sets the title. initData then
 * copies the model's text fields into the views. initView must run before initData, because
 * initData reads coinType and coinInfoModel, which only initView assigns.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.CoinInfoModel;

public class ActivationTokenActivity extends BaseActivity {
	private CoinType2 coinType;
	@Bind(R.id.eng_name)
	TextView engName;
	@Bind(R.id.block_time)
	TextView blocktime;
	@Bind(R.id.cn_name)
	TextView cnname;
	@Bind(R.id.tv_developer)
	TextView developer; // 开发团队
	@Bind(R.id.release_time)
	TextView releasedata;// 发布时间
	@Bind(R.id.coin_msg)
	TextView coinmsg;
	@Bind(R.id.total_number)
	TextView totalnum;// 总发行量
	@Bind(R.id.block_reward)
	TextView blockreward;
	@Bind(R.id.algorithm)
	TextView algorithm;
	@Bind(R.id.coin_simpol_name)
	TextView coinsymbol;
	private Context mContext;
	@Bind(R.id.tv_back)
	RelativeLayout back;
	private CoinInfoModel coinInfoModel;
	@Bind(R.id.tv_title)
	TextView title;

	/**
	 * If the registry returns no info for the coin, every field keeps the layout's own text. The
	 * symbol view is filled from coinType rather than from the model.
	 */
	private void initData() {
		if (coinInfoModel != null) {
			engName.setText(coinInfoModel.getEngname());
			blocktime.setText(coinInfoModel.getBlocktime());
			cnname.setText(coinInfoModel.getCnname());
			developer.setText(coinInfoModel.getDeveloper());
			releasedata.setText(coinInfoModel.getReleasedata());
			coinmsg.setText(coinInfoModel.getCoinmsg());
			totalnum.setText(coinInfoModel.getTotalnum());
			blockreward.setText(coinInfoModel.getBlockreward());
			algorithm.setText(coinInfoModel.getAlgorithm());
			coinsymbol.setText(coinType.getSymbol());
		}
	}

	private void initView() {
		// The extra must hold a CoinType2, or the cast throws.
		coinType = (CoinType2) getIntent().getSerializableExtra("cointype");
        coinInfoModel = CoinTypeRegistry.getCoinInfo(coinType);
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The title is the localized prefix string followed directly by the symbol, with no
		// separator added here.
		title.setText(getResources().getString(R.string.text_coin_detail_message)+coinType.getSymbol());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_detail);
		// Binding has to follow setContentView so that the required views exist when the lookups
		// run.
		ButterKnife.bind(this);
		mContext = this;
		initView();
		initData();
	}
}
