/*
 * A Transaction2 whose trimmed outputs are EmptyOutput placeholders; selectOutputs returns a new
 * list, with or without them.
 */
package com.daldera.hotwallet;

import org.bitcoinj.core.TransactionOutput;

import java.util.ArrayList;
import java.util.List;

/** 裁剪过的交易：被裁掉的输出以 EmptyOutput 占位 */
public class FilteredTransaction extends Transaction2 {

    public FilteredTransaction(NetworkParams params, byte[] payload) {
        super(params, payload);
    }

    /** onlyValid 时不含占位的输出 */
    public List<TransactionOutput> selectOutputs(boolean onlyValid) {
        List<TransactionOutput> outs = new ArrayList<TransactionOutput>();
        // With onlyValid false every output is kept, placeholders included, in the original order.
        for (TransactionOutput o : getOutputs()) {
            if (!onlyValid || !(o instanceof EmptyOutput)) outs.add(o);
        }
        return outs;
    }
}
