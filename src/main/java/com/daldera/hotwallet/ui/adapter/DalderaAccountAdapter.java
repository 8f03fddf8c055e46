/*
 * Binds each DalderaMsgModel to one item_daldera_account row through the BaseQuickAdapter convert
 * callback. Each row shows an account label, a background chosen by the item's check state, and an
 * icon picked from its batch value. The label and the icon each have a fixed fallback resource, so
 * every row gets both set even when the model has no custom name or no known coin type.
 */
package com.daldera.hotwallet.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.DalderaMsgModel;

import java.util.List;
import com.daldera.hotwallet.CoinType2;

/**
 * Lists cold-wallet accounts, one row per DalderaMsgModel, with name, background by check state
 * and coin icon.
 */
public class DalderaAccountAdapter extends BaseQuickAdapter<DalderaMsgModel, BaseViewHolder> {
    public DalderaAccountAdapter(List<DalderaMsgModel> data) {
        super(R.layout.item_daldera_account, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DalderaMsgModel item) {
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        LinearLayout item1 = holder.getView(R.id.item);
        String accountName;
        // The "default_id" wallet shows the localized default name instead of its stored account
        // string. The single-address import writes this same literal wallet ID.
        if ("default_id".equals(item.getWalletID())) {
            accountName = mContext.getResources().getString(R.string.default_account_name);
        } else {
            accountName = item.getWalletAccount();
        }
        holder.setText(R.id.tvDalderaName, accountName);
        // Only check state 0 gets the tinted background; every other value, including 1, gets
        // white. Rows are recycled, so both branches must set a color, or a reused row would keep
        // its previous one.
        if (item.getCheckState() == 0) {
            item1.setBackgroundColor(Color.parseColor("#e9edf4"));
        } else {
            item1.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // When getCoinTypeByBatch returns null for the batch, the generic daldera icon is shown.
        // As with the background, setting an icon in both branches stops a recycled row from
        // showing a stale one.
        CoinType2 coinType = CoinUtils.getCoinTypeByBatch(item.getBatch());
        if (null != coinType) {
            ivIcon.setImageResource(coinType.getLogo());
        } else {
            ivIcon.setImageResource(R.mipmap.daldera);
        }
    }
}
