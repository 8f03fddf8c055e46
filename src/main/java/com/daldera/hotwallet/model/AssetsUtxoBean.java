/*
 * Groups one asset's unspent outputs with its display names, unit and a total. Each field is set
 * and read through plain accessors. The total is stored separately, not computed from the list, so
 * whoever fills the object must keep the two consistent. It is Serializable for passing whole
 * instances.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;
import java.util.List;

public class AssetsUtxoBean implements Serializable {

    /**
     * A long here, while other models in this package keep asset ids as strings, so values moving
     * between them need conversion.
     */
    private long assetsid;
    private String engname;
    private String secondname;
    /**
     * Not derived from utxoList; setTotal overwrites it directly, and adding or removing list
     * entries leaves it unchanged.
     */
    private double total;
    private String unit;
    /**
     * The list reference is stored and returned as given, so changes made through either side are
     * seen by both.
     */
    private List<UnspentOutputsBean> utxoList;

    public long getAssetsid() {
        return assetsid;
    }

    public String getEngname() {
        return engname;
    }

    public String getSecondname() {
        return secondname;
    }

    public double getTotal() {
        return total;
    }

    public String getUnit() {
        return unit;
    }

    public List<UnspentOutputsBean> getUtxoList() {
        return utxoList;
    }

    public void setAssetsid(long assetsid) {
        this.assetsid = assetsid;
    }

    public void setEngname(String engname) {
        this.engname = engname;
    }

    public void setSecondname(String secondname) {
        this.secondname = secondname;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUtxoList(List<UnspentOutputsBean> utxoList) {
        this.utxoList = utxoList;
    }
}
