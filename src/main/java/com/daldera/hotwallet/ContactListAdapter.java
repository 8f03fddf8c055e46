/*
 * Shows a caller-owned list of ContactEntity records in item_listview rows, caching the four found
 * views in a ContactViewHolder set as the row tag. Each row gets the entity's address, coin
 * symbol, remark and an icon chosen by CoinUtils.getCoinIconRes from that symbol.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.greendao.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    private List<ContactEntity> items = new ArrayList<ContactEntity>();

    /** 上下文对象 */
    private Context context;

    //  Create constructor
    public ContactListAdapter(Context context,
                              List<ContactEntity> items) {
        super();
        this.context = context;
        this.items = items;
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
        // Every row reports id 0, so position is the only way to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A new row is inflated only when the list offers no recycled one; otherwise the holder
        // stored in its tag supplies the views.
        if (convertView == null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.item_listview, null);
            holder = new ContactViewHolder();
            holder.avatarView = convertView.findViewById(R.id.image_small);
            holder.nameView =  convertView.findViewById(R.id.tv_contact_name);
            holder.remarkView = convertView.findViewById(R.id.remark);
            holder.addressView =  convertView.findViewById(R.id.tv_contact_address);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        String address = items.get(position).getAddress();
        holder.addressView.setText(address);

        // The view held as nameView receives the coin symbol, not a contact name.
        String name = items.get(position).getCoinSymbol();
        holder.nameView.setText(name);

        String remark = items.get(position).getRemark();
        holder.remarkView.setText(remark);

        // The icon depends only on the coin symbol, so all contacts of one coin share the same
        // image.
        int iconId = CoinUtils.getCoinIconRes(items.get(position).getCoinSymbol());
        holder.avatarView.setImageResource(iconId);
        return convertView;
    }

    /** 联系人ViewHolder类 */
    class ContactViewHolder{
        ImageView avatarView;
        TextView nameView;
        TextView remarkView;
        TextView addressView;
    }

}
