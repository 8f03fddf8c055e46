/*
 * Hands out one shared instance of each table manager, each held in a static field. Each getter
 * creates its manager on first use and then calls clear() on it before every return. Callers
 * therefore get the same object each time, and it has passed through clear() first. Nothing here
 * sets a field back to null, so an instance lives as long as the class.
 */
package com.daldera.hotwallet.greendao.greenUtils;

public class DaoHelper {

    /**
     * Created lazily by getAddressManager; the other static fields below follow the same pattern
     * through their own getters.
     */
    private static AddressModelManager addressManager;
    private static CoinMessageManager coinMsgManager;
    private static ContractModelManager contractModelManager;
    private static MonitorModelManager monitorModelManager;
    private static MixedManager mixedManager;
    private static DalderaMessageManager dalderaMessageManager;
    private static TxRecordManager txRecordManager;
    private static MarketManager marketManager;
    private static UserBehaveManager userBehaveManager;

    public static AddressModelManager getAddressManager() {

        if (addressManager == null) {
            addressManager = new AddressModelManager();
        }
        // clear() runs on every call, not only at creation, and the instance returned is shared
        // with every earlier caller.
        addressManager.clear();
        return addressManager;
    }

    public static CoinMessageManager getCoinMsgManager() {
        if (coinMsgManager == null) {
            coinMsgManager = new CoinMessageManager();
        }
        coinMsgManager.clear();
        return coinMsgManager;
    }

    public static DalderaMessageManager getDalderaMsgManager() {
        if (dalderaMessageManager == null) {
            dalderaMessageManager = new DalderaMessageManager();
        }
        dalderaMessageManager.clear();
        return dalderaMessageManager;
    }

    /**
     * Returns the manager for contact rows, which matches contacts by address and coin symbol.
     */
    public static ContractModelManager getContractModelManager() {
        if (contractModelManager == null) {
            contractModelManager = new ContractModelManager();
        }
        contractModelManager.clear();
        return contractModelManager;
    }

    public static MarketManager getMarketManager() {
        if (marketManager == null) {
            marketManager = new MarketManager();
        }
        marketManager.clear();
        return marketManager;
    }

    public static MixedManager getMixedManager() {
        if (mixedManager == null) {
            mixedManager = new MixedManager();
        }
        mixedManager.clear();
        return mixedManager;
    }

    public static MonitorModelManager getMonitorManager() {
        if (monitorModelManager == null) {
            monitorModelManager = new MonitorModelManager();
        }
        monitorModelManager.clear();
        return monitorModelManager;
    }

    public static TxRecordManager getTxRecordManager() {
        if (txRecordManager == null) {
            txRecordManager = new TxRecordManager();
        }
        txRecordManager.clear();
        return txRecordManager;
    }

    /**
     * Same create-once, clear-every-call pattern as the getters above.
     */
    public static UserBehaveManager getUserBehaveManager() {
        if (userBehaveManager == null) {
            userBehaveManager = new UserBehaveManager();
        }
        userBehaveManager.clear();
        return userBehaveManager;
    }
}
