/*
 * Holds the endpoint strings the app uses for nodes, a proxy, token lists, explorers, version
 * checks and market ticks, as public static fields read by other classes. Values are set once,
 * when the class initialises.
 */
package com.daldera.hotwallet;

public class ApiUrls {

    public static String etcNode1Url = "http://etc1.wallet-nodes.example:18758";


    public static String ethNode1Url = "http://eth1.wallet-nodes.example:18759";
    public static String ethNode2Url = "http://eth2.wallet-nodes.example:18759";
    /**
     * Copies whatever ethNode1Url holds when the class loads; reassigning ethNode1Url later leaves
     * this unchanged.
     */
    public static String defaultEthNodeUrl = ethNode1Url;


    /**
     * The host is read from the hotwallet.proxyHost system property only once, when the class
     * loads. The property must be set before ApiUrls is first used.
     */
    public static String proxyUrl = "http://" + System.getProperty("hotwallet.proxyHost", "203.0.113.10") + ":7890";
    public static String tokenListUrl = "https://www.wallet-vendor.example/tokenmanager/data/token/listAll?status=1";
    public static String tokenSearchUrl = "https://www.wallet-vendor.example/tokenmanager/data/token/listAllSearch?status=1&search=";


    public static String appDownloadUrl = "http://mobile.wallet-vendor.example/appDownload";
    public static String bccTxExplorerUrl= "https://www.blocktrail.com/BCC/tx/";
    public static String zchaTxExplorerUrl = "https://explorer.zcha.in/transactions/";
    public static String xrpChartsTxUrl = "https://xrpcharts.ripple.com/#/transactions/";
    public static String appVersionUrl = "http://www.wallet-vendor.example/app/android_version";


    public static String rippleServerUrl = "https://s1.ripple.com:51234/";
    public static String rippleSubmitUrl = "https://s1.ripple.com:51234/";
    public static String rippleDataTxUrl = "http://data.ripple.com/v2/transactions/";
    /**
     * Static fields initialise in textual order, so proxyUrl is already built here. The caller
     * appends the hash.
     */
    public static String proxyTxGetUrl = proxyUrl + "/transaction/get?hash=";

    /**
     * "Fav" gets the unfiltered feed, "BCH" is sent as bcc, and any other name is lowercased, so
     * "ETH" gives coin=eth&currency=USD. A null name throws at the first equals.
     */
    public static String buildMarketTickUrl(String name){
        if(name.equals("Fav")){
            return "http://api.jinse.com/market/tick";
        }
        if(name.equals("BCH") ){
            return "http://api.jinse.com/market/tick?coin=bcc&currency=USD";
        }else {
            return "http://api.jinse.com/market/tick?coin="
                    + name.toLowerCase()
                    + "&currency=USD";
        }
    }

    public static String appVersionCheckUrl = "http://www.wallet-vendor.example/app/android_version";

}
