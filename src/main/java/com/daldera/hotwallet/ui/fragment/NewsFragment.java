/*
 * Shows a news list inside a pull-to-refresh SpringView, with an image carousel added as the
 * list's header row. onCreateView wires the views, builds the adapter over the shared mNewsData
 * list, loads the first page and the banners, and sets refresh and load-more listeners that drive
 * the shared page counter. The network callbacks parse JSON, change mNewsData or bannerList, and
 * then post a message to the handler. The handler updates the empty-state text, refreshes the
 * adapter or starts the carousel. Tapping a banner or a list item opens a web or HTML detail
 * screen.
 */
package com.daldera.hotwallet.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.bumptech.glide.Glide;
import com.daldera.hotwallet.model.BannerInfo;
import com.daldera.hotwallet.model.NewsDetail;
import com.daldera.hotwallet.model.NewsModel;
import com.daldera.hotwallet.TokenApi;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.NewsAdapter;
import com.daldera.hotwallet.ui.activity.HTMLActivity;
import com.daldera.hotwallet.ui.activity.OfficialNoticeActivity;
import com.daldera.hotwallet.ui.activity.WebViewActivity;
import com.daldera.hotwallet.LoadMoreFooter;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.RefreshHeaderView;
import com.daldera.hotwallet.view.springview.widget.SpringView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 资讯
* */
public class NewsFragment extends Fragment {
    /**
     * Message codes that the network callbacks send to the handler so it knows which update to
     * apply.
     */
    private static final int GET_NEWS_SUCESS = 17;
    private static final int GET_NEWS_FAIL = 18;
    private static final int GET_BANNER = 19;

    ListView mListview;
    private TextView mNodata;
    private View mView;
    private Banner banner;
    private List<NewsDetail> mNewsData;
    private Context mContext;
    private NewsAdapter mAdapter;
    private SpringView sp_springview;
    private TextView mTitle;
    private RelativeLayout mRight_img_lay;
    private ImageView mRight_img;

    /**
     * Page number sent as pageNo, starting at 1. Refresh resets it to 1 and load-more increments
     * it. A page-1 response replaces the list rather than appending to it.
     */
    private int page = 1;
    private BannerInfo bannerInfo;
    /**
     * Rebuilt from scratch on every banner response. Both initBanner and the banner click listener
     * read it, the listener to map a carousel position back to its entry.
     */
    private ArrayList<BannerInfo> bannerList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // By the time this runs the list already holds the new rows, so only the empty
                // hint and an adapter refresh are needed.
                case GET_NEWS_SUCESS:
                    setNodataRemind(mNewsData);
                    mAdapter.notifyDataSetChanged();
                    break;
                // On failure mNewsData keeps its earlier rows, so the empty hint appears only if
                // nothing was loaded before.
                case GET_NEWS_FAIL:
                    setNodataRemind(mNewsData);
                    break;
                case GET_BANNER:
                    if (bannerList != null) {
                        initBanner(bannerList);
                    }
                    break;
                case 110:
                    mAdapter = new NewsAdapter(mContext, mNewsData);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Shows the nodata text when the list is null or empty and hides it otherwise. The parameter
     * shadows the field with the same name.
     */
    private void setNodataRemind(List<NewsDetail> mNewsData) {
        if (mNewsData != null && mNewsData.size() > 0) {
            mNodata.setVisibility(View.GONE);
        } else {
            mNodata.setVisibility(View.VISIBLE);
        }
    }


    // 初始化轮播图
    private void initBanner(ArrayList<BannerInfo> bannerList) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置图片集合
        banner.setImages(bannerList);
        // Each path passed to the loader is one BannerInfo from the list given to setImages, so it
        // is cast back to read its url. Glide is given the application context rather than the
        // context passed in.
        try {
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, View imageView) {
                    loadBannerImage(context, path, (ImageView) imageView);
                }

                public void loadBannerImage(Context context, Object path, ImageView imageView) {
                    Glide.with(BaseApplicationLike
                            .getAppContext())
                            .load(((BannerInfo) path).getUrl())
                            .into(imageView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //轮播图点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // Only banners whose type equals 4 react to a click, opening WebViewActivity
                    // with their hrefUrl; other types do nothing. The position indexes the current
                    // bannerList field, and any exception, such as an index out of range, is
                    // caught and printed.
                    if (NewsFragment.this.bannerList.get(position).getType() == 4) {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        i.putExtra("url", NewsFragment.this.bannerList.get(position).getHrefurl());
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //开始轮播
        banner.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Banners are fetched again each time the fragment becomes visible, and each successful
        // response calls initBanner, which restarts the carousel.
        if (isVisibleToUser) {
            getBannerMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root layout params from the XML are
        // not applied.
        mView = inflater.inflate(R.layout.fragment_news, null);
        mTitle = (TextView) mView.findViewById(R.id.title);
        mNodata = (TextView) mView.findViewById(R.id.nodata_remind);
        mRight_img_lay = (RelativeLayout) mView.findViewById(R.id.right_img_lay);
        mRight_img = (ImageView) mView.findViewById(R.id.right_img);
        mRight_img.setBackgroundResource(R.mipmap.zixun);
        mTitle.setText(getResources().getString(R.string.text_news));
        sp_springview = mView.findViewById(R.id.sp_springview);
        mListview = mView.findViewById(R.id.list_news);

        // 轮播图作为列表头部
        View headerView = inflater.inflate(R.layout.banner_item, null);
        // The banner becomes row 0 of the list, which shifts item positions by one. The item click
        // looks items up through parent.getAdapter(), which maps positions past the header to the
        // right data row.
        mListview.addHeaderView(headerView);
        banner = headerView.findViewById(R.id.banner);
        ButterKnife.bind(getActivity());
        // mContext must be set before initView and initSpring run, because it is passed to the
        // adapter, the refresh header and the load-more footer.
        mContext = getContext();
        // This order is required: initView creates mNewsData and the adapter, which the first page
        // response from initData writes into.
        initView();
        initData();
        initSpring();

        return mView;
    }

    private void initSpring() {
        sp_springview.setType(SpringView.SpringType.FOLLOW);


        sp_springview.setType(SpringView.SpringType.FOLLOW);
        sp_springview.setHeader(new RefreshHeaderView(mContext));
        sp_springview.setFooter(new LoadMoreFooter(mContext));
        sp_springview.setListener(new SpringView.OnSpringListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 so that the response clears the list before adding
                // rows. The banners are reloaded at the same time.
                page = 1;
                getBannerMessage();
                getNewsDataForPage();

            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request is sent, so the URL carries the next
                // page number, for example 2 after the first page.
                page += 1;
                getNewsDataForPage();
            }
        });
    }


    private void initData() {
        // When this flag is set, the list is hidden, only the nodata text shows and no news
        // request is made. Banners are still fetched in both cases.
        if (FengShenVersionUtils.getJapanTag()) {
            sp_springview.setVisibility(View.GONE);
            mNodata.setVisibility(View.VISIBLE);
        } else {
            getNewsDataForPage();
            sp_springview.setVisibility(View.VISIBLE);
            mNodata.setVisibility(View.GONE);
        }

        getBannerMessage();

        mRight_img_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OfficialNoticeActivity.class));
            }
        });
    }

    private void getBannerMessage() {
        // Sent with no parameters. A failure is only logged and leaves the current carousel as it
        // is.
        HttpClient.getWithParams("http://www.wallet-service.example/app/banner/getBanners", null,
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {

                    @Override
                    public void onFailure(String message) {
                        if (!TextUtils.isEmpty(message)) {
                            Log.i("tag11", message);
                        }
                    }

                    @Override
                    public void onSuccess(String resultTag, String response) {
                        try {
                            // A fresh list replaces the old one before parsing, so the click
                            // listener sees only this response's entries. If code is not 200 or
                            // parsing throws, no GET_BANNER message is sent and the carousel keeps
                            // its last images.
                            bannerList = new ArrayList<>();
                            bannerList.clear();
                            JSONObject rootObj = new JSONObject(response);
                            int code = rootObj.getInt("code");
                            if (code == 200) {
                                JSONArray data = rootObj.getJSONArray("body");

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject rootobj_child = data.getJSONObject(i);
                                    bannerInfo = new BannerInfo();
                                    // Each key is optional, and a missing key leaves that
                                    // BannerInfo field at its default.
                                    if (rootobj_child.has("hrefUrl")) {
                                        bannerInfo.setHrefurl(rootobj_child.getString("hrefUrl"));
                                    }
                                    if (rootobj_child.has("url")) {
                                        bannerInfo.setUrl(rootobj_child.getString("url"));
                                    }
                                    if (rootobj_child.has("type")) {
                                        bannerInfo.setType(rootobj_child.getInt("type"));
                                    }
                                    bannerList.add(bannerInfo);
                                }
                                // The handler reads bannerList rather than message.obj, which
                                // holds only the last parsed item.
                                Message message = handler.obtainMessage();
                                message.obj = bannerInfo;
                                message.what = GET_BANNER;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void getNewsDataForPage() {
        // Always requests 10 items per page, reading the shared page field at the moment the
        // request is built.
        HttpClient.getWithParams("http://www.wallet-service.example/app/api/news/thirdNewsList?pageNo=" + page + "&pageSize=10", null,
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {


                    @Override
                    public void onFailure(String message) {
                        // Stops the refresh or load indicator without changing page or the list.
                        sp_springview.finishRefreshAndLoad();
                    }

                    @Override
                    public void onSuccess(String resultTag, String response) {
                        // The indicator stops before parsing, so it ends for every outcome,
                        // including an empty response that returns early with no handler message.
                        sp_springview.finishRefreshAndLoad();
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject rootObj = new JSONObject(response);
                            // optInt returns 0 when code is missing, which sends the failure
                            // message.
                            int code = rootObj.optInt("code");
                            if (code == 200) {
                                String body = rootObj.optString("body");

                                if (!TextUtils.isEmpty(body)) {
                                    Gson gson = new Gson();
                                    NewsModel msg = gson.fromJson(body, NewsModel.class);
                                    // Page 1 replaces the list and later pages append to it, so
                                    // after pages 1 and 2 the list holds up to 20 rows.
                                    if (page == 1) {
                                        mNewsData.clear();
                                        mNewsData.addAll(msg.getData());
                                    } else {
                                        mNewsData.addAll(msg.getData());
                                    }
                                    // The footer is disabled exactly when the current page equals
                                    // totalPage, so with a totalPage of 3 it turns off after the
                                    // third load. An empty body leaves the footer as it was but
                                    // still signals success.
                                    if (page == msg.getTotalPage()) {
                                        sp_springview.setEnableFooter(false);
                                    } else {
                                        sp_springview.setEnableFooter(true);
                                    }
                                }
                                Message message = handler.obtainMessage();
                                message.what = GET_NEWS_SUCESS;
                                handler.sendMessage(message);
                            } else {
                                handler.sendEmptyMessage(GET_NEWS_FAIL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(GET_NEWS_FAIL);
                        }
                    }
                }));
    }

    private void initView() {
        // The adapter is given this same list instance. The page callbacks change it in place and
        // never reassign it, so notifyDataSetChanged is enough to show new rows.
        mNewsData = new ArrayList<>();
        mAdapter = new NewsAdapter(mContext, mNewsData);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records an analytics event for every tap before the detail screen opens.
                MobclickAgent.onEvent(mContext, "information_detail");
                NewsDetail mNewsDetail = (NewsDetail) parent.getAdapter().getItem(position);
                // Items of type 3 open HTMLActivity with the whole NewsDetail passed as an extra.
                // All other items open WebViewActivity with their detail URL.
                if (mNewsDetail.getType() == 3) {
                    Intent detailsIntent = new Intent(mContext, HTMLActivity.class);
                    detailsIntent.putExtra("news", mNewsDetail);
                    startActivity(detailsIntent);
                } else {
                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.putExtra("url", mNewsDetail.getDetailUrl());
                    startActivity(i);
                }
            }
        });
        mListview.setAdapter(mAdapter);
    }

    /**
     * Requests a token list and a balance for two fixed addresses as two independent calls with no
     * ordering between them. Both results are only logged.
     */
    private void getToken() {
        TokenApi.fetchTokens("0x563527d10a78f649a9330b0fb03387b93fb387f9", new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String message) {
                AppLog.e("getTokenForAddress ERROR:" + message);
            }

            @Override
            public void onSuccess(String resultTag, String response) {
                AppLog.e(resultTag + "response:" + response);
            }
        }));

        TokenApi.fetchBalance("0x829BD824B016326A401d083B33D092293333A830", new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String message) {
                AppLog.e("getBalanceForAddress ERROR:" + message);
            }

            @Override
            public void onSuccess(String resultTag, String response) {
                AppLog.e(resultTag + "response:" + response);
            }
        }));
    }
}
