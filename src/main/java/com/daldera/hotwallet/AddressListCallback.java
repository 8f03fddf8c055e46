package com.daldera.hotwallet;

import java.util.List;

/**
 * The whole address list arrives in one call; onDone separately marks the end.
 */
public interface AddressListCallback {
    /**
     * Delivers a list of addresses.
     */
    void onListResult(List<String> result);

    /**
     * Called when the operation is finished.
     */
    void onDone();

}
