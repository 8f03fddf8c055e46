/*
 * Empty interface with no methods; ListenerHolder stores one given to its constructor.
 */
package com.daldera.hotwallet;

public interface Listener {
}
