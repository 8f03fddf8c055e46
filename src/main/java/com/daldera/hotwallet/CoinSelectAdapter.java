/*
 * Lists CoinMsgModel entries in adapter_coin_select_item rows with icon, symbol, name and a check
 * mark on the entry whose coin name equals the selectedName given at construction. Every getView
 * call inflates a new row and builds a new holder; convertView is not used, so no state carries
 * over between rows. The entry whose type matches AdapterRegistry.getInstance() is shown as a
 * catch-all choice, with its name hidden and its symbol text replaced by the text_set_all string.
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

public class CoinSelectAdapter extends BaseAdapter {

    private List<CoinMsgModel> items = new ArrayList<CoinMsgModel>();
    /** 上下文对象 */
    private Context context;
    /**
     * Compared with each coin type's getName(), not its symbol; null means no row is checked.
     */
    private String selectedName;

    /**
     * 构造函数
     */
    public CoinSelectAdapter(final Context context,
                             List<CoinMsgModel> items,String selectedName) {
        super();
        this.context = context;
        this.items = items;
        this.selectedName=selectedName;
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
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //渲染Layout
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_coin_select_item, null);
        //创建自定义holder对象
        CoinSelectHolder holder = new CoinSelectHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.image_coin_type);
        holder.symbolView = (TextView) view.findViewById(R.id.text_coin_type_small);
        holder.nameView =(TextView) view.findViewById(R.id.text_coin_type_large);
        holder.checkView=(ImageView) view.findViewById(R.id.image_is_ok);

        //获取列表某项数据
        CoinMsgModel items1 = items.get(position);
        String coinType = items1.getCoinType().getSymbol();
        holder.symbolView.setText(coinType);
        String name = items1.getCoinType().getName();
        holder.nameView.setText(name);

        // This runs after the symbol and name were set, so for the matching entry it overrides the
        // symbol text just written.
        if (items1.getCoinType().isSameType(AdapterRegistry.getInstance())){
            holder.nameView.setVisibility(View.GONE);
            holder.symbolView.setText(context.getString(R.string.text_set_all));
        }


        //设置列表项的货币icon信息
        int icon_image = items1.getIconRes();
        holder.iconView.setImageResource(icon_image);
        String coin_name = items.get(position).getCoinType().getName();
        // The check mark is only ever turned visible here; rows that don't match keep whatever the
        // freshly inflated layout gives them.
        if (selectedName!=null&&coin_name.equals(selectedName)){
            holder.checkView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /** 自定义holder类 */
    class CoinSelectHolder {
        //货币类型简称
        TextView symbolView;
        //货币类型全称
        TextView nameView;
        //货币图片icon
        ImageView iconView;
        ImageView checkView;
    }
}
