/*
 * Common type of decoded items and lists, so callers can index into a list without knowing the
 * kind of each element.
 */
package com.talravia.core.coins.eth.util;

/** An item or a list of a decoded RLP structure. */
public interface RLPElement {
    byte[] getRLPData();
}
