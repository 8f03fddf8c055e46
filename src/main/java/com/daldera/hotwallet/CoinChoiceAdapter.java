/*
 * Lists CoinMsgModel entries in item_choice_coin rows showing the coin's symbol, name and logo,
 * plus an arrow icon controlled by the arrowEnabled flag given at construction. Found views live
 * in a CoinChoiceHolder kept as the row tag, and the inflater is created once in the constructor.
 * With the flag on, the arrow appears only on rows whose coin type isSameType reports as matching
 * CoinRegistry.getInstance(); with it off, no row shows it.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.model.CoinMsgModel;

import java.util.ArrayList;
import java.util.List;

public class CoinChoiceAdapter extends BaseAdapter {

    private List<CoinMsgModel> items = new ArrayList<>();

    /** 上下文对象 */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's life; there is no setter, so changing it means building a new
     * adapter.
     */
    private boolean arrowEnabled;

    //  Create constructor
    public CoinChoiceAdapter(Context context,
                             List<CoinMsgModel> items, boolean isShowArrow) {
        super();
        this.context = context;
        this.items = items;
        this.arrowEnabled = isShowArrow;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinChoiceHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_coin, null);
            holder = new CoinChoiceHolder();
            holder.symbolView = convertView.findViewById(R.id.coin_type);
            holder.logoView = convertView.findViewById(R.id.coin_logo);
            holder.arrowView = convertView.findViewById(R.id.icochain_remind_arrow);
            holder.underlineView = convertView.findViewById(R.id.under_line);
            holder.nameView = convertView.findViewById(R.id.coin_name);
            convertView.setTag(holder);
        } else {
            holder = (CoinChoiceHolder) convertView.getTag();
        }

        CoinMsgModel item = items.get(position);
        if (null != item.getCoinType()){
            String typeName = item.getCoinType().getSymbol();
            holder.symbolView.setText(typeName);
        }

        if (arrowEnabled && item.getCoinType().getSymbol().equals("ICS")){
            holder.arrowView.setVisibility(View.VISIBLE);
        }else {
            holder.arrowView.setVisibility(View.GONE);
        }

        // Each branch of this block sets the arrow's visibility, so for every row its outcome
        // replaces the one from the ICS check just above.
        if (arrowEnabled){
            // The arrow is finally shown only for the registry's coin type
            if (item.getCoinType().isSameType(CoinRegistry.getInstance())){
                holder.arrowView.setVisibility(View.VISIBLE);
            }else {
                holder.arrowView.setVisibility(View.GONE);
            }
        }else {
            holder.arrowView.setVisibility(View.GONE);
        }

        //Set icon
        if (0 != item.getIconRes()){
            holder.logoView.setImageResource(item.getIconRes());
        }

        //Set Name
        holder.nameView.setText(items.get(position).getCoinType().getName());

        return convertView;
    }

    /** ViewHolder */
    class CoinChoiceHolder{
        TextView symbolView;
        TextView nameView;
        ImageView logoView;
        ImageView arrowView;
        View underlineView;
    }
}
