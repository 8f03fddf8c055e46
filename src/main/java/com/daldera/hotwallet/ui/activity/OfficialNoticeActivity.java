/*
 * Loads one page of official notices into a list and opens a detail page when an item is tapped.
 * The base activity calls initViews to find the list, then initData to set the title, start the
 * request and attach the adapter. A successful response refills the shared list and posts
 * GET_NEWS_SUCESS to the handler. The handler chooses between the empty message and the content,
 * then refreshes the adapter. A retry repeats the request.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.NoticeAdapter;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.model.OfficialInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialNoticeActivity extends BaseTileActivity {
    private ListView mListview;

    private NoticeAdapter noticeAdapter;

    private RelativeLayout tv_back;

    /**
     * Sent as pageSize and then overwritten by the value the server returns, so a retry asks for
     * whatever the last response reported.
     */
    private int pageSize = 20;

    private int pageNo = 1;

    ArrayList<OfficialInfo> list = new ArrayList<>();
    private static final int GET_NEWS_SUCESS = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_notice;
    }

    @Override
    public void initViews() {

        MobclickAgent.onEvent(mContext, "proclamation_activity");
        mListview = (ListView) findViewById(R.id.listview);

    }

    private void getOfficialNet() {

        showLoading();
        String INFO_URL = "https://www.notice-server.example/app/api/notify/list";
        // With the starting values, the query is ?pageNo=1&pageSize=20.
        HttpClient.getWithParams(INFO_URL + "?pageNo=" + pageNo + "&pageSize=" + pageSize, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String msg) {
                showEmptyData(getResources().getString(R.string.text_no_notic));
            }

            @Override
            public void onSuccess(String code, String json) {
                showContent();
                try {
                    // Clearing first means a response replaces the page rather than adding to it.
                    // If an item lacks title, info, abs or time, the JSONException shows the error
                    // state and nothing is posted, leaving the list partly filled.
                    list.clear();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject body = jsonObject.getJSONObject("body");
                    pageNo = body.getInt("pageNo");
                    pageSize = body.getInt("pageSize");
                    JSONArray data = body.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        OfficialInfo news = new OfficialInfo();
                        news.setTitle(object.getString("title"));
                        news.setInfo(object.getString("info"));
                        news.setAbs(object.getString("abs"));
                        news.setTime(object.getLong("time"));
                        list.add(news);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = GET_NEWS_SUCESS;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError();
                }
            }
        }));
    }

    @Override
    public void initData() {
        setTtle(getResources().getString(R.string.text_official_announcement));
        getOfficialNet();
        // The adapter wraps the same list object that the callback refills, so
        // notifyDataSetChanged is enough to update the rows.
        noticeAdapter = new NoticeAdapter(this, list);
        mListview.setAdapter(noticeAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               //获取list对象对应的item
                OfficialInfo officialInfo = list.get(position);
                //当item点击时，启动一个activity并传入此对象
                Intent intent = new Intent(OfficialNoticeActivity.this, HTMLActivity.class);
                intent.putExtra("officialInfo",officialInfo);
                startActivity(intent);
                MobclickAgent.onEvent(mContext, "proclamation_detail");
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_NEWS_SUCESS:
                    setNodataRemind(list);
                    noticeAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };
    /**
     * A null or empty list shows the no-notice message; any entries show the content.
     */
    private void setNodataRemind(List<OfficialInfo> list) {
        if (list != null && list.size() > 0) {
            showContent();
        } else {
            showEmptyData(getResources().getString(R.string.text_no_notic));
        }

    }

    @Override
    protected void onRetryCallback() {
        super.onRetryCallback();
        // Repeats the request with the pageNo and pageSize from the last successful response.
        getOfficialNet();
    }

}
