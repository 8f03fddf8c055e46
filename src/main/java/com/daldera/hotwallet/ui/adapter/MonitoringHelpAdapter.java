/*
 * Shows a two-level expandable help list. Type 0 items are HelpTitle headers and type 1 items are
 * HelpChild bodies, each inflated from its own layout. Tapping a header calls the base adapter's
 * expand or collapse at the header's current position, which inserts or removes its children in
 * the list. The arrow icon reflects the header's expanded flag at bind time.
 */
package com.daldera.hotwallet.ui.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.model.HelpChild;
import com.daldera.hotwallet.model.HelpTitle;

import java.util.List;

public class MonitoringHelpAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public MonitoringHelpAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type numbers must match the item types reported by the MultiItemEntity items,
        // because convert switches on the same values and casts by them.
        addItemType(0, R.layout.item_help_title);
        addItemType(1, R.layout.item_help_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // The holder is copied into a final local so the anonymous click listener can reach it.
        final BaseViewHolder holder1 = holder;
        switch (holder.getItemViewType()) {
            case 0:
                final HelpTitle helpTitle = (HelpTitle) item;
                holder.setText(R.id.tvTitle, helpTitle.getTitle()).setImageResource(R.id.ivArrows, helpTitle.isExpanded() ? R.mipmap.arrows_w : R.mipmap.arrows_s);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing an earlier header shifts every row below it.
                        int position = holder1.getAdapterPosition();
                        if (helpTitle.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            case 1:
                HelpChild helpChild = (HelpChild) item;
                TextView tvText = (TextView) holder.getView(R.id.tvText);
                // The info string is parsed as HTML, so markup in the help text is shown as
                // formatting instead of raw tags.
                tvText.setText(Html.fromHtml(helpChild.getInfo()));
                break;
        }
    }
}
