package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's JPushMessage, the result of an alias/tag/mobile-number operation.
 * The app only passes it on; no operation is ever started, so none is made.
 */
public class JPushMessage {
}
