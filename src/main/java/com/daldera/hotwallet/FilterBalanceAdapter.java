/*
 * Lists FilterBalanceInfo entries in filter_items rows. Each row shows the coin type's icon from
 * Constant.COINS_ICONS, its symbol and name, and a balance read from BaseApplicationLike.sp under
 * the symbol. getView reuses recycled rows, but bindView looks up every child view on each call,
 * since no holder is kept. Before formatting with NumberUtil.setFormate, deadValue rescales
 * balances of BcxChain and SpecialCoinType coins.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.model.FilterBalanceInfo;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.NumberUtil;

import java.util.List;

public class FilterBalanceAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<FilterBalanceInfo> balances;

	public FilterBalanceAdapter(Context context,List<FilterBalanceInfo> balances){
		inflater=LayoutInflater.from(context);
		this.balances=balances;
	}

	private void bindView(View view, FilterBalanceInfo v) {
		ImageView icon= view.findViewById(R.id.iv_item_icon);
		String coinSymbol=v.type.getSymbol();
		int logo= Constant.COINS_ICONS.get(v.type);
		icon.setImageResource(logo);

		//货币类型简称
		TextView typesmall= view.findViewById(R.id.tv_item_coin_type);
		typesmall.setText(coinSymbol);

		//货币类型全称
		TextView largetypetv= view.findViewById(R.id.tv_item_coin_type_large);
		largetypetv.setText(v.type.getName());

		TextView totalbalance= view.findViewById(R.id.tv_item_balance);
		TextView coinTv=view.findViewById(R.id.tv_item_type);
		String balance = BaseApplicationLike.sp.getBalance(v.type.getSymbol());
		// The balance text is set only when the stored value passes this check; otherwise the view
		// is cleared.
		if (BicUtils.isStringNotNull(balance)) {
			totalbalance.setText(NumberUtil.setFormate(deadValue(balance, v.type)));
		} else {
			totalbalance.setText("");
		}
		coinTv.setText(coinSymbol);
	}

    /**
     * Parses v as a double for every type, so a non-numeric string throws NumberFormatException
     * even when the value would be returned unchanged. BcxChain is tested first: a BcxChain value
     * goes through NumberUtil.mul with 10000.0, and a SpecialCoinType value with 10.0. Any other
     * type gets the input string back as it was.
     */
    private String deadValue(String v, CoinType2 type) {
        double value = Double.parseDouble(v);
        if (type instanceof BcxChain) {
            v = NumberUtil.mul(value, 10000.0) + "";
            return v;
        } else if (type instanceof SpecialCoinType) {
            v = NumberUtil.mul(value, 10.0) + "";
            return v;
        }
        return v;
    }

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is not asked for any row in that
		// case.
		return balances != null && balances.size() > 0?balances.size():0;
	}

	@Override
	public Object getItem(int position) {
		return balances != null && balances.size() > 0?balances.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if(cv==null){
			cv=inflater.inflate(R.layout.filter_items, null);
		}

		//finds the view from the layout XML file of one item of the list.
        //This is used for improve the performance of the list. The old views are reused.

		bindView(cv, balances.get(position));

		return cv;
	}

}
