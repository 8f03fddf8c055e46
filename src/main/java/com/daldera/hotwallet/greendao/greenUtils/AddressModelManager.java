/*
 * Reads and writes wallet address rows through the address DAO, using the session inherited from
 * BaseDao. Each query goes through getAddressModelDao, which clears the session cache first, so
 * results are loaded fresh from the database and are not cached instances. Lookups identify a row
 * by coin ID plus address. Within one wallet and coin, the row with CheckState 1 is the selected
 * address. insertAddress and updateCheck keep that selection, and the unique() queries expect at
 * most one such row. getAddressList attaches these address lists to coin models, and tokens borrow
 * the main coin's addresses.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.AddressModelDao;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinTypeRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理类，可用于管理所有账号
 */
public class AddressModelManager extends BaseDao<AddressModel> {
    public void deleteAddress(AddressModel addressModel) {
        // Looks the stored row up by coin ID and address instead of deleting the passed instance,
        // so a partly filled model still finds its row. greenDAO's unique() throws if more than
        // one row matches.
        AddressModel addressModel1 = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(addressModel.getCoinID()),
                AddressModelDao.Properties.Address.eq(addressModel.getAddress())).unique();
        getAddressModelDao().delete(addressModel1);
    }

    /**
     * 只返回该钱包的地址，不做删除
     */
    public List<AddressModel> getAddressesOfWallet(String walletID) {
        return getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.WalletID.eq(walletID)).list();
    }

    /**
     * Deletes every address of the wallet in one transaction. An empty result skips the delete
     * call entirely.
     */
    public void deleteAddressWalledID(String walletID) {
        List<AddressModel> list = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.WalletID.eq(walletID)).list();
        if (list != null && list.size() > 0) {
            getAddressModelDao().deleteInTx(list);
        }
    }

    /**
     * The "default_id" wallet sorts its addresses by AddressId, and every other wallet sorts by
     * Number. The two branches differ only in that ordering.
     */
    public List<AddressModel> getAddress(String coinID, String walletID) {
        daoSession.clear();
        if (walletID.equals("default_id")) {
            return getAddressModelDao().queryBuilder()
                    .where(AddressModelDao.Properties.CoinID.eq(coinID), AddressModelDao.Properties.WalletID.eq(walletID))
                    .orderAsc(AddressModelDao.Properties.AddressId).list();
        } else {
            return getAddressModelDao().queryBuilder()
                    .where(AddressModelDao.Properties.CoinID.eq(coinID), AddressModelDao.Properties.WalletID.eq(walletID))
                    .orderAsc(AddressModelDao.Properties.Number).list();
        }
    }

    /**
     * Mutates the passed coin models and returns them in a new list, keeping the input order. For
     * example, given a coin with IsCoin equal to COIN and one token, the coin receives its own
     * addresses for walletID. The token receives the main coin's addresses for that wallet, with
     * each Value set to 0.0.
     */
    public List<CoinMessageModel> getAddressList(List<CoinMessageModel> list, String walletID) {
        List<CoinMessageModel> coins = new ArrayList<>();
        List<AddressModel> accounts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CoinMessageModel coinMessageModel = list.get(i);
            if (coinMessageModel.getIsCoin() == CoinTypeRegistry.COIN) {
                List<AddressModel> getAddress = getAddress(coinMessageModel.getCoinID(), walletID);
                coinMessageModel.setAddressList(getAddress);
            } else {
                // 代币使用主链币的地址，余额清零
                List<AddressModel> getAddressE = getAddress(CoinRegistry.getMainCoin().getCoinID(), walletID);
                // Zeroing only changes the freshly loaded objects in memory. No update is issued,
                // so stored balances stay as they were.
                for (AddressModel accountTableBean : getAddressE) {
                    accountTableBean.setValue(0.0);
                }
                coinMessageModel.setAddressList(getAddressE);
            }
            coins.add(coinMessageModel);
        }
        return coins;
    }

    public AddressModel getAddressModel(String coinID, String address) {
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(coinID),
                AddressModelDao.Properties.Address.eq(address)).unique();
        return addressModel;
    }

    /**
     * Every call clears the whole shared session identity cache, not only address entities. Any
     * entity loaded earlier through this session stops being the cached instance, and later loads
     * build new objects.
     */
    public AddressModelDao getAddressModelDao() {
        daoSession.clear();
        return daoSession.getAddressModelDao();
    }

    public List<AddressModel> getAddressPush(int pushState) {
        daoSession.clear();
        return getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.PushState.eq(pushState)).list();
    }

    /**
     * 该钱包下该币种尚无选中地址时，新地址成为选中地址
     */
    public void insertAddress(AddressModel addressModel) {
        // Checks whether the address exists by address alone, regardless of coin or wallet.
        AddressModel addressModel1 = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.Address.eq(addressModel.getAddress())).unique();
        if (addressModel1 == null) {
            // A new address becomes selected (1) only when its coin in that wallet has no selected
            // row yet. For example, the first address of coin C in wallet W gets 1, and the second
            // gets 0.
            int b = (getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(addressModel.getCoinID()),
                    AddressModelDao.Properties.WalletID.eq(addressModel.getWalletID()),
                    AddressModelDao.Properties.CheckState.eq(1)).unique()) == null ? 1 : 0;
            addressModel.setCheckState(b);
            getAddressModelDao().insert(addressModel);
        } else {
            // An existing address is moved to a non-default wallet: the wallet ID and Number are
            // taken over, and Status is reset to "0". If the target is "default_id", the existing
            // row is left unchanged.
            if (!addressModel.getWalletID().equals("default_id")) {
                // notEq excludes the row being moved, so its own earlier selection does not count.
                // It becomes selected only if no other address of that coin in the target wallet
                // is.
                int i = (getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(addressModel.getCoinID()),
                        AddressModelDao.Properties.WalletID.eq(addressModel.getWalletID()),
                        AddressModelDao.Properties.Address.notEq(addressModel1.getAddress()),
                        AddressModelDao.Properties.CheckState.eq(1)).unique()) == null ? 1 : 0;
                addressModel1.setCheckState(i);
                addressModel1.setWalletID(addressModel.getWalletID());
                addressModel1.setStatus("0");
                addressModel1.setNumber(addressModel.getNumber());
                getAddressModelDao().update(addressModel1);
            }
        }
    }

    public boolean isAddressExist(String coinID, String address) {
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(coinID),
                AddressModelDao.Properties.Address.eq(address)).unique();
        return addressModel == null ? false : true;
    }

    /**
     * Returns true when the wallet holds at least one row for the given coin ID, whatever the
     * coin.
     */
    public boolean isEtherExist(String coinID, String walledID) {
        List<AddressModel> list = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(coinID),
                AddressModelDao.Properties.WalletID.eq(walledID)).list();
        return list == null || list.size() == 0 ? false : true;
    }

    /**
     * Returns the selected address (CheckState 1) for the wallet and coin, or null. The argument
     * order is wallet first, coin second.
     */
    public AddressModel queryAddress(String walletID, String coinId) {
        return getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.WalletID.eq(walletID), AddressModelDao.Properties.CoinID.eq(coinId),
                AddressModelDao.Properties.CheckState.eq(1)).unique();
    }

    /**
     * Returns "" when no row matches the coin ID and address.
     */
    public String queryWalletID(String address, String coinID) {
        String walletID = "";
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(coinID),
                AddressModelDao.Properties.Address.eq(address)).unique();
        if (addressModel != null) {
            walletID = addressModel.getWalletID();
        }
        return walletID;
    }

    public void ss(AddressModel amModel) {
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(amModel.getCoinID()),
                AddressModelDao.Properties.Address.eq(amModel.getAddress())).unique();
    }

    /**
     * Copies only Value onto the stored row. If no row matches, the call does nothing.
     */
    public void updateAmount(AddressModel amModel) {
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(amModel.getCoinID()),
                AddressModelDao.Properties.Address.eq(amModel.getAddress())).unique();
        if (addressModel != null) {
            addressModel.setValue(amModel.getValue());
            getAddressModelDao().update(addressModel);
        }
    }

    /**
     * Clears the previously selected row before marking the passed one. If both are the same row,
     * the second update still leaves it at 1. amModel must carry its primary key, because update
     * matches by key.
     */
    public void updateCheck(AddressModel amModel) {
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(amModel.getCoinID()),
                AddressModelDao.Properties.WalletID.eq(amModel.getWalletID()),
                AddressModelDao.Properties.CheckState.eq(1)).unique();
        if (addressModel != null) {
            addressModel.setCheckState(0);
            getAddressModelDao().update(addressModel);
        }
        amModel.setCheckState(1);
        getAddressModelDao().update(amModel);
    }

    /**
     * A row for this coin ID and address must exist, since the result is used without a null
     * check.
     */
    public void updatePushState(String coinID, String address, int pushState) {
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(coinID),
                AddressModelDao.Properties.Address.eq(address)).unique();
        addressModel.setPushState(pushState);
        getAddressModelDao().update(addressModel);
    }

    public void updateRemark(AddressModel amModel) {
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(amModel.getCoinID()),
                AddressModelDao.Properties.Address.eq(amModel.getAddress())).unique();
        // Only Remark is copied. The row for the coin ID and address must exist.
        addressModel.setRemark(amModel.getRemark());
        getAddressModelDao().update(addressModel);
    }

    public void updateStatus(AddressModel amModel) {
        // Matches on coin, wallet and address, and copies only Status. If no row matches, nothing
        // is written.
        AddressModel addressModel = getAddressModelDao().queryBuilder().where(AddressModelDao.Properties.CoinID.eq(amModel.getCoinID()),
                AddressModelDao.Properties.WalletID.eq(amModel.getWalletID()), AddressModelDao.Properties.Address.eq(amModel.getAddress())).unique();
        if (addressModel != null) {
            addressModel.setStatus(amModel.getStatus());
            getAddressModelDao().update(addressModel);
        }
    }
}
