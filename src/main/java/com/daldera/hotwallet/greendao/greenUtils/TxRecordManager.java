/*
 * Reads, writes and prunes transaction records through the TxRecordModel greenDAO DAO. Every
 * method reaches the DAO via getTxRecordDao, which clears the shared session cache first, so each
 * query builds fresh entity objects from the database. Inserting through insertRecord triggers the
 * source-1 cleanup in dealBroadRecord, while dealQueryRecord trimming must be called separately.
 * An IsToken value of 2 marks token records throughout, and the paged readers sort newest first by
 * BlockTime.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.TxRecordModelDao;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The daoSession field used by every method comes from BaseDao.
 */
public class TxRecordManager extends BaseDao<TxRecordModel> {

    public TxRecordModelDao getTxRecordDao() {
        // Clearing the session drops the cached entities of every DAO in it, so objects handed out
        // earlier are no longer the ones a later query returns.
        daoSession.clear();
        return this.daoSession.getTxRecordModelDao();
    }

    public boolean isExistRecord(String txHash) {
        // At most one row is fetched, so a hash stored more than once still returns true.
        TxRecordModel txRecordModel = getTxRecordDao().queryBuilder().where(TxRecordModelDao.Properties.TxHash.eq(txHash))
                .limit(1).unique();
        return txRecordModel != null;
    }

    /**
     * After the insert-or-replace, dealBroadRecord may delete the row just written if it has
     * source 1 and pushes that count past 200.
     */
    public void insertRecord(TxRecordModel txRecordModel) {
        getTxRecordDao().insertOrReplace(txRecordModel);
        dealBroadRecord();
    }

    /**
     * Same write as insertRecord, but without the source-1 cleanup.
     */
    public void insertTxRecord(TxRecordModel txRecordModel) {
        getTxRecordDao().insertOrReplace(txRecordModel);
    }

    public boolean isExistRecordByKey(String txKey) {
        // unique() throws when more than one row matches, and there is no limit(1) here, so this
        // relies on TxKey naming a single record.
        TxRecordModel txRecordModel = getTxRecordDao().queryBuilder().where(TxRecordModelDao.Properties.TxKey.eq(txKey)).unique();
        return txRecordModel != null;
    }

    public void updatePushRecord(TxRecordModel txRecordModel) {
        TxRecordModel model = getTxRecordDao().queryBuilder().where(TxRecordModelDao.Properties.TxKey.eq(txRecordModel.getTxKey())).unique();
        // Inserts only when no record has this key; an existing record is left unchanged, not
        // overwritten.
        if (model == null) {
            getTxRecordDao().insert(txRecordModel);
        }
    }

    /**
     * 更新 交易记录表状态
     *
     * @param txRecordModel 交易对象
     */
    public void updateTxRecord(TxRecordModel txRecordModel) {
        // Writes every field of the entity to the row that has the same primary key.
        getTxRecordDao().update(txRecordModel);
    }

    /**
     * 裁剪该地址下的交易记录，超过 50 条时只保留前面的记录
     *
     * @param isToken 是不是代币
     */
    public void dealQueryRecord(boolean isToken, String contractAddress, String address) {
        List<TxRecordModel> list = null;
        // The token branch needs both isToken and a non-empty contract address; isToken with an
        // empty contract address falls through to the non-token query.
        if (isToken && !StringUtil.isEmpty(contractAddress)) {
            list = getTxRecordDao().queryBuilder()
                    .where(TxRecordModelDao.Properties.ContractAddress.eq(contractAddress),
                            TxRecordModelDao.Properties.IsToken.eq(2)
                            , TxRecordModelDao.Properties.TxAddress.eq(address)
                            ).list();
        } else {
            list = getTxRecordDao().queryBuilder()
                    .where(TxRecordModelDao.Properties.IsToken.notEq(2),
                            TxRecordModelDao.Properties.TxAddress.eq(address)).list();
        }

        // Deletes every index above 50, keeping 51 rows: with 60 matches, indexes 51 to 59 go and
        // 0 to 50 stay. The query has no ordering, so which rows survive follows the order the
        // database returns.
        if (list != null && list.size() > 50) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (i > 50) {
                    getTxRecordDao().delete(list.get(i));
                }
            }
        }
    }

    /**
     * 来源为 1 的交易记录超过 200 条时全部删除
     */
    public void dealBroadRecord() {
        // Once there are more than 200 source-1 records, all of them are deleted one by one: 201
        // removes all 201, while 200 removes none.
        List<TxRecordModel> list = getTxRecordDao().queryBuilder().where(TxRecordModelDao.Properties.TxSource.eq(1)).list();
        if (list != null && list.size() > 200) {
            for (int i = list.size() - 1; i >= 0; i--) {
                getTxRecordDao().delete(list.get(i));
            }
        }
    }

    public List<TxRecordModel> getRecord(String address, String walletID, String coinID) {
        // Returns every record matching all three of address, wallet and coin, in no set order.
        return getTxRecordDao().queryBuilder()
                .where(TxRecordModelDao.Properties.TxAddress.eq(address)
                        , TxRecordModelDao.Properties.WalletID.eq(walletID)
                        , TxRecordModelDao.Properties.CoinID.eq(coinID))
                .list();
    }


    public List<TxRecordModel> getTokenRecord(String address, String coinAddress, String contractAddress, int limit) {
        // Returns this address's records for the contract, newest first by BlockTime, capped at
        // limit; a null result becomes an empty list.
        List<TxRecordModel> list = getTxRecordDao().queryBuilder()
                .where(TxRecordModelDao.Properties.TxAddress.eq(address)
                        , TxRecordModelDao.Properties.ContractAddress.eq(contractAddress)).orderDesc(TxRecordModelDao.Properties.BlockTime)
                .limit(limit)
                .list();
        return list != null ? list : new ArrayList<>();
    }

    public List<TxRecordModel> getRecordForLimit(String address, String coinAddress, String coinID, int limit) {
        // Returns non-token records (IsToken other than 2) for this address and coin, newest
        // first, at most limit rows.
        List<TxRecordModel> list = getTxRecordDao().queryBuilder()
                .where(TxRecordModelDao.Properties.TxAddress.eq(address)
                        , TxRecordModelDao.Properties.IsToken.notEq(2)
                        , TxRecordModelDao.Properties.CoinID.eq(coinID))
                .orderDesc(TxRecordModelDao.Properties.BlockTime)
                .limit(limit)
                .list();
        return list != null ? list : new ArrayList<>();
    }

    public void deleteRecordByAddress(String address) {
        List<TxRecordModel> list = getTxRecordDao().queryBuilder().where(TxRecordModelDao.Properties.TxAddress.eq(address)).list();
        // Deletes all of the address's records in one transaction, and skips the call when none
        // match.
        if (list != null && list.size() > 0) {
            getTxRecordDao().deleteInTx(list);
        }
    }

    public void deleteRecordByWalledID(String walledID) {
        List<TxRecordModel> list = getTxRecordDao().queryBuilder()
                .where(TxRecordModelDao.Properties.WalletID.eq(walledID)).list();
        if (list != null && list.size() > 0) {
            getTxRecordDao().deleteInTx(list);
        }
    }


    public List<TxRecordModel> getTxRecordOrderbyTime(int start, int offset) {
        // start is a page index and offset the page size: start 2 with offset 20 skips 40 rows and
        // returns the next 20, newest first across all records.
        return getTxRecordDao().queryBuilder()
                .orderDesc(TxRecordModelDao.Properties.BlockTime)
                .offset(start * offset).limit(offset).list();
    }

    public List<TxRecordModel> getRecordForCoinID(String CoinID, int start, int count) {
        // Same paging, limited to one coin: start 0 with count 10 gives that coin's ten newest
        // records.
        List<TxRecordModel> txRecordModelList = getTxRecordDao().queryBuilder()
                .where(TxRecordModelDao.Properties.CoinID.eq(CoinID))
                .orderDesc(TxRecordModelDao.Properties.BlockTime).offset(start * count).limit(count).list();
        return txRecordModelList != null ? txRecordModelList : new ArrayList<>();
    }
}
