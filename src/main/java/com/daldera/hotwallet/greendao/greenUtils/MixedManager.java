/*
 * Exposes the session's MixedModelDao alongside what BaseDao<MixedModel> provides.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.MixedModelDao;
import com.daldera.hotwallet.greendao.MixedModel;

public class MixedManager extends BaseDao<MixedModel> {

    public MixedModelDao getMixedModelDao(){
        return daoSession.getMixedModelDao();
    }
}
