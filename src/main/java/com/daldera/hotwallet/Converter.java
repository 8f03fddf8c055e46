/*
 * Converts a value of type F to type T through apply.
 */
package com.daldera.hotwallet;

public interface Converter<F, T> {

    @Override
    boolean equals(Object object);

    T apply(F from);
}
