/*
 * Bridges HttpClient to a two-method string listener: the String type argument makes execute()
 * hand over the raw body, success forwards it with a fixed event tag, and failure forwards the
 * exception's localized message.
 */
package com.daldera.hotwallet;

public class JsonResponseHandler extends HttpClient.ResultCallback<String> {
    public interface ResultListener {
        void onSuccess(String event, String jsonstring);

        void onFailure(String message);
    }

    private ResultListener listener;

    public JsonResponseHandler(ResultListener listener) {
        this.listener = listener;
    }

    public void notifySuccess(String jsontString) {
        listener.onSuccess("sucess", jsontString);
    }

    @Override
    public void onFailure2(Exception e) {
        listener.onFailure(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(String ret) {
        notifySuccess(ret);
    }
}
