/*
 * Shows news entries in a ListView, one row per NewsDetail from the list given to the constructor,
 * which the adapter keeps and reads directly. getView binds title and source and loads the
 * thumbnail through ImageLoaderUtil, with icon_news_default as the fallback image. It then turns
 * the time string into display text through TimeUtil.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.model.NewsDetail;
import com.daldera.hotwallet.utils.ImageLoaderUtil;
import com.daldera.hotwallet.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 新闻适配器
 */
public class NewsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NewsDetail> mData;

    public NewsAdapter(Context context, List<NewsDetail> mData) {
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new NewsViewHolder();
            convertView = inflater.inflate(R.layout.item_news, null);

            viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.news_time);
            viewHolder.source = (TextView) convertView.findViewById(R.id.news_source);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.news_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }

        NewsDetail newsDetail = mData.get(position);

        viewHolder.title.setText(newsDetail.getTitle());
        viewHolder.source.setText(newsDetail.getSource());
        viewHolder.time.setText(newsDetail.getTime());

        // Appending "" turns a null URL into the text "null", so the loader always receives a
        // string.
        ImageLoaderUtil.load(context, newsDetail.getImgUrl() + "", viewHolder.image, R.mipmap.icon_news_default);

        // The time is read with the pattern yyyy-MM-dd HH:mm:ss. TimeUtil.string2Millis parses it,
        // the result is divided by 1000 and passed as a seconds string to formatTime2String, and
        // this replaces the raw text set above.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (!TextUtils.isEmpty(newsDetail.getTime())){
            viewHolder.time.setText(TimeUtil.formatTime2String(context ,TimeUtil.string2Millis(newsDetail.getTime(), simpleDateFormat) / 1000 +""));
        }else{
            viewHolder.time.setText("");
        }
        return convertView;
    }

    class NewsViewHolder {
        TextView title, time, source;
        ImageView image;
    }
}
