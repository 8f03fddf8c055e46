/*
 * Lets the user pick a coin from a list, saves the choice to preferences and closes. onCreate
 * binds the views, initView sets the title and back handler, and initData builds the list, adds an
 * all-coins entry at the front and installs a click listener. That listener writes the chosen
 * entry under three preference keys.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.AdapterRegistry;
import com.daldera.hotwallet.CoinSelectAdapter;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.SpfHelper;

import java.util.List;

public class CoinSelectActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.listview_coin_select)
    ListView listview;
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private Context mContext;
    private CoinSelectAdapter adapter;
    private List<CoinMsgModel> coinlist;

    private void initData(){
        coinlist= CoinTypeRegistry.getCoinList();
        // The name saved under "adapter_ok" by an earlier pick, or an empty string if there is
        // none, is handed to the adapter along with the list.
        String name=(String) SpfHelper.getParam(mContext,"adapter_ok","");
        adapter=new CoinSelectAdapter(mContext,coinlist,name);
        listview.setAdapter(adapter);

        // The all-coins icon takes its _jp variant when getJapanTag returns true.
        int icon_res;
        if (FengShenVersionUtils.getJapanTag()){
            icon_res=R.mipmap.icon_coin_all_jp;
        }else {
            icon_res=R.mipmap.icon_coin_all;
        }
        // The entry is inserted after the adapter was given the same list reference. The click
        // listener reads coinlist at the clicked position, so position 0 is this all-coins entry
        // and each registry coin sits one place after its registry index.
        coinlist.add(0,new CoinMsgModel(AdapterRegistry.getAllCoinType(),icon_res));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the type's name under "adapter_ok", its coin id under "coin_symbol" and
                // its icon resource under "coin_logo", then closes the screen.
                String symbol=coinlist.get(i).getCoinType().getName();
                SpfHelper.setParam(mContext, "adapter_ok",symbol);
                String coinTypeName=coinlist.get(i).getCoinType().getCoinID();
                SpfHelper.setParam(mContext,"coin_symbol",coinTypeName);
                int icon=coinlist.get(i).getIconRes();
                SpfHelper.setParam(mContext,"coin_logo",icon);
                finish();
            }
        });
    }

    private void initView(){
        tvTitle.setText(getResources().getString(R.string.text_coin_select));
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back container is registered with this listener, so the single case closes the
        // screen.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_select);
        ButterKnife.bind(this);
        mContext=this;
        initView();
        initData();
    }
}
