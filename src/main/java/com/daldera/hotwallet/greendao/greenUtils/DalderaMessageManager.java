/*
 * Manages wallet account rows keyed by WalletID, with the row whose WalletID is "default_id"
 * serving as fallback. CheckState 0 marks the selected wallet and 1 marks the others, which is the
 * reverse of the address table's convention. Methods that change the selection first set the
 * currently selected row to 1, then set the new one to 0, so only the new row carries 0.
 * getCheckAccount returns the default row when no row has 0.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.DalderaMsgModelDao;
import com.daldera.hotwallet.greendao.DalderaMsgModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 钱包账号管理类，可用于增删改查
 */
public class DalderaMessageManager extends BaseDao<DalderaMsgModel> {
    /**
     * After any deletion the default row ends up selected. Whatever getCheckAccount returns is set
     * to 1, then the "default_id" row is set to 0. For example, deleting wallet B while A is
     * selected leaves A at 1 and the default at 0. The default row must exist.
     */
    public void deleteAccount(DalderaMsgModel msgModel) {
        getDalderaMsgDao().delete(msgModel);
        DalderaMsgModel msgModelCheck = getCheckAccount();
        if (msgModelCheck != null) {
            msgModelCheck.setCheckState(1);
            getDalderaMsgDao().update(msgModelCheck);
        }
        DalderaMsgModel msgModel1 = getDalderaMsgDao().queryBuilder().where(DalderaMsgModelDao.Properties.WalletID.eq("default_id")).unique();
        msgModel1.setCheckState(0);
        getDalderaMsgDao().update(msgModel1);
    }

    public DalderaMsgModel getAccount(String walletID) {
        return getDalderaMsgDao().queryBuilder().where(DalderaMsgModelDao.Properties.WalletID.eq(walletID)).unique();

    }

    /**
     * 选中的账号 checkState 为 0，没有时返回默认账号
     */
    public DalderaMsgModel getCheckAccount() {
        DalderaMsgModel dalderaMsgModel = getDalderaMsgDao().queryBuilder().where(DalderaMsgModelDao.Properties.CheckState.eq(0)).unique();
        if (dalderaMsgModel == null) {
            dalderaMsgModel = getDalderaMsgDao().queryBuilder().where(DalderaMsgModelDao.Properties.WalletID.eq("default_id")).unique();
        }
        return dalderaMsgModel;
    }

    public DalderaMsgModelDao getDalderaMsgDao() {
        return daoSession.getDalderaMsgModelDao();
    }

    public List<DalderaMsgModel> getDalderaMsgList() {
        // Returns the rows in the reverse of the order the query produced them.
        List<DalderaMsgModel> list = getDalderaMsgDao().queryBuilder().list();
        if (list != null) {
            Collections.reverse(list);
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * An unknown wallet ID is inserted as the selected wallet. A known one keeps its stored row,
     * takes only the WalletAccount from the argument, and becomes selected.
     */
    public void insertDalderaMsg(DalderaMsgModel dalderaMsgModel) {
        DalderaMsgModel dalderaMsgModel1 = getDalderaMsgDao().queryBuilder().where(DalderaMsgModelDao.Properties.WalletID.eq(dalderaMsgModel.getWalletID())).unique();
        if (dalderaMsgModel1 == null) {
            DalderaMsgModel dalderaMsgModelCheck = getCheckAccount();
            if (dalderaMsgModelCheck != null) {
                dalderaMsgModelCheck.setCheckState(1);
                getDalderaMsgDao().update(dalderaMsgModelCheck);
            }
            dalderaMsgModel.setCheckState(0);
            getDalderaMsgDao().insert(dalderaMsgModel);
        } else {
            DalderaMsgModel dalderaMsgModelCheck = getCheckAccount();
            if (dalderaMsgModelCheck != null) {
                dalderaMsgModelCheck.setCheckState(1);
                getDalderaMsgDao().update(dalderaMsgModelCheck);
            }
            dalderaMsgModel1.setWalletAccount(dalderaMsgModel.getWalletAccount());
            dalderaMsgModel1.setCheckState(0);
            getDalderaMsgDao().update(dalderaMsgModel1);
        }
    }

    /**
     * Inserts the passed model only while no "default_id" row exists. Its own WalletID is not
     * checked.
     */
    public void setDefaultsDaldera(DalderaMsgModel dalderaMsgModel) {
        DalderaMsgModel dalderaMsgModel1 = getDalderaMsgDao().queryBuilder().where(DalderaMsgModelDao.Properties.WalletID.eq("default_id")).unique();
        if (dalderaMsgModel1 == null) {
            getDalderaMsgDao().insert(dalderaMsgModel);
        }
    }

    /**
     * Deselects first, then selects, so passing the already selected row leaves it at 0. msgModel
     * must carry its primary key for update.
     */
    public void updateCheck(DalderaMsgModel msgModel) {
        DalderaMsgModel dalderaMsgModel = getCheckAccount();
        dalderaMsgModel.setCheckState(1);
        getDalderaMsgDao().update(dalderaMsgModel);
        msgModel.setCheckState(0);
        getDalderaMsgDao().update(msgModel);
    }
}
