/*
 * Carries a UTXO count, a balance, a filtered balance and a filtered UTXO count between Android
 * components as a Parcelable. writeToParcel and the CREATOR must walk the fields in the same
 * order: int, long, long, int.
 */
package com.daldera.hotwallet.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;

public class BalanceInfo implements Parcelable {
    public int utxoNum;
    public long balance;
    public long filterBalance;
    public int filterUtxo;


    /**
     * Parcel stores values by position only, so the reads below must mirror writeToParcel;
     * swapping balance and utxoNum here would read 8 bytes where 4 were written and shift every
     * later field.
     */
    public static final Parcelable.Creator<BalanceInfo> CREATOR = new Creator<BalanceInfo>() {

        @Override
        public BalanceInfo[] newArray(int size) {

            return new BalanceInfo[size];
        }

        @Override
        public BalanceInfo createFromParcel(Parcel source) {

            BalanceInfo info = new BalanceInfo();

            info.utxoNum = source.readInt();
            info.balance = source.readLong();
            info.filterBalance = source.readLong();
            info.filterUtxo = source.readInt();

            return info;
        }
    };

    @Override
    public int describeContents() {
        // Zero because none of the fields carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(utxoNum);
        dest.writeLong(balance);
        dest.writeLong(filterBalance);
        dest.writeInt(filterUtxo);


    }
}
