/*
 * Transaction2 subclass that records its network params as a CoinType2 and wraps every output
 * added by address in a DalderaTransactionOutput. Serialization passes straight to the superclass
 * unchanged.
 */
package com.talravia.core.base;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.NetworkParams;
import com.daldera.hotwallet.Transaction2;
import com.daldera.hotwallet.WalletAddress;

import java.io.IOException;
import java.io.OutputStream;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.TransactionOutput;

/** 
* Coldlar交易实现
*/

public class DalderaTransaction extends Transaction2 {
  private final static long ICS_VERSION = 196609L;

 private final static long ASSET_VERSION=327681;
	private byte[] icoPayload = new byte[]{0};
	/**
	 * Static, so each new DalderaTransaction overwrites it for all instances, and the last one
	 * constructed wins.
	 */
	private static CoinType2 dalderaType;
	
	public DalderaTransaction(NetworkParams params)
  {
	  super(params);
	  // The cast throws ClassCastException when params is not a CoinType2, so construction fails
	  // for other NetworkParams.
	  dalderaType=(CoinType2)params;
  }

	public DalderaTransaction(NetworkParams params, byte[] payloadBytes)
  {
	  super(params, payloadBytes);
	  dalderaType=(CoinType2)params;
  }

  @Override
  protected void bitcoinSerializeToStream(OutputStream stream, boolean includeSigScript) throws IOException {
		super.bitcoinSerializeToStream(stream,includeSigScript);
  }
public void setAssetVersion(long assetVersion){
}
  /**
   * Wrapping the output keeps every output added by address a DalderaTransactionOutput.
   */
  @Override
  public TransactionOutput addOutput(Coin value, WalletAddress address) {
    return addOutput(new DalderaTransactionOutput(params, this, value, address));
  }
}
