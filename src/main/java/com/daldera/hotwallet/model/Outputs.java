/*
 * Parcelable form of an address, a long amount and a unit, flattened field by field into a Parcel
 * in the same layout as Inputs.
 */
package com.daldera.hotwallet.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Outputs implements Parcelable {

    public String address;
    public long value;
    public String unit;

    /**
     * Reads address, value and unit in the same sequence that writeToParcel writes them. A Parcel
     * keeps no field names, so any reordering corrupts the values.
     */
    public static final Creator<Outputs> CREATOR = new Creator<Outputs>() {
        @Override
        public Outputs createFromParcel(Parcel in) {
            Outputs outputs = new Outputs();
            outputs.address = in.readString();
            outputs.value = in.readLong();
            outputs.unit = in.readString();
            return outputs;
        }

        @Override
        public Outputs[] newArray(int size) {
            return new Outputs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeLong(value);
        dest.writeString(unit);
    }
}
