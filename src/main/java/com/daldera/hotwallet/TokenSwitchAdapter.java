/*
 * Shows CoinMessageModel tokens in item_eth_token rows, each with name, symbol, a logo loaded
 * through ImageLoaderUtil and a switch that is always visible; no symbol gets special handling.
 * The switch listener is attached once per inflated row and takes its model from the switch tag.
 * getView rewrites that tag on each bind, so recycled rows act on the token they show. A switch
 * change that differs from the stored support flips it, writes the whole model with greenDAO's
 * insertOrReplace and stores false under "already_backup_token".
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
 * Token Switch 配置界面的适配器
 *
 */

public class TokenSwitchAdapter extends BaseAdapter {

    private Context context;
    private List<CoinMessageModel> mData;
    private LayoutInflater inflater;
    /**
     * Set at the start of each getView and used only inside that call; the switch listener depends
     * on the tag instead.
     */
    private CoinMessageModel currentItem;

    public TokenSwitchAdapter(Context context, List<CoinMessageModel> Data) {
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
        TokenSwitchHolder holder = null;
        View view;
        if (convertView == null) {
            final TokenSwitchHolder newHolder = new TokenSwitchHolder();
            view = inflater.inflate(R.layout.item_eth_token, null);
            newHolder.nameView = view.findViewById(R.id.assets_name);
            newHolder.symbolView = view.findViewById(R.id.assets_symbol);
            newHolder.switchView = view.findViewById(R.id.switch_view);
            newHolder.logoView = view.findViewById(R.id.token_logo);

            newHolder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOpen) {

                    CoinMessageModel model = (CoinMessageModel) newHolder.switchView.getTag();
                    // Example: switching on a token at support 0 sets it to 1 and saves it;
                    // switching off one already at 0 meets neither test and writes nothing.
                    if (isOpen && model.getSupport() == 0) {
                        model.setSupport(1);
                        // insertOrReplace adds the entity or overwrites the row with the same key,
                        // so the model's other fields are saved as they stand too.
                        DaoHelper.getCoinMsgManager().getCoinMsgDao().insertOrReplace(model);
                        SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_token", false);
                    } else if (!isOpen && model.getSupport() == 1) {
                        model.setSupport(0);
                        DaoHelper.getCoinMsgManager().getCoinMsgDao().insertOrReplace(model);
                        SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "already_backup_token", false);

                    }
                }
            });

            view.setTag(newHolder);
            newHolder.switchView.setTag(currentItem);
            holder = newHolder;

        } else {
            holder = (TokenSwitchHolder) convertView.getTag();
            // Rebinding the tag here is what lets a recycled row's existing listener act on the
            // newly shown token.
            holder.switchView.setTag(currentItem);
            view = convertView;
        }

        holder.nameView.setText(currentItem.getSecondName());
        holder.symbolView.setText(currentItem.getCoinSymbol());

        // Set on every bind, so every row shows the switch regardless of the token.
        holder.switchView.setVisibility(View.VISIBLE);
        ImageLoaderUtil.load(context, currentItem.getTokenLogo(), holder.logoView, R.mipmap.icon_token_default);


        // Support 1 turns the switch on and any other value turns it off, so recycled rows don't
        // keep the prior token's state.
        if (currentItem.getSupport() == 1) {
            holder.switchView.setOn(true, false);
        } else {
            holder.switchView.setOn(false, false);
        }

        return view;
    }

    class TokenSwitchHolder {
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
