/*
 * Keeps the Listener given to its constructor alongside a DefaultCallback created for each holder.
 */
package com.daldera.hotwallet;

public class ListenerHolder {
    private Listener listener;
    private Callback2 callback = new DefaultCallback();

    public ListenerHolder(Listener l) {
        this.listener = l;
    }
}
