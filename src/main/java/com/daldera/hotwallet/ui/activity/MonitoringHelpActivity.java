/*
 * Shows a help screen: a RecyclerView whose adapter lists three help titles, each holding one
 * child text, beneath a header view with its own title and info text. initViews inflates the
 * header, sets up the list and an adapter over mList, and initData fills the header texts and adds
 * the title entries to that same list. initData writes to the header views created in initViews,
 * so it depends on initViews having run first.
 */
package com.daldera.hotwallet.ui.activity;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.model.HelpChild;
import com.daldera.hotwallet.model.HelpTitle;
import com.daldera.hotwallet.ui.adapter.MonitoringHelpAdapter;
import com.daldera.hotwallet.view.DividerLine;

import java.util.ArrayList;

public class MonitoringHelpActivity extends BaseTileActivity implements BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private MonitoringHelpAdapter mAdapter;
    private TextView tvTitle;
    private TextView tvInfo;


    /**
     * Owned by this activity and handed to the adapter; initData adds the three HelpTitle entries
     * to it.
     */
    private ArrayList<MultiItemEntity> mList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitoring_help;
    }

    @Override
    protected void initData() {
        tvTitle.setText(getResources().getString(R.string.text_helptop_title));
        tvInfo.setText(getResources().getString(R.string.text_helptop_info));

        HelpTitle title0=new HelpTitle(getResources().getString(R.string.text_help_title0));
        HelpChild child0=new HelpChild(getResources().getString(R.string.text_help_info0));
        // Each title gets one child entry holding its help text.
        title0.addSubItem(child0);

        HelpTitle title1=new HelpTitle(getResources().getString(R.string.text_help_title1));
        HelpChild child1=new HelpChild(getResources().getString(R.string.text_help_info1));
        title1.addSubItem(child1);

        HelpTitle title2=new HelpTitle(getResources().getString(R.string.text_help_title2));
        HelpChild child2=new HelpChild(getResources().getString(R.string.text_help_info2));
        title2.addSubItem(child2);

        mList.add(title0);
        mList.add(title1);
        mList.add(title2);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without a parent because the adapter adds it as a header view at the end of
        // this method.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_help_top, null);
        tvTitle=(TextView) inflate.findViewById(R.id.tv_title);
        tvInfo=(TextView) inflate.findViewById(R.id.tv_info);

        setTtle(getResources().getString(R.string.text_monitoring_help));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerLine line=new DividerLine();
        line.setColor(Color.parseColor("#dcdcdc"));
        line.setSize(0);
        recyclerView.addItemDecoration(line);
        // The adapter is created only once, so a repeated initViews reuses it over the same list.
        if (mAdapter==null){
            mAdapter = new MonitoringHelpAdapter(mList);
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The header is added after the adapter is attached, placing it above the three help
        // entries.
        mAdapter.addHeaderView(inflate);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
    }
}
