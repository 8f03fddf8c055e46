/*
 * Shows a list of market price entries for one coin type, read from the "market_type" argument,
 * and keeps it in step with a local database. A PriceTickerThread built with this fragment's
 * handler delivers responses as messages. The handler parses each response with one of two JSON
 * parsers, stores the entity through DaoHelper and reloads the adapter from the database for the
 * coin type. The first load, pull-to-refresh and refresh() all go through setThreat, while
 * sortAdapter reorders the loaded rows by price, volume or database order. onCreateView must run
 * first, since it fills the views, market type and adapter that every other method uses.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.MarketAdapter;
import com.daldera.hotwallet.PriceTickerThread;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.MarketEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.NumberUtil;
import android.support.v4.widget.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketListFragmentBf extends Fragment {

    /**
     * Root view from onCreateView; initSwipe checks it so refresh() called before the view exists
     * does not look up the swipe layout.
     */
    private View mView;
    private SwipeRefreshLayout swipeContainer;
    private ListView mMarketList;
    private MarketAdapter mAdapter;
    /**
     * Passed to the ticker thread and used as the coin name filter for every database reload of
     * the list.
     */
    private String mMarketType;
    private Context mContext;
    /**
     * Empty-state label that setNodata shows when the adapter holds no items.
     */
    private TextView mNomarket;
    /**
     * Built in initView with the handler; setThreat reuses it instead of creating a new thread
     * each refresh.
     */
    PriceTickerThread thread;
    private String clickType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_market_list_bf, null);
        mContext = getContext();
        // initView must come before initData, because initData's listeners and setThreat use the
        // list, swipe layout and thread that initView sets.
        initView();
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
     * Every message first stops the refresh spinner. Codes 17 and 18 carry a response string
     * parsed by fromJson and fromJson2; a parse failure posts code 20, which reloads the stored
     * rows so the list still shows the last saved prices.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            swipeContainer.setRefreshing(false);

            switch (msg.what) {
                case 17:
                    MarketEntity entity = fromJson((String) msg.obj);
                    if (entity == null) {
                        handler.sendEmptyMessage(20);
                        return;
                    }
                    // Stores the row, then updateView reloads the whole list from the database, so
                    // the list shows every stored row for the coin type and not just this entity.
                    DaoHelper.getMarketManager().insertOrReplaceMarket(entity);
                    updateView(entity);
                    break;
                case 18:
                    MarketEntity entity2 = fromJson2((String) msg.obj);
                    if (entity2 == null) {
                        handler.sendEmptyMessage(20);
                        return;
                    }
                    DaoHelper.getMarketManager().insertOrReplaceMarket(entity2);
                    updateView(entity2);
                    break;
                case 19:
                    mAdapter.setItems(DaoHelper.getMarketManager().queryAllForCoinName(mMarketType));
                    break;
                case 20:
                    mAdapter.setItems(DaoHelper.getMarketManager().queryAllForCoinName(mMarketType));
                    break;
            }
        }

    };


    /**
     * Expects an object with an isSuc flag, a "datas" object holding cName, coinSign and coinName,
     * and a nested "ticker" with prices. Returns null for empty text, malformed JSON, a false
     * isSuc flag or a stored or new last price that does not parse as a number.
     */
    private MarketEntity fromJson(String response) {
        MarketEntity coin = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject coinJson = new JSONObject(response);
                if (!coinJson.optBoolean("isSuc")) {
                    return null;
                }
                JSONObject result = coinJson.optJSONObject("datas");
                coin = new MarketEntity();
                coin.setExchange_name(result.optString("cName"));
                coin.setCoin_type(result.optString("coinSign"));
                coin.setCoin_name(result.optString("coinName"));
                JSONObject market = result.optJSONObject("ticker");
                coin.setLast(market.optString("last_price"));
                coin.setHight(market.optString("highdollar"));
                coin.setLow(market.optString("lowdollar"));
                coin.setOpen(market.optString("open"));
                coin.setClose(market.optString("close"));
                coin.setVol(market.optString("vol"));
                coin.setCreateTime(System.currentTimeMillis());
                // The ID joins exchange name and coin name, e.g. "ex" and "ETH" give "exETH"; it
                // is the key used to find the previously stored row.
                coin.setMarketID(coin.getExchange_name() + coin.getCoin_name());
                MarketEntity old = DaoHelper.getMarketManager().queryMarketForID(coin);
                if (old != null) {
                    // Degree is the change from the stored last price, computed by NumberUtil.sub
                    // with the new price first and the old price second, then kept as a string.
                    double oldPrice = Double.parseDouble(old.getLast());
                    double newPrice = Double.parseDouble(coin.getLast());
                    double degree = NumberUtil.sub(newPrice, oldPrice);
                    coin.setDegree(degree + "");
                } else {
                    // A market seen for the first time has no earlier price to compare, so its
                    // change is "0".
                    coin.setDegree("0");
                }
                // Also copies the latest price and market ID onto the coin message record for this
                // coin name.
                DaoHelper.getCoinMsgManager().updatePriceAnMarketIDForSymbol(coin.getCoin_name(), coin.getLast(), coin.getMarketID());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                coin = null;
            }
        }
        return coin;
    }

    /**
     * Expects a "success" flag and a "result" array, and reads only its first element. The
     * exchange and coin names are fixed, so every response maps to the same market ID, and open,
     * close and coin type are left unset.
     */
    private MarketEntity fromJson2(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        MarketEntity coin = null;
        JSONObject coinJson;
        try {
            coinJson = new JSONObject(response);
            if (!coinJson.optBoolean("success")) {
                return null;
            }
            JSONArray result = coinJson.optJSONArray("result");
            // An empty array makes get(0) throw JSONException, which is caught below, so the
            // method returns null because coin is still unset.
            JSONObject object = (JSONObject) result.get(0);
            if (object == null) {
                return null;
            }
            coin = new MarketEntity();
            coin.setExchange_name("bittrex");
            coin.setCoin_name("ETC");
            coin.setLast(object.optString("Last"));
            coin.setHight(object.optString("High"));
            coin.setLow(object.optString("Low"));
            coin.setVol(object.optString("Volume"));
            coin.setCreateTime(System.currentTimeMillis());
            coin.setMarketID(coin.getExchange_name() + coin.getCoin_name());
            MarketEntity old = DaoHelper.getMarketManager().queryMarketForID(coin);
            if (old != null) {
                double oldPrice = Double.parseDouble(old.getLast());
                double newPrice = Double.parseDouble(coin.getLast());
                double degree = NumberUtil.sub(newPrice, oldPrice);
                coin.setDegree(degree + "");
            } else {
                coin.setDegree("0");
            }
            DaoHelper.getCoinMsgManager().updatePriceAnMarketIDForSymbol(coin.getCoin_name(), coin.getLast(), coin.getMarketID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return coin;
    }

    /**
     * Triggers the first fetch, then wires pull-to-refresh to fetch again and a long press to open
     * the favourite dialog for that row.
     */
    private void initData() {
        setThreat();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setThreat();
            }
        });
        mMarketList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showPop((MarketEntity) parent.getAdapter().getItem(position));
                return false;
            }
        });

    }

    /**
     * Looks up the swipe layout again and sets its progress colours; it does nothing when the view
     * has not been inflated.
     */
    private void initSwipe() {
        if (mView != null) {
            swipeContainer = (SwipeRefreshLayout) mView.findViewById(R.id.swipeContainer);
            swipeContainer.setColorSchemeResources(R.color.progress_bar_color_1, R.color.progress_bar_color_1, R.color.progress_bar_color_4, R.color.progress_bar_color_4);
            
        }
    }

    private void initView() {
        swipeContainer = (SwipeRefreshLayout) mView.findViewById(R.id.swipeContainer);
        mMarketList = (ListView) mView.findViewById(R.id.market_list);
        mNomarket = (TextView) mView.findViewById(R.id.no_select_market);
        mNomarket.setText(getResources().getString(R.string.text_no_coinmarket));
        initSwipe();
        // getArguments must contain "market_type"; it is read once here and fixed for the
        // fragment's life.
        mMarketType = getArguments().getString("market_type");
        // The thread is only constructed here; setThreat decides how it is run.
        thread = new PriceTickerThread(mMarketType, handler, mContext);
        mAdapter = new MarketAdapter(mContext, false);
        mMarketList.setAdapter(mAdapter);
    }


    /**
     * The passed entity is not used; the list is always rebuilt from the database and the empty
     * label is updated.
     */
    private void updateView(MarketEntity coin) {
        mAdapter.setItems(DaoHelper.getMarketManager().queryAllForCoinName(mMarketType));
        setNodata();
    }

    /**
     * Shows the spinner and fetches again; when the swipe layout is not yet known it first tries
     * initSwipe, and still fetches if that finds nothing.
     */
    public void refresh(String type) {
        clickType = type;
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(true);
            setThreat();
        } else {
            initSwipe();
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(true);
            }
            setThreat();
        }
    }

    /**
     * Reorders rows already loaded without fetching new prices.
     */
    public void refresh2(String type) {
        sortAdapter(type);
    }

    /*
    * 设置无自选的时候
    * */
    public void setNodata() {
        // A null or empty list shows the empty label; any rows hide it.
        if (mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
            mNomarket.setVisibility(View.VISIBLE);
        } else {
            mNomarket.setVisibility(View.GONE);
        }

    }

    /**
     * Builds and starts a new thread only when the field is null; otherwise it calls run on the
     * existing one.
     */
    public void setThreat() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(true);
        }
        if (thread == null) {
            thread = new PriceTickerThread(mMarketType, handler, mContext);
            thread.start();
        } else {
            // Calling run directly executes the fetch on the calling thread rather than starting a
            // new one.
            thread.run();
        }
    }

    /**
     * Dialog type 1 marks the entry as a favourite with market type 1, saves the current time as
     * its favourite order and sends an analytics event; type 2 shows a toast from a string
     * resource.
     */
    public void showPop(final MarketEntity entity) {
        DialogHelper.marketDialog(mContext, entity, false, new DialogHelper.onMarketListener() {
            @Override
            public void onSure(int type) {
                switch (type) {
                    case 1:
                        entity.setMarketType(1);
                        entity.setFavOrder(System.currentTimeMillis());
                        DaoHelper.getMarketManager().updateObject(entity);
                        MobclickAgent.onEvent(mContext, "market_optional_add");
                        break;
                    case 2:
                        Toast.makeText(mContext, getResources().getString(R.string.content_have), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    /**
     * Price and volume sorts parse the string fields as floats and put larger values first, e.g.
     * last prices "2.5", "10", "7" become 10, 7, 2.5. They sort the adapter's own list in place,
     * then notify it. "nature" restores database order, and any other type leaves the list
     * unchanged.
     */
    public void sortAdapter(String type) {
        if ("price".equals(type)) {
            //按价格排序
            Comparator comp_pair = new Comparator() {
                @Override
                public int compare(Object obj_a, Object obj_b) {
                    MarketEntity upairA = (MarketEntity) obj_a;
                    MarketEntity upairB = (MarketEntity) obj_b;
                    if (Float.parseFloat(upairA.getLast()) < Float.parseFloat(upairB.getLast())) {
                        return 1;
                    }
                    if (Float.parseFloat(upairA.getLast()) > Float.parseFloat(upairB.getLast())) {
                        return -1;
                    }
                    return 0;
                }
            };
            // Skips sorting when there are no rows, so an empty or null list is left as it is.
            if (mAdapter.getItems() != null && mAdapter.getItems().size() != 0) {
                Collections.sort(mAdapter.getItems(), comp_pair);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("trading".equals(type)) {
            //按交易量排序
            Comparator comp_pair = new Comparator() {
                @Override
                public int compare(Object obj_a, Object obj_b) {
                    MarketEntity upairA = (MarketEntity) obj_a;
                    MarketEntity upairB = (MarketEntity) obj_b;
                    if (Float.parseFloat(upairA.getVol()) < Float.parseFloat(upairB.getVol())) {
                        return 1;
                    }
                    if (Float.parseFloat(upairA.getVol()) > Float.parseFloat(upairB.getVol())) {
                        return -1;
                    }
                    return 0;
                }
            };
            if (mAdapter.getItems() != null && mAdapter.getItems().size() != 0) {
                Collections.sort(mAdapter.getItems(), comp_pair);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("nature".equals(type)) {
            //按自然排序
            mAdapter.setItems(DaoHelper.getMarketManager().queryAllForCoinName(mMarketType));
            mAdapter.notifyDataSetChanged();
        }

    }

}
