/*
 * Checked exception whose message is "code: desc", for example "timeout: no reply".
 */
package com.daldera.hotwallet;

public class RpcException extends Exception {

    public RpcException(String code, String desc) {
        super(code + ": " + desc);
    }

}
