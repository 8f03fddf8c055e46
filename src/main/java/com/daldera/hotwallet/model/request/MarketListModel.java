/*
 * Wraps a market list reply of status code, message and MarketEntity list, with null-free reads:
 * the two strings fall back to empty, and the list getter fills in missing market IDs.
 */
package com.daldera.hotwallet.model.request;

import android.text.TextUtils;

import com.daldera.hotwallet.greendao.MarketEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketListModel implements Serializable {

    private String status_code;
    private String message;
    private List<MarketEntity> result;

    public String getMessage() {
        if (message == null) {
            return "";
        }
        return message;
    }

    public List<MarketEntity> getResult() {

        // A null list yields a new empty list that is not stored, so each such call returns a
        // fresh list.
        if(result == null){
            return new ArrayList<>();
        }

        if(result.size() > 0){
            for(MarketEntity marketEntity : result){
                // An empty ID is rebuilt as exchange name plus coin name, e.g. "Ex" and "ETH" give
                // "ExETH"; the entity is changed in place, so the ID stays set on later calls.
                if(TextUtils.isEmpty(marketEntity.getMarketID())){
                    marketEntity.setMarketID(marketEntity.getExchange_name()+marketEntity.getCoin_name());
                }
            }
        }

        return result;
    }

    public String getStatus_code() {
        if (status_code == null) {
            return "";
        }
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<MarketEntity> result) {
        this.result = result;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    @Override
    public String toString() {
        return "MarketListModel{" +
                "status_code='" + status_code + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
