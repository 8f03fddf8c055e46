/*
 * Empty interface with no methods; ListenerHolder keeps one in its callback field.
 */
package com.daldera.hotwallet;

public interface Callback2 {
}
