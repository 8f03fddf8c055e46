/*
 * Callback2 implementation with no members, which ListenerHolder creates as its default callback.
 */
package com.daldera.hotwallet;

public class DefaultCallback implements Callback2 {
}
