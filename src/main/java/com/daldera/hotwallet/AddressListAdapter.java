/*
 * Shows a caller-owned list of AddressModel entries in item_cold_addresslist rows. The three found
 * text views are kept in an AddressHolder stored as the row's tag, so recycled rows skip the
 * lookups. Each row gets the model's number on a blue or gray badge, its remark or a placeholder,
 * and its address. The list is kept by reference, so edits to it appear once the list view is told
 * the data changed.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.utils.StringUtil;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressModel> list;

    public AddressListAdapter(Context context, List<AddressModel> list) {
        this.mContext = context;
        this.list = list;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 获取数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cold_addresslist,
                    null);
            holder = new AddressHolder();
            holder.numberView = convertView.findViewById(R.id.address_number);
            holder.markView = convertView.findViewById(R.id.cold_mark);
            holder.addressView = convertView.findViewById(R.id.cold_address);
            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        AddressModel model = list.get(position);
        // Appending "" turns the number into text, so setText does not treat it as a string
        // resource id.
        holder.numberView.setText(model.getNumber() + "");

        // Only a check state of 1 gives the blue badge; both branches set a background so a
        // recycled row never keeps the previous one.
        if (model.getCheckState() == 1) {
            holder.numberView.setBackground(mContext.getResources().getDrawable(R.drawable
                    .text_blue_round));
        } else {
            holder.numberView.setBackground(mContext.getResources().getDrawable(R.drawable
                    .text_gray_round));
        }

        String remark = model.getRemark();
        // Text is set in both branches, so a row without a remark shows the placeholder instead of
        // a recycled row's old remark.
        if (!StringUtil.isEmpty(remark)) {
            holder.markView.setText(remark);
        } else {
            holder.markView.setText(mContext.getResources().getString(R.string
                    .text_address_no_comment));
        }

        holder.addressView.setText(model.getAddress());
        return convertView;
    }

    /**
     * ViewHolder
     */
    class AddressHolder {
        TextView numberView;
        TextView markView;
        TextView addressView;
    }
}
