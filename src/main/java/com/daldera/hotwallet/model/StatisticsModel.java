/*
 * Groups a list of UserBehaveModel records under one statistics type string, for Java
 * serialization.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;
import java.util.List;

public class StatisticsModel implements Serializable {
    private String statisticsType;
    /**
     * setStatisticsDataList keeps the caller's list and the getter returns that same list, so
     * changes made outside show up here.
     */
    private List<UserBehaveModel> statisticsDataList;

    public List<UserBehaveModel> getStatisticsDataList() {
        return statisticsDataList;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsDataList(List<UserBehaveModel> statisticsDataList) {
        this.statisticsDataList = statisticsDataList;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }
}
