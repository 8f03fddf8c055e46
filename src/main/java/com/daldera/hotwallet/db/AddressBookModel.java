/*
 * Plain data holder for an address book entry with its row id and coin type string.
 */
package com.daldera.hotwallet.db;

import com.daldera.hotwallet.CoinType2;

public class AddressBookModel {

    /**
     * Stays null until set, so a newly built model has no id.
     */
    private Long id = null;
    private String Contact_cointype; // 币种类型
    public AddressBookModel(){}

    public AddressBookModel(Long id, String contact_cointype) {
        this.id = id;
        Contact_cointype = contact_cointype;
    }

    private CoinType2 coinType;


    public String getContact_cointype() {
        return Contact_cointype;
    }

    public Long getId() {
        return id;
    }

    public void setContact_cointype(String contact_cointype) {
        Contact_cointype = contact_cointype;
    }

    public void setId(Long id) {
        this.id = id;
    }


}
