package com.daldera.hotwallet;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RpcMessage extends JSONObject {

    public RpcMessage() {
        super();
        // A new message starts with id -1, which setId stores as JSON null.
        setId(-1);
    }

    protected RpcMessage(String json) throws JSONException {
        super(json);
    }

    public static RpcMessage parse(String json) throws JSONException {
        return new RpcMessage(json);
    }

    public boolean hasResult() {
        return has("result");
    }

    public boolean hasMethod() {
        return has("method");
    }

    public boolean hasError() {
        // optString yields "" for a missing key, and isNull is true for a missing key or a JSON
        // null, so only a present, non-null, non-empty error counts. Non-string values count by
        // their string form.
        if (!isNull("error") && !optString("error").equals("")) return true;
        return false;
    }

    public String getRequest() {
        return optString("request");
    }

    public String getError() {
        return optString("error");
    }

    public long getId() {
        // A missing or null id reads as -1, mirroring what setId does with negative ids.
        return optLong("id", -1);
    }

    public JSONObject put(String name, Collection values) throws JSONException {
        JSONArray array;
        if (values != null) {
            array = new JSONArray(values);
        } else  {
            array = new JSONArray();
        }
        put(name, array);
        return this;

    }
    public void setId(long id) {
        try {
            if (id < 0)
                put("id", NULL);
            else
                put("id", id);
        } catch (JSONException je) {
            throw new RuntimeException(je);
        }
    }

    @Override
    public String toString() {
        // Every serialized message ends with a newline, giving one message per line.
        return super.toString() + '\n';
    }
}
