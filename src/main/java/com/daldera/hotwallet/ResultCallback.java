package com.daldera.hotwallet;

public interface ResultCallback {
    public void onSucess(String result);

    public void onFail(String result);
}
