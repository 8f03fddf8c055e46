/*
 * Parsed response whose result can be read as a JSON array.
 */
package com.daldera.hotwallet;

import org.json.JSONArray;
import org.json.JSONException;

public class RpcResponse extends RpcMessage {

    protected RpcResponse(String json) throws JSONException {
        super(json);
    }

    public static RpcResponse parseResponse(String json) throws JSONException {
        return new RpcResponse(json);
    }

    public JSONArray getResultArray() {
        // An array result is returned as it is and any other value is wrapped, so {"result":5}
        // gives [5]; a missing result gives [].
        if (has("result")) {
            if (opt("result") instanceof JSONArray) {
                try { return getJSONArray("result"); } catch (JSONException je) {throw new RuntimeException(je);}
            } else {
                JSONArray array = new JSONArray();
                try { array.put(get("result")); } catch (JSONException je) {throw new RuntimeException(je);}
                return array;
            }
        } else {
            return new JSONArray();
        }
    }
}
