/*
 * Shows a list of market tickers in a pull-to-refresh list, either every market of one type or
 * only the user's favourites, according to the "market_type" argument. getMarket fetches the
 * ticker feed and hands the outcome to the handler, which parses it with fromJson or falls back to
 * markets cached in the local database. The handler also keeps defaultSortList as the order in
 * which items were loaded, then reapplies the sort chosen in clickTypes. A long press opens a
 * dialog whose choice adds or removes a favourite, and the hosting screen can call refresh or
 * sortAdapter directly.
 */
package com.daldera.hotwallet.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.MarketAdapter;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.MarketEntity;
import com.daldera.hotwallet.greendao.MixedModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.NumberUtil;
import android.support.v4.widget.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketListFragment extends Fragment {

    MarketAdapter mAdapter;
    /**
     * Message codes sent to the handler below: success carries the response body in msg.obj, and
     * failure carries nothing and makes the handler load from the database cache.
     */
    private static final int GET_MARKET_SUCESS=17;
    private static final int GET_MARKET_FAIL=18;
    private View mView;
    private SwipeRefreshLayout swipeContainer;
    private ListView mMarketList;
    private TextView mNomarket;

    private Context mContext;
    /**
     * The list in the order it was loaded, kept apart from the adapter's list so that the "nature"
     * sort can bring that order back after price or volume sorting has reordered the adapter's
     * items in place.
     */
    private List<MarketEntity> defaultSortList;
    /**
     * True when mMarketType is "Fav". It decides the empty-list text, the cache query used on
     * failure, the Huobi price conversion in fromJson and the options of the long-press dialog.
     */
    private boolean isFav;
    private String mMarketType;

    private String sortadapter;

    /**
     * Current sort key ("price", "trading" or "nature"); it is reapplied after every load so a
     * refresh keeps the user's chosen order.
     */
    private String clickTypes;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is stopped first on both outcomes, so neither a failed nor a successful
            // load leaves it running.
            swipeContainer.setRefreshing(false);
            switch (msg.what) {
                case GET_MARKET_SUCESS:
                    String result = (String) msg.obj;
                    if ("Fav".equals(mMarketType)){
                        // The favourites tab always shows what the database marks as favourite,
                        // not the feed itself.
                        List<MarketEntity> noChangeFavMarketList = DaoHelper.getMarketManager().queryFavList();
                        mAdapter.setItems(noChangeFavMarketList);
                        defaultSortList.clear();
                        defaultSortList.addAll(noChangeFavMarketList);
                        // The parsed result is thrown away here; the call runs only so fromJson
                        // can update stored coin prices for Huobi entries.
                        fromJson(result);
                    }else {
                        List<MarketEntity> changeFavMarketList = fromJson(result);
                        if (changeFavMarketList==null){
                            // A response that parses to nothing is treated like a network failure,
                            // so the cached list is shown instead of an empty one.
                            handler.sendEmptyMessage(GET_MARKET_FAIL);
                            return;
                        }
                        // Saves the fresh tickers so the failure branch has something to show next
                        // time the network is unavailable.
                        DaoHelper.getMarketManager().insertOrReplaceMarketList(changeFavMarketList);
                        mAdapter.setItems(changeFavMarketList);
                        defaultSortList.clear();
                        defaultSortList.addAll(changeFavMarketList);
                    }

                    // Sorting comes after defaultSortList is filled, because sortAdapter with
                    // "nature" replaces the adapter's items with that list.
                    sortAdapter(clickTypes);
                    setNodata();

                    break;
                case GET_MARKET_FAIL:
                    if (isFav) {
                        List<MarketEntity> FavMarketList = DaoHelper.getMarketManager().queryFavList();
                        mAdapter.setItems(FavMarketList);
                        defaultSortList.clear();
                        defaultSortList.addAll(mAdapter.getItems());
                    }else {
                        // Offline fallback: the cached rows for this market type, which were
                        // stored by earlier successful loads.
                        List<MarketEntity> cacheMarketList = DaoHelper.getMarketManager().queryAllForCoinName(mMarketType);
                        mAdapter.setItems(cacheMarketList);
                        defaultSortList.clear();
                        defaultSortList.addAll(mAdapter.getItems());
                    }
                    sortAdapter(clickTypes);
                    setNodata();
                    break;
            }
        }
    };


    /**
     * Turns the feed body into MarketEntity objects. It returns null for an empty body, a non-zero
     * status_code or a missing or empty "result" array. If a JSONException occurs, whatever list
     * exists at that point is returned, which may be null.
     */
    private List<MarketEntity> fromJson(String result){

        if (!TextUtils.isEmpty(result)){
            List<MarketEntity> marketList=null;
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                //判断是否是返回数据是否正常
                if (obj.optInt("status_code")!=0){
                    return null;
                }
                /**********解析Market详情***********/
                JSONArray resultJa=obj.optJSONArray("result");
                //判断是否是返回数据是否正常
                if (resultJa==null||resultJa.length()==0){
                    return null;
                }
                marketList=new ArrayList<MarketEntity>();
                for (int i=0;i<resultJa.length();i++){
                    JSONObject marketObj=resultJa.optJSONObject(i);
                    MarketEntity marketEntity=new MarketEntity();
                    marketEntity.setExchange_name(marketObj.optString("exchange_name"));//交易中心
                    marketEntity.setCoin_type(marketObj.optString("coin_type"));//货币类型
                    marketEntity.setCoin_name(marketObj.optString("coin_name"));//币种名字

                    marketEntity.setLast(marketObj.optString("last"));//最新成交价
                    marketEntity.setHight(marketObj.optString("hight"));
                    marketEntity.setLow(marketObj.optString("low"));
                    marketEntity.setOpen(marketObj.optString("open"));
                    marketEntity.setClose(marketObj.optString("close"));
                    marketEntity.setDegree(marketObj.optString("degree"));//涨跌率
                    marketEntity.setVol(marketObj.optString("vol"));//支付货币24H交易量

                    marketEntity.setCreateTime(System.currentTimeMillis());
                    // The ID joins exchange and coin name with no separator; for example "Huobi"
                    // and "BTC" give "HuobiBTC".
                    marketEntity.setMarketID(marketEntity.getExchange_name() + marketEntity.getCoin_name());
                    // Only Huobi rows push their last price into the coin table, keyed by coin
                    // name, together with the market ID.
                    if ("Huobi".equals(marketEntity.getExchange_name())){
                        if (isFav){
                            //美元状态还是RMB状态
                            MixedModel mixedModel=DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID,MixedModel.class);
                            // Fallback ratio, used only when no exchange-rate record is stored.
                            double exchangeRatio=6.23;
                            if (mixedModel!=null){
                                exchangeRatio=mixedModel.getRmbRate();
                            }
                            double last;
                            // A last price that NumberUtil does not accept as a number is treated
                            // as 0, so the stored price becomes 0 divided by the ratio.
                            if (!NumberUtil.isDouble(marketEntity.getLast())){
                                last=0.00d;
                            }else {
                                last=Double.parseDouble(marketEntity.getLast());
                            }
                            // The favourites tab stores the last price divided by the stored RMB
                            // rate; the other tabs store the feed value unchanged.
                            String last_new=NumberUtil.div(last,exchangeRatio)+"";
                            DaoHelper.getCoinMsgManager().updatePriceAnMarketIDForSymbol(
                                    marketEntity.getCoin_name(),last_new, marketEntity.getMarketID());
                        }else {
                            DaoHelper.getCoinMsgManager().updatePriceAnMarketIDForSymbol(
                                    marketEntity.getCoin_name(),marketEntity.getLast(), marketEntity.getMarketID());
                        }
                    }
                    marketList.add(marketEntity);
                }
                //返回市场列表
                return marketList==null||marketList.size()==0?null:marketList;
                /**********解析详情结束***********/
            } catch (JSONException e) {
                e.printStackTrace();
                return marketList;
            }
        }
        return null;
    }

    /**
     * Requests the ticker URL for mMarketType and turns the callback into a handler message. A
     * failure or an empty body both lead to the cache fallback, and a non-empty body is passed on
     * for parsing.
     */
    private void getMarket(String clickType){
        //市场行情
        HttpClient.getWithParams(ApiUrls.buildMarketTickUrl(mMarketType), null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(GET_MARKET_FAIL);
            }

            @Override
            public void onSuccess(String extendMsg, String resultMsg) {
                if (TextUtils.isEmpty(resultMsg)){
                    //显示暂无数据,并调用本地缓存市场数据
                    handler.sendEmptyMessage(GET_MARKET_FAIL);
                }else {
                    // obtainMessage reuses a pooled Message already targeted at this handler.
                    Message msg = handler.obtainMessage();
                    msg.obj = resultMsg;
                    msg.what= GET_MARKET_SUCESS;
                    handler.sendMessage(msg);
                }
            }
        }));
    }


    private void initData (){
        // Pull-to-refresh reloads with the current sort key, which the handler then reapplies.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                getMarket(clickTypes);
            }
        });

        mMarketList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MarketEntity marketEntity = (MarketEntity) parent.getAdapter().getItem(position);
                showPop(marketEntity);
                // Returning false leaves the long press unconsumed, so the list's other click
                // handling still runs after the dialog is opened.
                return false;
            }
        });

        /**
         * 解决SwipeContainer和ScrollViewListener的冲突
         * */
        mMarketList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当页面滑动到顶部的时候开启下拉刷新，否则禁用下来刷新
                if(firstVisibleItem==0){
                    swipeContainer.setEnabled(true);
                }else{
                    swipeContainer.setEnabled(false);
                }
            }
        });

    }

    /**
     * Looks up the swipe container again and sets its colours; it must run after initView has
     * inflated mView.
     */
    private void initSwipe() {
        if(mView!=null){
            swipeContainer = (SwipeRefreshLayout) mView.findViewById(R.id.swipeContainer);
            swipeContainer.setColorSchemeResources(R.color.progress_bar_color_1,R.color.progress_bar_color_1,R.color.progress_bar_color_4,R.color.progress_bar_color_4);
        }
    }

    private void initView() {

        // Assigned here, before getMarket runs, because the handler calls
        // swipeContainer.setRefreshing when the response arrives.
        swipeContainer = (SwipeRefreshLayout) mView.findViewById(R.id.swipeContainer);

        mMarketList = (ListView) mView.findViewById(R.id.market_list);
        mNomarket=(TextView) mView.findViewById(R.id.no_select_market);
        // The fragment must be created with arguments that hold "market_type"; otherwise
        // getArguments returns null and this line throws.
        mMarketType=getArguments().getString("market_type");
        defaultSortList=new ArrayList<>();

        if ("Fav".equals(mMarketType)){
            isFav=true;
            // The empty-list text depends on the tab; setNodata only toggles its visibility.
            mNomarket.setText(getResources().getString(R.string.no_select));
        }else {
            isFav=false;
            mNomarket.setText(getResources().getString(R.string.text_no_coinmarket));
        }

        // The adapter has to exist before getMarket, since the handler fills it when the request
        // completes.
        mAdapter=new MarketAdapter(mContext,false);
        mMarketList.setAdapter(mAdapter);
        //获取市场列表
        getMarket(clickTypes);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with no parent means the root's layout params come from the container when the
        // fragment is attached, not from the XML root.
        mView = inflater.inflate(R.layout.fragment_market_list, null);
        mContext=getContext();
        initView();
        initSwipe();
        // Order matters: initView creates the adapter and starts the first fetch, initSwipe styles
        // the container, and initData installs the listeners that use both.
        initData();
        return mView;
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * 市场列表刷新
     */
    public void refresh (String clickTypes) {
        try {
            // The key is stored before the request, so the handler sorts by it once the data
            // arrives.
            this.clickTypes=clickTypes;
            // If this is called before onCreateView, swipeContainer is still null; the resulting
            // exception is caught and printed, and no request is sent.
            swipeContainer.setRefreshing(true);
            getMarket(clickTypes);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows the tab's "nothing here" text when the adapter holds no items (null or empty) and
     * hides it otherwise; both branches behave the same way.
     */
    public void setNodata() {
        if (isFav){
            if (mAdapter.getItems()==null||mAdapter.getItems().size()==0){
                mNomarket.setVisibility(View.VISIBLE);
            }else {
                mNomarket.setVisibility(View.GONE);
            }
        }else {
            if(mAdapter.getItems()==null||mAdapter.getItems().size()==0){
                mNomarket.setVisibility(View.VISIBLE);
            }else {
                mNomarket.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens the market dialog, and the listener acts on the chosen position: 0 removes the
     * favourite, 1 adds it and 2 reports it is already added.
     */
    public void showPop(final MarketEntity marketEntity) {
        DialogHelper.marketDialog(mContext, marketEntity, isFav, new DialogHelper.onMarketListener() {
            @Override
            public void onSure(int position) {
                switch (position){
                    case 0:
                        //移除
                        marketEntity.setMarketType(0);
                        // Clearing the favourite type and order before updateObject is what
                        // removes the row from later favourite queries.
                        marketEntity.setFavOrder(0L);
                        DaoHelper.getMarketManager().updateObject(marketEntity);
                        if (mAdapter.getItems()!=null&&mAdapter.getItems().size()>0){
                            // Removal uses MarketEntity's equals to find the row in the adapter's
                            // list; defaultSortList is not changed, so a later "nature" sort may
                            // show the row again.
                            mAdapter.getItems().remove(marketEntity);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        //添加
                        marketEntity.setMarketType(1);
                        // The current time is the favourite order, so later additions get larger
                        // values than earlier ones.
                        marketEntity.setFavOrder(System.currentTimeMillis());
                        DaoHelper.getMarketManager().updateObject(marketEntity);
                        MobclickAgent.onEvent(mContext, "market_optional_add");
                        break;
                    case 2:
                        //提示已添加
                        Toast toast = Toast.makeText(mContext, getResources().getString(R.string.content_have), Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                }
            }
        });
    }

    /**
     * Sort key for the comparators: a null string or one that Float.parseFloat rejects counts as
     * 0, so such rows sort as if priced at zero.
     */
    private static float parseSortValue(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    /**
     * 市场排序
     */
    @SuppressWarnings("unchecked")
    public void sortAdapter(String clickTypes) {
        // Both fields are set, so the sort key survives and is reapplied on the next load.
        this.sortadapter=clickTypes;
        this.clickTypes=clickTypes;
        if ("price".equals(sortadapter)){

            Comparator comp = new Comparator() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByPrice((MarketEntity) lhs,(MarketEntity) rhs);
                }

                // Descending order: for last values "10" and "2.5", 10 > 2.5 returns -1, so the
                // "10" row comes first; equal values return 0 and keep their order, because
                // Collections.sort is stable.
                public int compareByPrice(MarketEntity x, MarketEntity y) {
                    // Sorting is highest price first. A last value that does not parse as a float
                    // counts as 0.
                    if (parseSortValue(x.getLast()) < parseSortValue(y.getLast())) {
                        return 1;
                    } else if (parseSortValue(x.getLast()) > parseSortValue(y.getLast())) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            };
            if (mAdapter!=null&&mAdapter.getItems()!=null&&mAdapter.getItems().size()!=0){
                // Sorts the adapter's own list in place, so defaultSortList keeps the loaded
                // order.
                Collections.sort(mAdapter.getItems(), comp);
                mAdapter.notifyDataSetChanged();
            }
        }else if ("trading".equals(sortadapter)){

            Comparator comp = new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByVolume((MarketEntity) lhs,(MarketEntity) rhs);
                }
                // Same descending rule as the price comparator, applied to vol; for example "500"
                // sorts ahead of "80".
                public int compareByVolume(MarketEntity x, MarketEntity y) {
                    // Sorting is highest volume first, and a vol value that does not parse as a
                    // float counts as 0.
                    if (parseSortValue(x.getVol()) < parseSortValue(y.getVol())) {
                        return 1;
                    } else if (parseSortValue(x.getVol()) > parseSortValue(y.getVol())) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            };
            if (mAdapter.getItems()!=null&&mAdapter.getItems().size()!=0){
                Collections.sort(mAdapter.getItems(), comp);
                mAdapter.notifyDataSetChanged();
            }

        }else if ("nature".equals(sortadapter)){
            //恢复默认的排序
            mAdapter.setItems(defaultSortList);
            mAdapter.notifyDataSetChanged();
        }

    }

}
