/*
 * Shows recommended network fees in a ListView, one row per RecommendFeeModel. The constructor
 * keeps the caller's list in place of the empty list the field starts with. getView binds the coin
 * name, the logo, and the symbol and name of the coin type, then picks a fee format from the
 * model's own symbol.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.hotwallet.model.RecommendFeeModel;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 推荐手续费 适配器
 */
public class RecommendFeeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RecommendFeeModel> items = new ArrayList<>();


    public RecommendFeeAdapter(Context context, List<RecommendFeeModel> list) {
        this.context = context;
        // The field's starting empty list is dropped here and the adapter reads the caller's list
        // directly. Later changes to that list show up after notifyDataSetChanged.
        this.items = list;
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
        FeeViewHolder feeViewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_recommedn_fee, null);
            feeViewHolder = new FeeViewHolder();
            feeViewHolder.coinType = (TextView) convertView.findViewById(R.id.coin_type);
            feeViewHolder.feeLabel = (TextView) convertView.findViewById(R.id.fee);
            feeViewHolder.coinLogo = (ImageView) convertView.findViewById(R.id.coin_logo);
            feeViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_lay);
            feeViewHolder.symbolSmall = (TextView) convertView.findViewById(R.id.text_coin_type_small);
            feeViewHolder.symbolLarge = (TextView) convertView.findViewById(R.id.text_coin_type_large);
            feeViewHolder.feeText = (TextView) convertView.findViewById(R.id.text_coin_feed);
            feeViewHolder.unitText = (TextView) convertView.findViewById(R.id.text_coin_text);


            convertView.setTag(feeViewHolder);
        } else {
            feeViewHolder = (FeeViewHolder) convertView.getTag();
        }

        RecommendFeeModel item = items.get(position);

        feeViewHolder.coinType.setText(CoinUtil.getCoinName(item.getCointype()));
        // A logo id of 0 means none is set. The image is then left as it is, which on a recycled
        // row is the previous coin's logo.
        if (item.getImgurl() != 0){
            feeViewHolder.coinLogo.setImageResource(item.getImgurl());
        }

        // These two texts come from the coin type, while the fee format below depends on the
        // model's own getSymmbol.
        feeViewHolder.symbolSmall.setText(item.getCointype().getSymbol());
        feeViewHolder.symbolLarge.setText(item.getCointype().getName());

        // Matching is exact and case-sensitive. ETH and ETC show the fee as a gas price in GWEI,
        // and NEM shows it with a NEM suffix and blank unit text. Any other symbol is formatted by
        // NumberUtil.setFormate as a per-KB rate, so a model with symbol BTC shows the formatted
        // fee, two spaces and "BTC/KB".
        if (item.getSymmbol().equals("ETH") || item.getSymmbol().equals("ETC")){
            feeViewHolder.feeText.setText(item.getFee() + " GWEI");
            feeViewHolder.unitText.setText("Gas Price");
        }else if (item.getSymmbol().equals("NEM")){
            feeViewHolder.feeText.setText(item.getFee() + " NEM");
            feeViewHolder.unitText.setText("");
        }else{
            feeViewHolder.feeText.setText(NumberUtil.setFormate(item.getFee()) + "  " + item.getSymmbol() + "/KB");
            feeViewHolder.unitText.setText(context.getResources().getString(R.string.text_every_kb_data));
        }


        return convertView;
    }

    class FeeViewHolder {
        TextView coinType, feeLabel, symbolSmall, symbolLarge, feeText, unitText;
        LinearLayout itemLayout;
        ImageView coinLogo;

    }
}
