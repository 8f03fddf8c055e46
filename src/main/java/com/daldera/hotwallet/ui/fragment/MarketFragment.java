/*
 * Shows a market screen where a horizontally scrolling row of nine tab labels drives a ViewPager
 * of nine MarketListFragment pages, the first for favourites and the rest each keyed by one coin
 * class's symbol. Tab clicks and page swipes both run the same steps: mark the tab selected,
 * scroll it into view, refresh the page with the current sort mode, and persist the page index.
 * setItemCheck reads that index back when the view is built and whenever the fragment becomes
 * visible to the user. A sort button, hidden on the favourites page, opens a popup whose three
 * choices set the shared clickP/clickT flags and re-sort every coin page. An underline beneath the
 * tabs follows swipes by moving its left margin.
 */
package com.daldera.hotwallet.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.DashChain;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.LitecoinChain;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.ZcashChain;
import com.daldera.hotwallet.ui.adapter.ViewPagerAdapter;
import com.daldera.hotwallet.utils.ScreenUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MarketFragment extends Fragment implements View.OnClickListener {

    /**
     * Page indices. They must match the order pages are added to mListFrags in initData, since the
     * same number serves as ViewPager position, persisted "market_check" value and setSelected
     * argument.
     */
    public static final int TAB_FAV = 0;
    public static final int TAB_BTC = 1;
    public static final int TAB_BCH = 2;
    public static final int TAB_LTC = 3;
    public static final int TAB_ETH = 4;
    public static final int TAB_DASH = 5;
    public static final int TAB_ZEC = 6;
    public static final int TAB_XRP = 7;
    public static final int TAB_ETC = 8;
    private TextView mTitle;
    /**
     * Container of the sort button. It is hidden on TAB_FAV and shown on every coin tab, and it is
     * the anchor the sort popup drops down from.
     */
    private RelativeLayout mRight_img_lay;
    private ImageView mRight_img;

    /**
     * Tab labels, one per page. setSelected toggles their selected state and setTabCenter scrolls
     * them into view.
     */
    private TextView mMarketFav, mMarketBTC, mMarketLTC, mMarketETH, mMarketDASH, mMarketZEC, mMarketXRP, mMarketETC, mMarketBCH;
    //下划线
    private ImageView mTabLine;
    /**
     * Scroll view holding the tab row; setTabCenter moves it so the chosen label comes into view.
     */
    private HorizontalScrollView mHorscroll;
    //切换的ViewPager
    private ViewPager mViewPager;
    /**
     * Pages in ViewPager order, so index i holds the fragment for tab constant i. The list is
     * built once in initData.
     */
    private ArrayList<Fragment> mListFrags;
    private View mView;

    /**
     * Same nine objects as in mListFrags, kept by name so the click handlers and sortAdapter can
     * reach a page without indexing the list.
     */
    MarketListFragment mMarketFavFragment, mMarketBTCFragment, mMarketBCHFragment, mMarketLTCFragment,
            mMarketETHFragment, mMarketDASHFragment, mMarketZECFragment, mMarketXRPFragment, mMarketETCFragment;

    /**
     * Created lazily on the first sort-button press and reused afterwards.
     */
    private PopupWindow popupWindow;
    ViewPagerAdapter mPagerAdapter;

    /**
     * Current sort mode, shared by onClick, onPageSelected and onResume: clickP selects "price",
     * clickT selects "trading", and both false selects "nature". The popup handlers set them so at
     * most one is true.
     */
    private boolean clickP = false;
    private boolean clickT = false;
    private Context mContext;

    public MarketFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before initView and initData, which look up every child view through
        // it. initView must run first because initData uses mViewPager and the tab views.
        mView = inflater.inflate(R.layout.fragment_market, null);
        mContext = getContext();
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mHorscroll = mView.findViewById(R.id.horizon_scrll);
        mTabLine = mView.findViewById(R.id.id_tab_line);
        mMarketFav = mView.findViewById(R.id.market_fav);
        mMarketBTC = mView.findViewById(R.id.market_btc);
        mMarketBCH = mView.findViewById(R.id.market_bch);
        mMarketLTC = mView.findViewById(R.id.market_ltc);
        mMarketETH = mView.findViewById(R.id.market_eth);
        mMarketDASH = mView.findViewById(R.id.market_dash);
        mMarketZEC = mView.findViewById(R.id.market_zec);
        mMarketXRP = mView.findViewById(R.id.market_xrp);
        mMarketETC = mView.findViewById(R.id.market_etc);
        mViewPager = mView.findViewById(R.id.viewpager);
        mTitle = mView.findViewById(R.id.title);
        mRight_img_lay = mView.findViewById(R.id.right_img_lay);
        mRight_img = mView.findViewById(R.id.right_img);
        mRight_img.setBackgroundResource(R.mipmap.sort);
        mTitle.setText(getString(R.string.market));
        // Starts hidden; setItemCheck later decides visibility from the restored page.
        mRight_img_lay.setVisibility(View.GONE);

        // All tabs, the sort button and the popup choices share this fragment's onClick, which
        // tells them apart by view id.
        mMarketFav.setOnClickListener(this);
        mMarketBTC.setOnClickListener(this);
        mMarketBCH.setOnClickListener(this);
        mMarketLTC.setOnClickListener(this);
        mMarketETH.setOnClickListener(this);
        mMarketDASH.setOnClickListener(this);
        mMarketZEC.setOnClickListener(this);
        mMarketXRP.setOnClickListener(this);
        mMarketETC.setOnClickListener(this);
        mRight_img_lay.setOnClickListener(this);
    }

    private void initData() {
        mListFrags = new ArrayList<>();
        // Each page gets its own Bundle with a "market_type" argument: "Fav" for the first page,
        // otherwise the symbol returned by that coin class's singleton.
        mMarketFavFragment = new MarketListFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("market_type", "Fav");
        mMarketFavFragment.setArguments(bundle0);
        mListFrags.add(mMarketFavFragment);

        mMarketBTCFragment = new MarketListFragment();
        Bundle bundle1 = new Bundle();
        BitcoinChain bc = BitcoinChain.getInstance();
        bundle1.putString("market_type", bc.getSymbol());
        mMarketBTCFragment.setArguments(bundle1);
        mListFrags.add(mMarketBTCFragment);

        mMarketBCHFragment = new MarketListFragment();
        Bundle bundle2 = new Bundle();
        BitcoinCashCoinType bch = BitcoinCashCoinType.getInstance();
        bundle2.putString("market_type", bch.getSymbol());
        mMarketBCHFragment.setArguments(bundle2);
        mListFrags.add(mMarketBCHFragment);

        mMarketLTCFragment = new MarketListFragment();
        Bundle bundle3 = new Bundle();
        LitecoinChain ltc = LitecoinChain.getInstance();
        bundle3.putString("market_type", ltc.getSymbol());
        mMarketLTCFragment.setArguments(bundle3);
        mListFrags.add(mMarketLTCFragment);

        mMarketETHFragment = new MarketListFragment();
        Bundle bundle4 = new Bundle();
        CoinRegistry eth = CoinRegistry.getInstance();
        bundle4.putString("market_type", eth.getSymbol());
        mMarketETHFragment.setArguments(bundle4);
        mListFrags.add(mMarketETHFragment);

        mMarketDASHFragment = new MarketListFragment();
        Bundle bundle5 = new Bundle();
        DashChain dash = DashChain.getInstance();
        bundle5.putString("market_type", dash.getSymbol());
        mMarketDASHFragment.setArguments(bundle5);
        mListFrags.add(mMarketDASHFragment);

        mMarketZECFragment = new MarketListFragment();
        Bundle bundle6 = new Bundle();
        ZcashChain zec = ZcashChain.getInstance();
        bundle6.putString("market_type", zec.getSymbol());
        mMarketZECFragment.setArguments(bundle6);
        mListFrags.add(mMarketZECFragment);

        mMarketXRPFragment = new MarketListFragment();
        Bundle bundle7 = new Bundle();
        RippleCoin xrp = RippleCoin.getInstance();
        bundle7.putString("market_type", xrp.getSymbol());
        mMarketXRPFragment.setArguments(bundle7);
        mListFrags.add(mMarketXRPFragment);

        mMarketETCFragment = new MarketListFragment();
        Bundle bundle8 = new Bundle();
        TokenCoinType etc = TokenCoinType.getInstance();
        bundle8.putString("market_type", etc.getSymbol());
        mMarketETCFragment.setArguments(bundle8);
        mListFrags.add(mMarketETCFragment);

        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mListFrags);
        mViewPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter so setCurrentItem has pages to move to. It also runs before the
        // page listener is attached, so restoring the saved page at startup does not fire
        // onPageSelected or its refresh.
        setItemCheck();
        //设置缓存页面，当前页面的相邻N个页面都会被缓存
        mViewPager.setOffscreenPageLimit(9);

        // Keeps the underline, tab selection, sort button and saved index in step with both swipes
        // and setCurrentItem calls.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //获得当前下划线布局参数
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) mTabLine.getLayoutParams();
                //获得当前下划线的坐标
                int currentLeft = (int) ((position + positionOffset) * mMarketBTC.getWidth());
                //下划线坐标改变
                lp.leftMargin = currentLeft;
                //重新设置属性
                mTabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Each coin case repeats the same steps with its own tab and fragment. Only
                // TAB_FAV hides the sort button, refreshes through the delayed refreshFav and logs
                // an analytics event.
                switch (position) {
                    case TAB_FAV:
                        refreshFav();
                        setTabCenter(mMarketFav);
                        setSelected(TAB_FAV);
                        mRight_img_lay.setVisibility(View.GONE);
                        saveMarketCheck(TAB_FAV);
                        // Umeng analytics event, sent only when the favourites page is selected,
                        // whether by swipe or by setCurrentItem.
                        MobclickAgent.onEvent(mContext, "market_optional");
                        break;
                    case TAB_BTC:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        // Reapplies the current sort mode, so a page selected later still shows
                        // the order chosen in the popup.
                        if (clickP)
                            mMarketBTCFragment.refresh("price");
                        else if (clickT)
                            mMarketBTCFragment.refresh("trading");
                        else
                            mMarketBTCFragment.refresh("nature");
                        setTabCenter(mMarketBTC);
                        setSelected(TAB_BTC);
                        saveMarketCheck(TAB_BTC);
                        break;
                    case TAB_BCH:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        if (clickP)
                            mMarketBCHFragment.refresh("price");
                        else if (clickT)
                            mMarketBCHFragment.refresh("trading");
                        else
                            mMarketBCHFragment.refresh("nature");
                        setTabCenter(mMarketBCH);
                        setSelected(TAB_BCH);
                        saveMarketCheck(TAB_BCH);
                        break;
                    case TAB_LTC:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        if (clickP)
                            mMarketLTCFragment.refresh("price");
                        else if (clickT)
                            mMarketLTCFragment.refresh("trading");
                        else
                            mMarketLTCFragment.refresh("nature");
                        setTabCenter(mMarketLTC);
                        setSelected(TAB_LTC);
                        saveMarketCheck(TAB_LTC);
                        break;
                    case TAB_ETH:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        if (clickP)
                            mMarketETHFragment.refresh("price");
                        else if (clickT)
                            mMarketETHFragment.refresh("trading");
                        else
                            mMarketETHFragment.refresh("nature");
                        setTabCenter(mMarketETH);
                        setSelected(TAB_ETH);
                        saveMarketCheck(TAB_ETH);
                        break;
                    case TAB_DASH:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        if (clickP)
                            mMarketDASHFragment.refresh("price");
                        else if (clickT)
                            mMarketDASHFragment.refresh("trading");
                        else
                            mMarketDASHFragment.refresh("nature");
                        setTabCenter(mMarketDASH);
                        setSelected(TAB_DASH);
                        saveMarketCheck(TAB_DASH);
                        break;
                    case TAB_ZEC:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        if (clickP)
                            mMarketZECFragment.refresh("price");
                        else if (clickT)
                            mMarketZECFragment.refresh("trading");
                        else
                            mMarketZECFragment.refresh("nature");
                        setTabCenter(mMarketZEC);
                        setSelected(TAB_ZEC);
                        saveMarketCheck(TAB_ZEC);
                        break;
                    case TAB_XRP:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        if (clickP)
                            mMarketXRPFragment.refresh("price");
                        else if (clickT)
                            mMarketXRPFragment.refresh("trading");
                        else
                            mMarketXRPFragment.refresh("nature");
                        setTabCenter(mMarketXRP);
                        setSelected(TAB_XRP);
                        saveMarketCheck(TAB_XRP);
                        break;
                    case TAB_ETC:
                        mRight_img_lay.setVisibility(View.VISIBLE);
                        if (clickP)
                            mMarketETCFragment.refresh("price");
                        else if (clickT)
                            mMarketETCFragment.refresh("trading");
                        else
                            mMarketETCFragment.refresh("nature");
                        setTabCenter(mMarketETC);
                        setSelected(TAB_ETC);
                        saveMarketCheck(TAB_ETC);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Persists the page index in preferences under "market_check"; setItemCheck reads it back.
     */
    private void saveMarketCheck(int check) {
        SpfHelper.setParam(mContext, "market_check", check);
    }

    //读取本地文件中的标志位设置当前操作页面
    private void setItemCheck() {
        // 100 is the default meaning no saved value, because it lies outside the 0..8 page range;
        // in that case the favourites page is shown. Any other stored value is used directly as
        // the page position.
        int check = (int) SpfHelper.getParam(mContext, "market_check", 100);
        if (check == 100) {
            mViewPager.setCurrentItem(0);
            mRight_img_lay.setVisibility(View.GONE);
            setSelected(0);
        } else {
            mViewPager.setCurrentItem(check);
            setSelected(check);
            // Index 0 is the favourites page, the only one without the sort button.
            mRight_img_lay.setVisibility(check == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * For i in 0..8, exactly one tab label is marked selected and scrolled into view. For any
     * other i, no label is selected and view stays null, so nothing scrolls.
     */
    private void setSelected(int i) {
        mMarketFav.setSelected(i == TAB_FAV);
        mMarketBTC.setSelected(i == TAB_BTC);
        mMarketBCH.setSelected(i == TAB_BCH);
        mMarketLTC.setSelected(i == TAB_LTC);
        mMarketETH.setSelected(i == TAB_ETH);
        mMarketDASH.setSelected(i == TAB_DASH);
        mMarketETC.setSelected(i == TAB_ETC);
        mMarketZEC.setSelected(i == TAB_ZEC);
        mMarketXRP.setSelected(i == TAB_XRP);
        TextView view = null;
        switch (i) {
            case TAB_FAV:
                view = mMarketFav;
                break;
            case TAB_BTC:
                view = mMarketBTC;
                break;
            case TAB_BCH:
                view = mMarketBCH;
                break;
            case TAB_LTC:
                view = mMarketLTC;
                break;
            case TAB_ETH:
                view = mMarketETH;
                break;
            case TAB_DASH:
                view = mMarketDASH;
                break;
            case TAB_ZEC:
                view = mMarketZEC;
                break;
            case TAB_XRP:
                view = mMarketXRP;
                break;
            case TAB_ETC:
                view = mMarketETC;
                break;
        }

        if (view != null)
            setTabCenter(view);
    }

    private void setTabCenter(View view) {
        // Scrolls the tab row so the view's left edge, taken from getLeft within the row, lands at
        // the screen's horizontal centre. With a 1080 px screen (centre 540), a tab at left 900
        // and a current scroll of 100, the row scrolls by 900-100-540 = 260. It ends at scroll
        // 360, where the tab's left edge shows at 900-360 = 540. smoothScrollBy keeps the target
        // within the row's scroll range, so tabs near either end stop short of the centre.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int centerX = screenWidth / 2;
        int scrollX = view.getLeft();
        int currentScrollX = mHorscroll.getScrollX();
        mHorscroll.smoothScrollBy(scrollX - currentScrollX - centerX, 0);
    }

    private void showPopUpwindow() {
        // Built only once; later presses just show the same window again.
        if (popupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_item, null);
            popupWindow = new PopupWindow(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable, with a background drawable set, lets a touch
            // outside the window or the back key dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            TextView price = view.findViewById(R.id.price);
            TextView trading = view.findViewById(R.id.trading);
            TextView nature = view.findViewById(R.id.nature);
            // The three choices route back to this fragment's onClick, where the ids price,
            // trading and nature set the sort flags.
            price.setOnClickListener(this);
            trading.setOnClickListener(this);
            nature.setOnClickListener(this);
        }
        popupWindow.showAsDropDown(mRight_img_lay);
    }

    @Override
    public void onClick(View v) {
        // The tab cases mirror onPageSelected. Their setCurrentItem call also fires onPageSelected
        // when the page actually changes, so the listener runs the same selection, refresh and
        // save steps again.
        switch (v.getId()) {
            case R.id.right_img_lay:
                showPopUpwindow();
                break;
            case R.id.market_fav:
                mRight_img_lay.setVisibility(View.GONE);
                setSelected(TAB_FAV);
                setTabCenter(mMarketFav);
                refreshFav();
                mViewPager.setCurrentItem(TAB_FAV);
                saveMarketCheck(TAB_FAV);
                break;
            case R.id.market_btc:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_BTC);
                setTabCenter(mMarketBTC);
                if (clickP)
                    mMarketBTCFragment.refresh("price");
                else if (clickT)
                    mMarketBTCFragment.refresh("trading");
                else
                    mMarketBTCFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_BTC);
                saveMarketCheck(TAB_BTC);
                break;
            case R.id.market_bch:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_BCH);
                setTabCenter(mMarketBCH);
                if (clickP)
                    mMarketBCHFragment.refresh("price");
                else if (clickT)
                    mMarketBCHFragment.refresh("trading");
                else
                    mMarketBCHFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_BCH);
                saveMarketCheck(TAB_BCH);
                break;
            case R.id.market_ltc:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_LTC);
                setTabCenter(mMarketLTC);
                if (clickP)
                    mMarketLTCFragment.refresh("price");
                else if (clickT)
                    mMarketLTCFragment.refresh("trading");
                else
                    mMarketLTCFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_LTC);
                saveMarketCheck(TAB_LTC);
                break;
            case R.id.market_eth:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_ETH);
                setTabCenter(mMarketETH);
                if (clickP)
                    mMarketETHFragment.refresh("price");
                else if (clickT)
                    mMarketETHFragment.refresh("trading");
                else
                    mMarketETHFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_ETH);
                saveMarketCheck(TAB_ETH);
                break;
            case R.id.market_dash:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_DASH);
                setTabCenter(mMarketDASH);
                if (clickP)
                    mMarketDASHFragment.refresh("price");
                else if (clickT)
                    mMarketDASHFragment.refresh("trading");
                else
                    mMarketDASHFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_DASH);
                saveMarketCheck(TAB_DASH);
                break;
            case R.id.market_zec:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_ZEC);
                setTabCenter(mMarketZEC);
                if (clickP)
                    mMarketZECFragment.refresh("price");
                else if (clickT)
                    mMarketZECFragment.refresh("trading");
                else
                    mMarketZECFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_ZEC);
                saveMarketCheck(TAB_ZEC);
                break;
            case R.id.market_xrp:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_XRP);
                setTabCenter(mMarketXRP);
                if (clickP)
                    mMarketXRPFragment.refresh("price");
                else if (clickT)
                    mMarketXRPFragment.refresh("trading");
                else
                    mMarketXRPFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_XRP);
                saveMarketCheck(TAB_XRP);
                break;
            case R.id.market_etc:
                mRight_img_lay.setVisibility(View.VISIBLE);
                setSelected(TAB_ETC);
                setTabCenter(mMarketETC);
                if (clickP)
                    mMarketETCFragment.refresh("price");
                else if (clickT)
                    mMarketETCFragment.refresh("trading");
                else
                    mMarketETCFragment.refresh("nature");
                mViewPager.setCurrentItem(TAB_ETC);
                saveMarketCheck(TAB_ETC);
                break;
            // Only reachable from the popup, so popupWindow is already non-null here. The flags
            // are set before sortAdapter so later page refreshes use the new mode.
            case R.id.price:
                clickP = true;
                clickT = false;
                sortAdapter("price");
                secondRefresh("price");
                popupWindow.dismiss();
                break;
            case R.id.trading:
                clickT = true;
                clickP = false;
                sortAdapter("trading");
                secondRefresh("trading");
                popupWindow.dismiss();
                break;
            case R.id.nature:
                clickP = false;
                clickT = false;
                sortAdapter("nature");
                // Passes an empty string rather than "nature" for this choice.
                secondRefresh("");
                popupWindow.dismiss();
                break;
        }
    }

    public void secondRefresh(String type) {

    }

    /**
     * Applies the sort type to every coin page but leaves the favourites page out.
     */
    public void sortAdapter(String type) {
        mMarketBTCFragment.sortAdapter(type);
        mMarketBCHFragment.sortAdapter(type);
        mMarketLTCFragment.sortAdapter(type);
        mMarketETHFragment.sortAdapter(type);
        mMarketDASHFragment.sortAdapter(type);
        mMarketZECFragment.sortAdapter(type);
        mMarketXRPFragment.sortAdapter(type);
        mMarketETCFragment.sortAdapter(type);
    }

    private void refreshFav() {
        // The Handler is bound to the calling thread's Looper, the main thread for these callers,
        // so the refresh runs there about 500 ms later. Any exception from refresh is printed and
        // swallowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty string is the type passed for favourites, unlike the sort keywords
                    // used for the coin pages.
                    mMarketFavFragment.refresh("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The framework calls this when the fragment's visibility to the user changes. On becoming
        // visible, the persisted page is restored again.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fields such as mViewPager stay null until onCreateView runs, so a call before the
            // view exists throws; the exception is printed and ignored.
            try {
                setItemCheck();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guards cover onResume running with no view built or no pages. Otherwise the current
        // page is refreshed with the active sort mode, including the favourites page, which gets a
        // sort keyword here instead of the empty string refreshFav passes.
        if (mViewPager != null)
            if (mListFrags != null && mListFrags.size() > 0)
                if (mListFrags.get(mViewPager.getCurrentItem()) instanceof MarketListFragment) {
                    if (clickP)
                        ((MarketListFragment) mListFrags.get(mViewPager.getCurrentItem())).refresh("price");
                    else if (clickT)
                        ((MarketListFragment) mListFrags.get(mViewPager.getCurrentItem())).refresh("trading");
                    else
                        ((MarketListFragment) mListFrags.get(mViewPager.getCurrentItem())).refresh("nature");
                }
    }

}
