/*
 * Renders each HomeMenu as a single TextView: the menu name as the label, the menu's image
 * resource as a drawable above the text, and one fixed text color for all items.
 */
package com.daldera.hotwallet.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.model.HomeMenu;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenu, BaseViewHolder> {
    public HomeMenuAdapter(List<HomeMenu> data) {
        super(R.layout.item_home_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeMenu item) {
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(item.getName());
        // The argument order is start, top, end, bottom, so the icon sits above the text; 0 in the
        // other slots means no drawable there.
        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.getImgId(), 0, 0);
        tvName.setTextColor(Color.parseColor("#a2a7bd"));
    }
}
