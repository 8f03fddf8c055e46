/*
 * Transaction output that carries an asset id as well as the usual value and script. Serialization
 * is the superclass's, so this class does not write the asset id into the stream.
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
* Daldera 交易输出
*/
public class DalderaTransactionOutput extends TransactionOutput
{
    /**
     * Starts at 0 and changes only through setAssetsid.
     */
    private long assetsid=0;
	/**
	 * Static and shared by all outputs: each constructor overwrites it, so it always holds the
	 * params of the most recently built output.
	 */
	private static CoinType2 dalderaType;
    public DalderaTransactionOutput(NetworkParams params, Transaction2 parent, Coin value, byte[] scriptBytes) {
        super(params, parent, value, scriptBytes);
        // Throws ClassCastException when params is not a CoinType2.
        dalderaType=(CoinType2)params;
    }

    public DalderaTransactionOutput(NetworkParams params, Transaction2 parent, Coin value, WalletAddress to) {
        super(params, parent, value, to);
        dalderaType=(CoinType2)params;
    }

    @Override
    protected void bitcoinSerializeToStream(OutputStream stream) throws IOException {
            super.bitcoinSerializeToStream(stream);
    }
	public long getAssetsid() {
		return assetsid;
	}
	public void setAssetsid(long assetsid) {
		this.assetsid = assetsid;
	}
	
}
