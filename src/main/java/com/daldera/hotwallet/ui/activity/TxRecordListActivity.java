/*
 * Shows the wallet's transaction records in a paged list, optionally narrowed to one coin, and
 * opens a detail screen for a tapped record. initData loads one page into mShowData, the same list
 * the adapter was built on, and then notifies the adapter. Page 0 clears the list first, and every
 * later page appends to it. The coin filter comes from the "coin_symbol" preference, which
 * onResume rereads on each return, resetting page to 0 and reloading when a filter is set. The
 * load-more footer calls initData with the next page and is switched off once a page comes back
 * short.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.AdapterRegistry;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.LoadMoreFooter;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.TxListAdapter;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.ScreenUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.view.springview.widget.SpringView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表界面
 */

public class TxRecordListActivity extends ColdBaseActivity {

    private Context mContext;
    /**
     * Page size passed to both DAO queries; a result shorter than this is taken to mean no further
     * pages exist.
     */
    int limit = 20;
    private RelativeLayout tv_back;
    TxListAdapter mAdapter;
    private ListView mList;
    /**
     * Backing list shared with mAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<TxRecordModel> mShowData = new ArrayList<>();
    private TextView mNodata;
    private ImageView right_image;
    private TextView right_text_two;
    private RelativeLayout layout_right_image;
    private SpringView sp_springview;
    /**
     * Page index handed to the DAO; 0 is the first page and makes initData clear mShowData before
     * loading.
     */
    int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tx_record;
    }


    /**
     * 初始化Spring
     */

    private void initSpring() {

        sp_springview.setType(SpringView.SpringType.FOLLOW);
        sp_springview.setFooter(new LoadMoreFooter(mContext));
        sp_springview.setListener(new SpringView.OnSpringListener() {
            @Override
            public void onRefresh() {
                page = 0;

            }

            @Override
            public void onLoadMore() {
                // Advances before loading so initData appends the next page instead of clearing;
                // e.g. after the first 20 records page becomes 1.
                page++;
                initData();


            }
        });


    }

    @Override
    protected void initView() {
        mContext = TxRecordListActivity.this;
        MobclickAgent.onEvent(mContext, "txrecord_activity");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.send_record));
        tv_back = (RelativeLayout) findViewById(R.id.tv_back);
        mNodata = (TextView) findViewById(R.id.nodata_remind);
        layout_right_image = (RelativeLayout) findViewById(R.id.btn_title_right);
        right_image = (ImageView) findViewById(R.id.right_img);
        right_text_two = (TextView) findViewById(R.id.right_text_two);
        mList = (ListView) findViewById(R.id.tx_record_list);
        layout_right_image.setVisibility(View.VISIBLE);
        right_text_two.setVisibility(View.VISIBLE);
        right_image.setVisibility(View.GONE);
        // Sizes the right-hand coin logo to 24dp converted to pixels, so logos set later in
        // onResume all render at that size.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) right_image.getLayoutParams();
        rl.width = ScreenUtil.dip2px(this, 24);
        rl.height = ScreenUtil.dip2px(this, 24);
        right_image.setLayoutParams(rl);
        sp_springview = (SpringView) findViewById(R.id.sp_springview);
        initSpring();
        if (mAdapter == null) {
            mAdapter = new TxListAdapter(this, mShowData);
        }
        mList.setAdapter(mAdapter);
        clickItem();

    }

    /**
     * 给ListView设置监听
     */
    private void clickItem() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes mShowData directly, which lines up with the rows because the adapter
                // shows that same list.
                TxRecordModel record = mShowData.get(position);
                Intent intent;
                CoinType2 coinType=null;
                // An isToken value of 2 resolves to the registry's token type instead of a lookup
                // by the record's coin ID.
                if(record.getIsToken()==2){
                    coinType = CoinRegistry.getTokenType();
                }else{
                    coinType = CoinTypeRegistry.getCoinTypeById(record.getCoinID());
                }
                // Chooses the detail screen by coin family: Ether types, NEM and Ripple have their
                // own screens, and any other type falls back to the BTC screen; each gets the
                // record under "bic_record".
                if(CoinUtil.isEther(coinType)){
                    intent = new Intent(mContext,EthTxDetailsActivity.class);
                    intent.putExtra("bic_record",record);
                }else if(coinType instanceof NemCoin) {
                    intent = new Intent(mContext, NemTxDetailActivity.class);
                    intent.putExtra("bic_record",record);
                }else if(coinType instanceof RippleCoin){
                    intent = new Intent(mContext,RippleTxDetailActivity.class);
                    intent.putExtra("bic_record",record);
                }
                else{
                    intent = new Intent(mContext, BtcTxDetailsActivity.class);
                    intent.putExtra("bic_record",record);
                }
                // The intent is handed to AccountLockManagerUtil rather than started directly
                // here.
                AccountLockManagerUtil.getInstance().toWallet(intent);

            }
        });
    }

    @Override
    protected void initListener() {
        layout_right_image.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // An empty value means no coin filter has been chosen.
        String coinID = (String) SpfHelper.getParam(mContext, "coin_symbol", "");
        if(page == 0){
            mShowData.clear();
        }
        // With no filter, or a filter equal to the current coin type's ID, all records are listed
        // by time; any other ID narrows the query to that coin.
        if (TextUtils.isEmpty(coinID) || (AdapterRegistry.getCurrentCoinType().getCoinID()).equals(coinID)) {
            List<TxRecordModel> records = DaoHelper.getTxRecordManager().getTxRecordOrderbyTime(page, limit);
            mShowData.addAll(records);
            // E.g. with limit 20, a page of 13 records disables the footer, while a page of
            // exactly 20 keeps it enabled.
            if(records.size()<limit){
                sp_springview.setEnableFooter(false);
            }else{
                sp_springview.setEnableFooter(true);
            }

        } else {
            List<TxRecordModel> records = DaoHelper.getTxRecordManager().getRecordForCoinID(coinID,page,limit);
            mShowData.addAll(records);
            if(records.size()<limit){
                sp_springview.setEnableFooter(false);
            }else{
                sp_springview.setEnableFooter(true);
            }
        }
        // Ends any pull gesture still in progress once the data is in place.
        sp_springview.finishRefreshing();
        mAdapter.notifyDataSetChanged();
        // Checks the whole accumulated list, not just this page, so the hint hides once any page
        // has rows.
        setNodataRemind(mShowData);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_title_right:
                // The chosen coin is read back from preferences in onResume when this screen
                // returns to the foreground.
                Intent intent = new Intent(this, CoinSelectActivity.class);
                startActivity(intent);

                break;

        }
    }

    /**
     * 无数据的交易记录的文字提醒
     *
     * @param data 交易记录集合
     */
    private void setNodataRemind(List<TxRecordModel> data) {
        if (data != null && data.size() > 0) {
            mNodata.setVisibility(View.GONE);
        } else {
            mNodata.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // "coin_logo" holds the drawable resource ID shown when the filter names a coin other than
        // the current type.
        String coinID = (String) SpfHelper.getParam(mContext, "coin_symbol", "");
        Integer resID = (Integer) SpfHelper.getParam(mContext, "coin_logo", 0);
        if (!StringUtil.isEmpty(coinID)) {
            layout_right_image.setVisibility(View.VISIBLE);
            // Filtering on the current coin type shows the text label instead of a logo.
            if ((AdapterRegistry.getCurrentCoinType().getCoinID()).equals(coinID)) {
                right_text_two.setVisibility(View.VISIBLE);
                right_image.setVisibility(View.GONE);
                right_text_two.setText(getResources().getString(R.string.text_coin_type));
            } else {
                right_text_two.setVisibility(View.GONE);
                right_image.setVisibility(View.VISIBLE);
                right_image.setImageResource(resID);
            }
            // Resets to the first page so returning from the coin picker replaces the list instead
            // of appending to it.
            page = 0;
            initData();

        }else{
            // Without a filter the header shows only the text label, and no reload is triggered
            // here.
            layout_right_image.setVisibility(View.VISIBLE);
            right_text_two.setVisibility(View.VISIBLE);
            right_image.setVisibility(View.GONE);
            right_text_two.setText(getResources().getString(R.string.text_coin_type));
        }


    }


}
