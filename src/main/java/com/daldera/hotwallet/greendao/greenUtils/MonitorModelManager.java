/*
 * Stores monitor-address rows keyed by coin ID and wallet ID. insertMonitor adds a row only when
 * that pair is absent, getPubKey reads it back, and deleteMonitor removes every row of a wallet in
 * one transaction.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.MonitorAddModelDao;
import com.daldera.hotwallet.greendao.MonitorAddModel;

import java.util.List;

public class MonitorModelManager extends BaseDao<MonitorAddModel> {


    /**
     * 获取监控地址 dao
     */
    public MonitorAddModelDao getMonitorAddDao() {

        return daoSession.getMonitorAddModelDao();
    }


    public void insertMonitor(MonitorAddModel monitorAddModel){
        MonitorAddModel monitorModel = getMonitorAddDao().queryBuilder().
                where(MonitorAddModelDao.Properties.CoinID.eq(monitorAddModel.getCoinID()),
                        MonitorAddModelDao.Properties.WalletID.eq(monitorAddModel.getWalletID()))
                .unique();
        if(monitorModel == null){
            // Reached only when no row has this coin and wallet pair, so an existing row for the
            // pair is left as it is.
            getMonitorAddDao().insertOrReplace(monitorAddModel);
        }
    }


    public MonitorAddModel getPubKey(String walletID,String coinID){
        // The parameters come in the order walletID then coinID, while the query matches coinID
        // first. unique() returns null when nothing matches.
        return  getMonitorAddDao().queryBuilder().where(MonitorAddModelDao.Properties.CoinID.eq(coinID),
                MonitorAddModelDao.Properties.WalletID.eq(walletID)).unique();
    }


    public void deleteMonitor(String walletID){
        List<MonitorAddModel> modelList = getMonitorAddDao().queryBuilder()
                .where(MonitorAddModelDao.Properties.WalletID.eq(walletID)).list();
        if(modelList != null && modelList.size()>0){
            getMonitorAddDao().deleteInTx(modelList);
        }
    }
}
