/*
 * Holds a private getter for the session's UtxoModel DAO on top of BaseDao.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.UtxoModelDao;
import com.daldera.hotwallet.greendao.UtxoModel;

public class UtxoManager extends BaseDao<UtxoModel> {

    private UtxoModelDao getUtxoDao() {
        return this.daoSession.getUtxoModelDao();
    }

}
