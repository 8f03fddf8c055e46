/*
 * Binds CoinMessageModel entries into rows that show a coin's icon, name, address count and total
 * balance. The balance is the sum of the values of the item's AddressModel list, shown through
 * getPot6f. A fiat estimate next to it is computed from the coin price and the default-currency
 * exchange helpers. A stored preference can mask both figures. Rows with no addresses hide the
 * balance and show an add-address prompt instead. The constructor passes no list, so data reaches
 * the adapter through the base class's data methods.
 */
package com.daldera.hotwallet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.utils.ExchangeRateUtils;
import com.daldera.hotwallet.utils.ImageLoaderUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;

import java.util.List;
import com.daldera.hotwallet.CoinType2;

public class SelectorCoinAdapter extends BaseQuickAdapter<CoinMessageModel,BaseViewHolder> {


    /**
     * The context argument is not stored; binding uses the base adapter's mContext instead.
     */
    public SelectorCoinAdapter(Context context) {
        super(R.layout.selector_item_market);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Returns true for every coin type, so the address-count view is made visible on every row.
     */
    private boolean isAddressVisible(CoinType2 coinType) {
        return true;
    }


    @Override
    protected void convert(BaseViewHolder holder, CoinMessageModel item) {
        bindCoin(holder, item);
    }


    /**
     * bind coin list data
     */
    protected void bindCoin(final BaseViewHolder holder, CoinMessageModel item) {

        double coinPrice = item.getCoinPrice();
        TextView tv_address_number = holder.getView(R.id.tv_address_number);
        TextView coin_balance = holder.getView(R.id.coin_value);
        TextView coin_balance_rmb = holder.getView(R.id.coin_rmb);
        TextView tvAddNumber = holder.getView(R.id.tv_add_address);

        CoinType2 coinType = null;
        // All tokens share the single coin type from CoinRegistry; coins are looked up by their
        // coin ID.
        if (item.getIsCoin() == CoinUtils.TYPE_TOKEN) {
            coinType = CoinRegistry.getTokenCoinType();
        } else {
            coinType = CoinUtils.getCoinTypeById(item.getCoinID());
        }
        List<AddressModel> addresList = item.getAddressList();
        String exchangeRate = ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency();
        // When the "balance_onoff" preference is true, both balance texts become asterisks. Their
        // visibility is still decided further down by the address count.
        if (SpfHelper.getBoolean(mContext, "balance_onoff")) {
            coin_balance.setText("*****");
            coin_balance_rmb.setText("≈ " + "*****" + exchangeRate);
        } else {
            // Example: addresses holding 1.5 and 0.25 sum to 1.75. With a coin price of 2, the
            // product 3.5 is rounded by getPot2f, converted for the default currency, and followed
            // by its code.
            if (addresList == null || addresList.size() <= 0) {
                coin_balance.setText("0");
                coin_balance_rmb.setText("≈ " + 0);
            } else {
                double value = 0;
                for (int i = 0; i < addresList.size(); i++) {
                    AddressModel addressModel = addresList.get(i);
                    value += addressModel.getValue();
                }
                coin_balance.setText(NumberUtil.getPot6f(value + ""));
                // A price of -1 or 0 counts as unknown, and "--" is shown in place of a fiat
                // amount.
                if (coinPrice != -1 && coinPrice != 0) {
                    double rmb = NumberUtil.getPot2f(NumberUtil.mul(coinPrice, value));
                    coin_balance_rmb.setText("≈ " + ExchangeRateUtils.usdConvertForDefaultCurrencyString(rmb + "") + " " + exchangeRate);
                } else {
                    coin_balance_rmb.setText("≈ " + "-- " + exchangeRate);
                }
            }
        }

        tv_address_number.setVisibility(isAddressVisible(coinType) ? View.VISIBLE : View.GONE);
        // The count is the list size prefixed to the localized suffix, so three addresses give "3"
        // followed by text_address_num. Each branch sets all three visibilities, which a recycled
        // row depends on.
        if (item.getAddressList() == null || item.getAddressList().size() == 0) {

            tv_address_number.setText("0" + mContext.getResources().getString(R.string.text_address_num));
            coin_balance.setVisibility(View.GONE);
            coin_balance_rmb.setVisibility(View.GONE);
            tvAddNumber.setVisibility(View.VISIBLE);
        } else {
            tv_address_number.setText(item.getAddressList().size() + mContext.getResources().getString(R.string.text_address_num));
            coin_balance.setVisibility(View.VISIBLE);
            coin_balance_rmb.setVisibility(View.VISIBLE);
            tvAddNumber.setVisibility(View.GONE);
        }

        // Native coins take a bundled icon by symbol and their name from the resolved coin type.
        // Tokens show the item's own symbol and load its token logo through ImageLoaderUtil, with
        // icon_token_default passed as the default image.
        if (item.getIsCoin() == CoinUtils.TYPE_COIN) {
            holder.setImageResource(R.id.iv_coin,
                    CoinUtils.getCoinIcon(item.getCoinType().getSymbol()));
            holder.setText(R.id.coin_name,
                    coinType.getSymbol());
        } else {
            holder.setText(R.id.coin_name, item.getCoinSymbol());
            ImageLoaderUtil.load(mContext, item.getTokenLogo(), (ImageView) holder.getView(R.id.iv_coin), R.mipmap.icon_token_default);
        }

    }
}
