/*
 * JSON-RPC style request object: the method name is stored under "method" and the arguments under
 * "params" as a JSON array. The id is inherited from RpcMessage.
 */
package com.daldera.hotwallet;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public class RpcRequest extends RpcMessage {

    protected RpcRequest(String json) throws JSONException {
        super(json);
    }

    /**
     * A single argument is wrapped as a one-element list, so params becomes [param].
     */
    public RpcRequest(String method, int param) {
        super();
        setMethod(method);
        setParams(Arrays.asList(param));
    }

    public RpcRequest(String method, String param) {
        super();
        setMethod(method);
        setParams(Arrays.asList(param));
    }

    public RpcRequest(String method, String param, boolean isHex) {
        super();
        setMethod(method);
    }

    public RpcRequest(String method, List params) {
        super();
        setMethod(method);
        setParams(params);
    }

    public RpcRequest(long id, String method, List params) {
        this(method, params);
        // The id is set after the delegated constructor, so it replaces the default id; a negative
        // id is stored as JSON null.
        setId(id);
    }

    public static RpcRequest parseRequest(String json) throws JSONException {
        return new RpcRequest(json);
    }

    public void addParam(String param) {
        // Replaces any existing params with a one-element list, so addParam("a") after ["x"] gives
        // ["a"].
        setParams(Arrays.asList(param));
    }

    public void setParams(Collection params) {
        // A null collection leaves params unchanged, or absent if they were never set.
        if (params == null) return;

        try {
            put("params", params);
        } catch (JSONException je) {
            throw new RuntimeException(je);
        }
    }

    public String getMethod() {
        return optString("method", "");
    }

    public void setMethod(String method) {
        try {
            put("method", method);
        } catch (JSONException je) {
            throw new RuntimeException(je);
        }
    }
}
