/*
 * Adapts a list of TxRecordModel into selector_item rows. Each row shows a shortened receive
 * address, block time, signed amount, symbol, confirmation icon and coin logo. getView binds the
 * fields in order inside one try block and chooses the coin type and symbol by whether the record
 * is a token (isToken 2). setData replaces the list contents in place. Any exception during
 * binding is caught, so the row keeps what was set before the failure and is still returned.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.ImageLoaderUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.TimeUtil;

import java.util.List;

public class TxListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TxRecordModel> list;
    private LayoutInflater inflater;
    /**
     * Holds only the latest formatted time, because each bindTime call overwrites it.
     */
    private String formattedTime;

    public TxListAdapter(Context context, List<TxRecordModel> data) {
        mContext = context;
        this.list = data;
        inflater = LayoutInflater.from(context);
    }

    private void bindTime(ViewHolder holder, Long time) {
        // Concatenating with "" turns the Long into its decimal text, or into "null" for a null
        // time, before TimeUtil formats it.
        formattedTime = TimeUtil.formatTime2String(mContext, time + "");
        holder.timeView.setText(formattedTime);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up once for each new row and kept in the tag's ViewHolder for
        // reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.selector_item, null);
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
        try {
            TxRecordModel model = list.get(i);
            String reciveAddress = model.getReciveAddress();
            // Only addresses longer than 10 characters are shortened, to the first 8 and last 6
            // around "...", so a 42-character address becomes 17 characters. A null, empty or
            // shorter address is not written to the view.
            if (!StringUtil.isEmpty(reciveAddress) && reciveAddress.length() > 10) {
                reciveAddress = reciveAddress.substring(0, 8) + "..." + reciveAddress.substring(reciveAddress.length() - 6, reciveAddress.length());
                holder.addressView.setText(reciveAddress);
            }

            // A time is shown only when the record has a positive getTxInblock; otherwise the row
            // shows --.
            if (!"0".equals(model.getBlockTime()) && model.getTxInblock() > 0) {
                bindTime(holder, model.getBlockTime());
            } else {
                holder.timeView.setText("--");
            }

            // value is the display string from NumberUtil.getPot6f, used for the signed amount and
            // for the "0" check below.
            String value = NumberUtil.getPot6f(model.getValue());
            CoinType2 coinType;
            // isToken 2 takes the token coin type from CoinRegistry and the symbol stored on the
            // record. Any other value resolves the coin type from the coin ID and uses that type's
            // symbol.
            if (model.getIsToken() == 2) {
                coinType = CoinRegistry.getTokenCoinType();
                holder.symbolView.setText(model.getCoinSymbol());
            } else {
                coinType = CoinUtils.getCoinType(model.getCoinID());
                holder.symbolView.setText(coinType.getSymbol());
            }

            //eos 映射交易
            if ("0xd0a6e6c54dbc68db5db3a091b171a77407ff7ccf".equals(model.getReciveAddress()) && "0".equals(value)) {
                // A record sent to this fixed receive address whose displayed value is exactly "0"
                // shows the text_eos_map label instead of a symbol, hides the amount and skips the
                // txType branches.
                holder.symbolView.setText(mContext.getResources().getString(R.string.text_eos_map));
                holder.amountView.setVisibility(View.GONE);
            } else {
                holder.amountView.setVisibility(View.VISIBLE);
                // txType 0 prefixes - and shows the send label in color_coin_get; txType 1
                // prefixes + in color_coin_send with the get label.
                if (model.getTxType() == 0) {
                    holder.symbolView.setVisibility(View.VISIBLE);
                    holder.amountView.setVisibility(View.VISIBLE);
                    holder.amountView.setText("-" + value);
                    holder.txTypeView.setText(mContext.getResources().getString(R.string.text_send_to_address));
                    holder.amountView.setTextColor(mContext.getResources().getColor(R.color.color_coin_get));
                } else if (model.getTxType() == 1) {
                    holder.symbolView.setVisibility(View.VISIBLE);
                    holder.amountView.setVisibility(View.VISIBLE);
                    holder.amountView.setText("+" + value);
                    holder.amountView.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
                    holder.txTypeView.setText(mContext.getResources().getString(R.string.text_txtype_get));
                } else if (model.getTxType() == 2) {//传入，传出都有的情况
                    // txType 2 replaces the symbol with the tx_send_oneself label, ends with empty
                    // type text and hides the amount.
                    holder.symbolView.setText(mContext.getResources().getString(R.string.tx_send_oneself));
                    holder.txTypeView.setText(mContext.getResources().getString(R.string.text_txtype_get));
                    holder.txTypeView.setText("");
                    holder.amountView.setVisibility(View.GONE);
                } else {
                    // Any other txType shows 0.0 in gray with no type text.
                    holder.amountView.setText("0.0");
                    holder.amountView.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.txTypeView.setText("");
                }
            }

            // Nem and Ripple coin types get no status icon. Other types show the accomplished icon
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

            if (model.getIsToken() == 2) {
                // A token with no contract address gets the default icon and returns early,
                // because the logo lookup below needs that address.
                if (StringUtil.isEmpty(model.getContractAddress())) {
                    holder.coinLogoView.setImageResource(R.mipmap.icon_token_default);
                    return view;
                }

                // Looks up the token's logo URL through DaoHelper's coin message manager by
                // contract address, then loads it with icon_token_default as the placeholder.
                String tokenLogoUrl = DaoHelper.getCoinMsgManager().getLogoUrl(model.getContractAddress());
                ImageLoaderUtil.load(mContext, tokenLogoUrl, holder.coinLogoView, R.mipmap.icon_token_default);
            } else {
                // Non-token records use a bundled icon resource chosen by coin symbol.
                holder.coinLogoView.setImageResource(CoinUtils.getCoinIconRes(model.getCoinSymbol()));
            }
        } catch (Exception e) {
            return view;
        }
        return view;
    }

    public void setData(List<TxRecordModel> data) {
        // Null or empty data is ignored, so this cannot empty the adapter. Otherwise the list
        // given to the constructor is cleared and refilled in place, and then the view is
        // notified.
        if (null != data && data.size() > 0) {
            this.list.clear();
            this.list.addAll(data);
            notifyDataSetChanged();
        }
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
