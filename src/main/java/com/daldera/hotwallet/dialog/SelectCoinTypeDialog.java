/*
 * Holds only Callback2, a single-method callback that receives the CoinAddress the user chose.
 */
package com.daldera.hotwallet.dialog;

import com.daldera.hotwallet.CoinAddress;

/**
 * 选择地址币种的回调。
 */
public class SelectCoinTypeDialog {

    public interface Callback2 {
        void onAddressTypeSelected(CoinAddress address);
    }
}
