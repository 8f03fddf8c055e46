/*
 * Issues GET requests to the token endpoints with the address as the only query parameter, passing
 * the handler to HttpClient.getWithQuery, which delivers the reply. fetchTokens and fetchBalance
 * differ only in the endpoint path.
 */
package com.daldera.hotwallet;

import java.util.Collections;

/**
 * Token API of the vendor server: the tokens an address holds and their balances. Replies reach
 * the handler as raw text.
 */
public class TokenApi {
    private static final String BASE_URL = "https://www.wallet-vendor.example/tokenmanager/data/token/";

    public static void fetchTokens(String address, JsonResponseHandler handler) {
        HttpClient.getWithQuery(BASE_URL + "getTokenForAddress", Collections.singletonMap("address", address), handler);
    }

    public static void fetchBalance(String address, JsonResponseHandler handler) {
        HttpClient.getWithQuery(BASE_URL + "getBalanceForAddress", Collections.singletonMap("address", address), handler);
    }
}
