/*
 * Shows market quotes in a ListView, one row per MarketEntity. setItems copies the given entries
 * into the adapter's own list and refreshes the view. getView then binds each row: it pads prices
 * with formatPrice, converts last, high and low from USD into the default currency through
 * ExchangeRateUtils, scales the volume, and colours the row red or green by the sign of the change
 * value. The high, low and volume labels follow LanguageUtil.isZhLanguage each time a row is
 * bound.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.hotwallet.greendao.MarketEntity;
import com.daldera.hotwallet.utils.ExchangeRateUtils;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 市场列表适配器
 */
public class MarketAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty. setItems refills this same list in place and getItems returns it, so the
     * returned list is the one the adapter displays.
     */
    List<MarketEntity> items = new ArrayList<>();
    private boolean isFav;//判断是否是自选

    public MarketAdapter(Context context , boolean isFav) {
        this.context = context;
        this.isFav = isFav;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Pads a price string to at least two decimals. "1.5" becomes "1.50" and "3" becomes "3.00",
     * while "1.234" and "2.00" come back unchanged; a zero is added only when exactly one digit
     * follows the point.
     */
    private String formatPrice(String price){
        if (price.contains(".")){
            if (price.length() - price.indexOf(".") -1 == 1){
                price = price + "0";
            }
        }else{
            price = price + ".00";
        }
        return price;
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
        MarketViewHolder marketViewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_market, null);
            marketViewHolder = new MarketViewHolder();
            marketViewHolder.coinType = (TextView) convertView.findViewById(R.id.coin_type);
            marketViewHolder.marketSource = (TextView) convertView.findViewById(R.id.market_source);
            marketViewHolder.lastUsd = (TextView) convertView.findViewById(R.id.market_last_usd);
            marketViewHolder.rate = (TextView) convertView.findViewById(R.id.rate);
			marketViewHolder.lastRmb = (TextView) convertView.findViewById(R.id.market_last_rmb);
            marketViewHolder.highValue = (TextView) convertView.findViewById(R.id.market_high);
			marketViewHolder.lowValue = (TextView) convertView.findViewById(R.id.market_low);
            marketViewHolder.volumeValue = (TextView) convertView.findViewById(R.id.market_volume);
            marketViewHolder.highLabel = (TextView) convertView.findViewById(R.id.tv_hig);
            marketViewHolder.volumeLabel = (TextView) convertView.findViewById(R.id.tv_vol);
            marketViewHolder.lowLabel = (TextView) convertView.findViewById(R.id.tv_low);
            convertView.setTag(marketViewHolder);
        } else {
            marketViewHolder = (MarketViewHolder) convertView.getTag();
        }

        MarketEntity marketEntity = items.get(position);

        marketViewHolder.coinType.setText(marketEntity.getCoin_name());
        marketViewHolder.marketSource.setText(marketEntity.getExchange_name());
        // The USD price goes through NumberUtil.getPot2f and then formatPrice, so a result of
        // "12.5" shows as "$12.50".
        marketViewHolder.lastUsd.setText("$" + formatPrice(NumberUtil.getPot2f(marketEntity.getLast())));
		
		String excSymbol = ExchangeRateUtils.getExchangeRateSymbolForDefaultCurrency();
		// The second price shows the default currency's symbol and a space. High and low below are
		// converted the same way but shown without a symbol.
		marketViewHolder.lastRmb.setText(excSymbol + " " + formatPrice(ExchangeRateUtils.usdConvertForDefaultCurrencyString(marketEntity.getLast())));

        marketViewHolder.highValue.setText(formatPrice(ExchangeRateUtils.usdConvertForDefaultCurrencyString(marketEntity.getHight())));
		marketViewHolder.lowValue.setText(formatPrice(ExchangeRateUtils.usdConvertForDefaultCurrencyString(marketEntity.getLow())));
		// The labels are set on every bind, so a language change shows up as rows are redrawn.
		if(LanguageUtil.isZhLanguage()){
            marketViewHolder.highLabel.setText("高");
            marketViewHolder.lowLabel.setText("低");
            marketViewHolder.volumeLabel.setText("量");
        }else{
            marketViewHolder.highLabel.setText("hig");
            marketViewHolder.lowLabel.setText("low");
            marketViewHolder.volumeLabel.setText("vol");
        }
        // The raw volume is multiplied by 10000 before NumberUtil.getVolStr formats it. If getVol
        // is not numeric or any step throws, the exception is dropped and the view keeps whatever
        // volume text it already had.
        try{
            marketViewHolder.volumeValue.setText(NumberUtil.getVolStr(NumberUtil.mul(Double.parseDouble(marketEntity.getVol()),10000d)));
        }catch (Exception e){
        }

        // The rounded change decides the display. Below zero, the price and rate texts turn red
        // and the raw degree is shown as is, with its own minus sign. Zero shows "+0.00%". Above
        // zero a plus is added, so "2.5" shows "+2.5%". Zero and above both turn the three texts
        // green.
        double dou = NumberUtil.getPot2f(Double.parseDouble(marketEntity.getDegree()));
        NumberUtil.getPot2f(dou);
        if (dou < 0) {
			marketViewHolder.rate.setText(marketEntity.getDegree() + "%");
            marketViewHolder.lastUsd.setTextColor(context.getResources().getColor(R.color.text_market_item_red));
            marketViewHolder.lastRmb.setTextColor(context.getResources().getColor(R.color.text_market_item_red));
            marketViewHolder.rate.setTextColor(context.getResources().getColor(R.color.text_market_item_red));
        } else {
            if (dou == 0) {
                marketViewHolder.rate.setText("+0.00%");
            } else {
                marketViewHolder.rate.setText("+" + marketEntity.getDegree()  + "%");
            }

            marketViewHolder.lastUsd.setTextColor(context.getResources().getColor(R.color.text_market_item_greed));
            marketViewHolder.lastRmb.setTextColor(context.getResources().getColor(R.color.text_market_item_greed));
            marketViewHolder.rate.setTextColor(context.getResources().getColor(R.color.text_market_item_greed));
        }
        return convertView;
    }

    public List<MarketEntity> getItems() {
        return items;
    }

    /**
     * Clears and refills the existing list instead of keeping the caller's list, so later changes
     * to the argument do not reach the adapter. Returns this so calls can be chained.
     */
    public MarketAdapter setItems(List<MarketEntity> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        return this;
    }

	
    
    class MarketViewHolder {
        TextView coinType,marketSource,lastUsd,highValue,lowValue,volumeValue,rate,lastRmb,
                highLabel,volumeLabel,lowLabel;
    }
}
