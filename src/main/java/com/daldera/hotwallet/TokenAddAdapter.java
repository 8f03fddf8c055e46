/*
 * Shows CoinMessageModel tokens in item_geteth_token rows with name, symbol, logo, an on/off
 * switch and an add button. The switch and button listeners are attached once per inflated row and
 * find their model through the switch view's tag. getView resets that tag on every bind, so a
 * recycled row acts on the item it currently displays. Turning the switch only sets the model's
 * support to 1 or 0 in memory, and the add button hands the model to the OnAddClickListener if one
 * is set.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.model.EthTokenModel;
import com.daldera.hotwallet.utils.ImageLoaderUtil;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.List;

/**
 * Token SwitchAdd 配置界面的适配器
 *
 */

public class TokenAddAdapter extends BaseAdapter {

    private Context context;
    private List<CoinMessageModel> mData;
    private LayoutInflater inflater;
    /**
     * Written at the start of each getView and read only within that call; the listeners use the
     * switch tag, not this field.
     */
    private CoinMessageModel currentItem;

    public TokenAddAdapter(Context context, List<CoinMessageModel> Data) {
        this.context = context;
        mData = Data;
        inflater = LayoutInflater.from(context);
    }
    public TokenAddAdapter(Context context, List<CoinMessageModel> Data,OnAddClickListener l) {
        this.context = context;
        mData = Data;
        this.listener=l;
        inflater = LayoutInflater.from(context);
    }
    /**
     * This initializer runs before either constructor body, so the listener given to the second
     * constructor is not reset to null.
     */
    private OnAddClickListener listener=null;
    public void setOnAddClickListener(OnAddClickListener listener){
        this.listener=listener;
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

    /**
     * 获取根据List个数获取数据
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        currentItem = mData.get(position);
        TokenAddHolder holder = null;
        View view;
        if (convertView == null) {
            final TokenAddHolder newHolder = new TokenAddHolder();
            view = inflater.inflate(R.layout.item_geteth_token, null);
            newHolder.nameView = (TextView) view.findViewById(R.id.assets_name);
            newHolder.symbolView = (TextView) view.findViewById(R.id.assets_symbol);
            newHolder.switchView = (ShSwitchView) view.findViewById(R.id.switch_view);
            newHolder.logoView = (ImageView) view.findViewById(R.id.token_logo);
            newHolder.addButton=(TextView)view.findViewById(R.id.add_btn);

            newHolder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOpen) {
                    // The tag is read when the switch changes, not when the listener is made, so
                    // it gives the item bound last to this row.
                    CoinMessageModel model = (CoinMessageModel) newHolder.switchView.getTag();
                    if (isOpen){
                        model.setSupport(1);
                    }else {
                        model.setSupport(0);
                    }

                }
            });

            newHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoinMessageModel model = (CoinMessageModel) newHolder.switchView.getTag();
                    // With no listener registered, a tap on the add button does nothing.
                    if (null != TokenAddAdapter.this.listener){
                        TokenAddAdapter.this.listener.onAddClick(v, model);
                    }


                }
            });

            view.setTag(newHolder);
            newHolder.switchView.setTag(currentItem);
            holder = newHolder;

        } else {
            holder = (TokenAddHolder) convertView.getTag();
            holder.switchView.setTag(currentItem);
            view = convertView;
        }

        holder.nameView.setText(currentItem.getSecondName());
        holder.symbolView.setText(currentItem.getCoinSymbol());

        // ETH rows hide the switch and use the bundled ethereum drawable; all other rows load the
        // token's logo through ImageLoaderUtil, passing R.mipmap.icon_token_default along.
        if (currentItem.getCoinSymbol().equals("ETH")) {
            holder.switchView.setVisibility(View.GONE);
            holder.logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ethereum));
        } else {
            holder.switchView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.load(context, currentItem.getTokenLogo(), holder.logoView, R.mipmap.icon_token_default);
        }

        // A support of 1 turns the switch on and any other value turns it off; setting it in both
        // branches keeps a recycled row from showing the prior token's state.
        if (currentItem.getSupport() == 1) {
            holder.switchView.setOn(true, false);
        } else {
            holder.switchView.setOn(false, false);
        }

        return view;
    }

    class TokenAddHolder {
        //货币类型简称
        TextView symbolView;
        //货币类型全称
        TextView nameView;
        //货币图片icon
        ImageView logoView;
        //switch
        ShSwitchView switchView;
        //add
        TextView addButton;
    }
    public interface OnAddClickListener{
        void onAddClick(View view, CoinMessageModel currentItem);
    }

}
