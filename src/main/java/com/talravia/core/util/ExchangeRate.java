/*
 * Declares a serializable rate between a source and a destination asset type, with methods that
 * convert coin values and check whether a pair of asset types can be converted.
 */
package com.talravia.core.util;

import com.daldera.hotwallet.AssetType;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinValueConverter;

import java.io.Serializable;
import org.bitcoinj.core.Coin;

public interface ExchangeRate extends Serializable {
	
	AssetType getSourceType();
	
	AssetType getDestinationType();

	@Deprecated
	CoinValueConverter convert(CoinType2 type, Coin coinValue);
	CoinValueConverter convert(CoinValueConverter converter);

	AssetType getOtherType(AssetType type);
	boolean canConvert(AssetType source, AssetType destination);
}
