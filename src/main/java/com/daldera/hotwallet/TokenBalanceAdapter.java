/*
 * Adapts a list of CoinMessageModel into item_token_balance rows that show each coin's name,
 * symbol, logo and formatted balance. The list is kept by reference, so after the caller changes
 * it they must call notifyDataSetChanged for the rows to update.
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
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.ImageLoaderUtil;
import com.daldera.hotwallet.utils.NumberUtil;

import java.util.List;

public class TokenBalanceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CoinMessageModel> mData;
    private Context context;

    public TokenBalanceAdapter(Context context, List<CoinMessageModel> data) {
        this.context = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its child views; a recycled row reuses
        // the ViewHolder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_token_balance, null);
            holder.nameView = (TextView) view.findViewById(R.id.assets_name);
            holder.symbolView = (TextView) view.findViewById(R.id.assets_symbol);
            holder.amountView = (TextView) view.findViewById(R.id.amount);
            holder.logoView = (ImageView) view.findViewById(R.id.img_logo);
            holder.ethLogoView = (ImageView) view.findViewById(R.id.img_eht_logo);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CoinMessageModel model = mData.get(i);

        // Uses the coin name when BaseApplicationLike.isZh() is true and the second name
        // otherwise.
        if (BaseApplicationLike.isZh()) {
            holder.nameView.setText(model.getCoinName());
        } else {
            holder.nameView.setText(model.getSecondName());
        }
        // Both logo views have their visibility set on every bind, because a recycled row may have
        // shown the other logo. Only the exact symbol ETH uses the built-in logo; any other symbol
        // loads getTokenLogo, with icon_token_default as the placeholder.
        if (model.getCoinSymbol().equals("ETH")) {
            holder.logoView.setVisibility(View.GONE);
            holder.ethLogoView.setVisibility(View.VISIBLE);

        } else {
            holder.logoView.setVisibility(View.VISIBLE);
            holder.ethLogoView.setVisibility(View.GONE);
            ImageLoaderUtil.load(context, model.getTokenLogo(), holder.logoView, R.mipmap.icon_token_default);
        }
        holder.symbolView.setText(model.getCoinSymbol());

        // The raw balance and the decimal count, as a string, go to EthUtil.TokenBalanceToStr, and
        // NumberUtil.getPot6f then formats the result for display.
        String sBalance = EthUtil.TokenBalanceToStr(model.getBalance(), String.valueOf(model.getDecimal()));

        holder.amountView.setText(NumberUtil.getPot6f(sBalance));

        return view;
    }



    class ViewHolder {
        TextView nameView;
        TextView symbolView;
        TextView amountView;

        ImageView logoView;
        ImageView ethLogoView;
    }
}
