/*
 * Lists announcements from OfficialInfo entries in a ListView, showing each title and its date.
 * The constructor keeps the given list itself, and getView reuses the cached text views of
 * recycled rows.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.hotwallet.model.OfficialInfo;
import com.daldera.hotwallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 公告列表
 */

public class NoticeAdapter extends BaseAdapter {

    private List<OfficialInfo> list;
    private LayoutInflater inflater;
    private Context mContext;

    public NoticeAdapter(Context context, ArrayList<OfficialInfo> list) {
        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.notice_item,null);
            holder = new NoticeViewHolder();
            holder.notice = (TextView) convertView.findViewById(R.id.tv_notice);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            holder = (NoticeViewHolder) convertView.getTag();
        }
        OfficialInfo  officalinfo = list.get(position);
        // The title is written only when it is non-empty; otherwise the row keeps the text it
        // already had.
        if(!TextUtils.isEmpty(officalinfo.getTitle())) {
            holder.notice.setText(officalinfo.getTitle());
        }
        // getTime must be a whole number in text form, because Long.valueOf throws
        // NumberFormatException otherwise. TimeUtil.timeFormat turns it into a year-month-day
        // string.
        String time = TimeUtil.timeFormat(Long.valueOf(officalinfo.getTime()),"yyyy-MM-dd");    //公告时间显示年月日

        // Formatting with a single "%s" returns the date text unchanged.
        String sali = String.format(Locale.CHINA,"%s"  ,   time);
        holder.tv_time.setText(sali);
        return convertView;
    }

    class NoticeViewHolder{
        TextView notice;
        TextView tv_time;
    }
}
