package com.daldera.hotwallet;

import com.daldera.hotwallet.greendao.AddressModel;

/**
 * Results and completion arrive separately; onDone marks the end of the operation.
 */
public interface AddressCallback {
    /**
     * Delivers an address.
     */
    public void onAddressSelected(AddressModel item);

    /**
     * Called when the operation is finished.
     */
    public void onDone();
}
