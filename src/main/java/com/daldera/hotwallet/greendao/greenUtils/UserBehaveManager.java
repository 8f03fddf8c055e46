/*
 * Looks up user behaviour records by their Statistics value through the session's UserBehaveModel
 * DAO.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.UserBehaveModelDao;
import com.daldera.hotwallet.greendao.UserBehaveModel;

import java.util.List;

public class UserBehaveManager extends BaseDao<UserBehaveModel> {

    public UserBehaveModelDao getUserBehaveDao() {
        // Unlike TxRecordManager's getter, this does not clear the session first.
        return this.daoSession.getUserBehaveModelDao();
    }

    public List<UserBehaveModel> queryStatisticsList(String type) {
        return getUserBehaveDao().queryBuilder().where(UserBehaveModelDao.Properties.Statistics.eq(type)).list();
    }
}
