/*
 * Adapts a list of TxRecordModel for one coin into selector_item rows. The symbol always comes
 * from the CoinMessageModel given at construction, and the coin logo is always hidden. Each row
 * shows a shortened receive address, block time, signed amount and confirmation icon. getView
 * binds the fields inside one try block and catches any exception, so a row is returned bound as
 * far as it got.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.TimeUtil;

import java.util.List;

public class TxRecordAdapter extends BaseAdapter {
    private Context mContext;
    private CoinMessageModel mTokenModel;
    private List<TxRecordModel> list;
    private boolean isToken;

    /**
     * data is kept by reference. model must be non-null for rows to bind past the symbol, because
     * getView reads its symbol before any other field.
     */
    public TxRecordAdapter(Context context, List<TxRecordModel> data, boolean isToken, CoinMessageModel model) {
        mContext = context;
        list = data;
        mTokenModel = model;
        this.isToken = isToken;
    }

    public void setToken(boolean token) {
        this.isToken = token;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row inflates selector_item and caches its child views in a ViewHolder tag;
        // recycled rows reuse that holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.selector_item, null);
            holder = new ViewHolder();
            holder.amountView = (TextView) view.findViewById(R.id.tx_amount);
            holder.symbolView = (TextView) view.findViewById(R.id.coin_symbol);
            holder.addressView = (TextView) view.findViewById(R.id.tx_address);
            holder.timeView = (TextView) view.findViewById(R.id.tx_time);
            holder.txTypeView = (TextView) view.findViewById(R.id.text_txtype);
            holder.statusView = (ImageView) view.findViewById(R.id.img_tx_status);

            holder.coinLogoView = (ImageView) view.findViewById(R.id.coin_logo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Hidden on every bind, before the try, so the logo stays hidden even when binding fails.
        holder.coinLogoView.setVisibility(View.GONE);
        try {
            TxRecordModel model = list.get(i);
            // The record's own coin type is used only to decide whether the status icon shows.
            CoinType2 coinType = model.getCoinType();

            String address = model.getReciveAddress();

            holder.symbolView.setText(mTokenModel.getCoinSymbol());

            // Keeps the first 8 and last 6 characters, so a 42-character address shows as 17
            // characters. A null address, or one shorter than 8, is shown as it is.
            if (address != null && address.length() >= 8) {
                address = address.substring(0, 8) + "..." + address.substring(address.length() - 6, address.length());
            }

            holder.addressView.setText(address);

            // A time is shown only when getTxInblock is positive; otherwise the row shows --.
            if (!"0".equals(model.getBlockTime()) && model.getTxInblock() > 0) {
                holder.timeView.setText(TimeUtil.formatTime2String(mContext, model.getBlockTime() + ""));
            } else {
                holder.timeView.setText("--");
            }

            String value = NumberUtil.getPot6f(model.getValue());
            // The unsigned value is set first, and the txType 0 and 1 branches below replace it
            // with a signed one.
            holder.amountView.setText(value);

            // Nem and Ripple coin types hide the status icon. Others show the accomplished icon
            // only when getTxInblock is positive.
            if (coinType instanceof NemCoin || coinType instanceof RippleCoin) {
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.VISIBLE);
                if (model.getTxInblock() <= 0) {
                    holder.statusView.setImageResource(R.mipmap.icon_un_accomplish);
                } else {
                    holder.statusView.setImageResource(R.mipmap.icon_accomplish);
                }
            }

            // This check runs after the status icon is set, so these rows still get one. It
            // returns early with the text_eos_map label, the send label and no amount.
            if ("0xd0a6e6c54dbc68db5db3a091b171a77407ff7ccf".equals(model.getReciveAddress()) && "0".equals(value)) {
                holder.symbolView.setText(mContext.getResources().getString(R.string.text_eos_map));
                holder.txTypeView.setText(mContext.getResources().getString(R.string.text_send_to_address));
                holder.amountView.setVisibility(View.GONE);
                return view;
            }

            // txType 0 shows -value in color_coin_get with the send label, and txType 1 shows
            // +value in color_coin_send with the get label. Both make views visible again that a
            // recycled type-2 or text_eos_map row may have hidden.
            if (model.getTxType() == 0) {
                holder.amountView.setVisibility(View.VISIBLE);
                holder.symbolView.setVisibility(View.VISIBLE);
                holder.amountView.setText("-" + value);
                holder.amountView.setTextColor(mContext.getResources().getColor(R.color.color_coin_get));
                holder.txTypeView.setText(mContext.getResources().getString(R.string.text_send_to_address));

            } else if (model.getTxType() == 1) {

                holder.amountView.setVisibility(View.VISIBLE);
                holder.symbolView.setVisibility(View.VISIBLE);
                holder.amountView.setText("+" + value);
                holder.amountView.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
                holder.txTypeView.setText(mContext.getResources().getString(R.string.text_txtype_get));
            } else if (model.getTxType() == 2) {//传入，传出都有的情况
                // txType 2 replaces the symbol with the tx_send_oneself label and hides the
                // amount.
                holder.symbolView.setText(mContext.getResources().getString(R.string.tx_send_oneself));
                holder.amountView.setVisibility(View.GONE);
                holder.txTypeView.setText("");
            } else {
                // Any other txType shows 0.0 in gray and makes the amount visible again.
                holder.amountView.setText("0.0");
                holder.amountView.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.txTypeView.setText("");
                holder.amountView.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            // Any exception ends binding here, and the row is still returned below as far as it
            // was bound.
            String message = e.toString();
        }
        return view;
    }

    class ViewHolder {
        ImageView coinLogoView;
        TextView amountView;
        TextView symbolView;
        TextView addressView;
        TextView timeView;
        ImageView statusView;
        TextView txTypeView;
    }
}
