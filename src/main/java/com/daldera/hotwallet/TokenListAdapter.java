/*
 * Shows CoinMessageModel tokens in item_eth_token rows with name, symbol, logo and a switch that
 * enables or disables the token. The switch listener is attached once per inflated row and reads
 * the model from the switch tag, which getView rewrites on each bind. A change is acted on only
 * when it differs from the model's stored support. It then flips support, sets isCoin to
 * CoinUtils.IS_COIN_TOKEN, saves through the coin message manager and stores false under
 * "already_backup_token".
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.ImageLoaderUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.List;

/**
 * Token Adapter Manager
 *
 */

public class TokenListAdapter extends BaseAdapter {

    private Context context;
    private List<CoinMessageModel> mData;
    private LayoutInflater inflater;
    /**
     * Set at the start of each getView and used only inside that call; the switch listener relies
     * on the tag instead.
     */
    private CoinMessageModel currentItem;

    public TokenListAdapter(Context context, List<CoinMessageModel> Data) {
        this.context = context;
        mData = Data;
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

    /**
     * 获取根据List个数获取数据
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        currentItem = mData.get(position);
        TokenListHolder holder = null;
        View view;
        if (convertView == null) {
            final TokenListHolder newHolder = new TokenListHolder();
            view = inflater.inflate(R.layout.item_eth_token, null);
            newHolder.nameView = view.findViewById(R.id.assets_name);
            newHolder.symbolView = view.findViewById(R.id.assets_symbol);
            newHolder.switchView = view.findViewById(R.id.switch_view);
            newHolder.logoView = view.findViewById(R.id.token_logo);

            newHolder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOpen) {

                    CoinMessageModel model = (CoinMessageModel) newHolder.switchView.getTag();
                    // Example: a token with support 0 that is switched on becomes support 1 and is
                    // saved; switching on a token already at 1 matches neither branch, so nothing
                    // is written.
                    if (isOpen && model.getSupport() == 0) {
                        model.setSupport(1);
                        model.setIsCoin(CoinUtils.IS_COIN_TOKEN);
                        DaoHelper.getCoinMsgManager().setTokenSupport(model);
                        // Each saved change also stores false under "already_backup_token", in
                        // both branches alike.
                        SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_token", false);
                    } else if (!isOpen && model.getSupport() == 1) {
                        model.setSupport(0);
                        model.setIsCoin(CoinUtils.IS_COIN_TOKEN);
                        DaoHelper.getCoinMsgManager().setTokenSupport(model);
                        SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_token", false);

                    }
                }
            });

            view.setTag(newHolder);
            // The tag is set after the listener is created; the listener reads it only when the
            // switch changes.
            newHolder.switchView.setTag(currentItem);
            holder = newHolder;

        } else {
            holder = (TokenListHolder) convertView.getTag();
            holder.switchView.setTag(currentItem);
            view = convertView;
        }

        holder.nameView.setText(currentItem.getSecondName());
        holder.symbolView.setText(currentItem.getCoinSymbol());

        // Comparing from the literal keeps a null symbol from throwing; such a row takes the
        // non-ETH branch.
        if ("ETH".equals(currentItem.getCoinSymbol())) {
            holder.switchView.setVisibility(View.GONE);
            holder.logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ethereum));
        } else {
            holder.switchView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.load(context, currentItem.getTokenLogo(), holder.logoView, R.mipmap.icon_token_default);
        }


        // A support of 1 turns the switch on and anything else turns it off, so recycled rows
        // never show the prior token's state.
        if (1 == (currentItem.getSupport())) {
            holder.switchView.setOn(true, false);
        } else {
            holder.switchView.setOn(false, false);
        }

        return view;
    }

    class TokenListHolder {
        //货币类型简称
        TextView symbolView;
        //货币类型全称
        TextView nameView;
        //货币图片icon
        ImageView logoView;
        //switch
        ShSwitchView switchView;
    }

}
