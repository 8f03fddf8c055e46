/*
 * Stores and looks up address-book contact rows through the session's ContactEntityDao, which
 * every method fetches fresh via getContractModelDao. A contact is matched by its address together
 * with its coin symbol. recoveryContact also matches the remark, and it inserts only when no such
 * row exists, after filling in the coin ID from the symbol.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.ContactEntityDao;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.CoinTypeRegistry;

import java.util.List;

public class ContractModelManager extends BaseDao<ContactEntity> {

    /**
     * 获取联系人 dao
     */
    public ContactEntityDao getContractModelDao() {
        return daoSession.getContactEntityDao();
    }

    /**
     * 添加一个新的联系人 */
    public void addNewContract(ContactEntity contactEntity) {

        getContractModelDao().insert(contactEntity);
    }


    //查询联系人是否已经存在
    public boolean contractIshave(String address,String coinSymbol) {
        // Lists every row that matches both the address and the symbol; any non-empty result
        // counts as present.
        List<ContactEntity> contact = getContractModelDao().queryBuilder()
                .where(ContactEntityDao.Properties.Address.eq(address),ContactEntityDao.Properties.CoinSymbol.eq(coinSymbol)).list();
        if (contact != null && contact.size()>0) {
            return true;
        }
        return false;
    }



    public ContactEntity getContract(String address,String coinSymbol) {
        // limit(1) caps the query at one row, so unique() returns that row, or null when none
        // matches.
        return getContractModelDao().queryBuilder()
                .where(ContactEntityDao.Properties.Address.eq(address),ContactEntityDao.Properties.CoinSymbol.eq(coinSymbol)).limit(1).unique();
    }

    //删除联系人
    public void deleteContact(ContactEntity contactEntity) {

        getContractModelDao().delete(contactEntity);
    }

    public void upDateContract(ContactEntity contactEntity) {

        getContractModelDao().update(contactEntity);
    }

    public void recoveryContact(ContactEntity contactEntity){
        ContactEntity model = getContractModelDao().queryBuilder().
                where(ContactEntityDao.Properties.Address.eq(contactEntity.getAddress()),
                       ContactEntityDao.Properties.CoinSymbol.eq(contactEntity.getCoinSymbol()),
                        ContactEntityDao.Properties.Remark.eq(contactEntity.getRemark()))
                .unique();
        if(model == null){
            // The coin ID is overwritten with the one registered for the symbol, so a restored
            // row's ID follows its symbol.
            contactEntity.setCoinID(CoinTypeRegistry.findCoinBySymbol(contactEntity.getCoinSymbol()).getCoinID());
            getContractModelDao().insert(contactEntity);
        }
    }
}
