/*
 * Stores and queries coin and token definitions as CoinMessageModel rows. Coins are found by
 * CoinID. Tokens are found by Contract, usually together with IsCoin equal to
 * CoinTypeRegistry.TOKEN, and Support marks whether an entry is enabled. The insert helpers leave
 * an existing row untouched. recoveryToken, setTokenSupport and updateToken instead merge into the
 * stored token row, keeping some of its fields. Block height and price updates write straight onto
 * rows found by coin ID or symbol.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.CoinMessageModelDao;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 币种管理类，可用于管理币种以及查询币种
 */
public class CoinMessageManager extends BaseDao<CoinMessageModel> {
    /**
     * 获取所有支持的币
     */
    public List<CoinMessageModel> getCoinList() {
        // Only rows whose Support equals SUPPORTED are returned. Each gets its CoinType2 resolved
        // from the registry by coin ID, which is set in memory only.
        List<CoinMessageModel> list = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Support.eq(CoinTypeRegistry.SUPPORTED)).list();
        for (int i = 0; i < list.size(); i++) {
            CoinType2 coinType = CoinTypeRegistry.typeFromId(list.get(i).getCoinID());
            list.get(i).setCoinType(coinType);
        }
        return list;
    }

    public CoinMessageModel getCoinMsgByID(String coinID) {
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.CoinID.eq(coinID)).unique();
        return coinMessageModel;
    }

    public CoinMessageModel getCoinMsgBySymbol(String coinSymbol) {
        // limit(1) makes unique() return the first row when several share a symbol, instead of
        // throwing.
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.CoinSymbol.eq(coinSymbol)).limit(1).unique();
        return coinMessageModel;
    }

    public CoinMessageModelDao getCoinMsgDao() {
        return daoSession.getCoinMessageModelDao();
    }

    public List<CoinMessageModel> getEthToken() {
        // Returns every token whether enabled or not, ordered by ascending Support. Null is
        // replaced with an empty list.
        List<CoinMessageModel> list = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.IsCoin.eq(CoinTypeRegistry.TOKEN))
                .orderAsc(CoinMessageModelDao.Properties.Support).list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<CoinMessageModel> getEthTokenOpen() {
        // Only tokens with Support 1, so the ordering by Support has no effect among them.
        List<CoinMessageModel> list = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.IsCoin.eq(CoinTypeRegistry.TOKEN),
                CoinMessageModelDao.Properties.Support.eq(1)).orderAsc(CoinMessageModelDao.Properties.Support).list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public String getLogoUrl(String coinID) {
        String logoUrl = "";
        // Matches the coinID argument against the Contract column. Returns "" when no row matches
        // or its logo is empty.
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Contract.eq(coinID)).unique();
        if (coinMessageModel != null && !StringUtil.isEmpty(coinMessageModel.getTokenLogo())) {
            logoUrl = coinMessageModel.getTokenLogo();
        }
        return logoUrl;
    }

    public CoinMessageModel getToken(String contract) {
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Contract.eq(contract), CoinMessageModelDao.Properties.IsCoin.eq(CoinTypeRegistry.TOKEN)).unique();
        return coinMessageModel;
    }

    public CoinMessageModel getTokenModel(String tokenStr) {
        // Unlike getToken, this does not filter on IsCoin, so a non-token row with that contract
        // also matches.
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Contract.eq(tokenStr)).unique();
        return coinMessageModel;
    }

    /**
     * 根据coinID插入币，判断是否存在
     */
    public void insertDalderaForCoinID(CoinMessageModel coinMessageModel) {
        // A null model is ignored. An existing row with the same coin ID is kept unchanged, and
        // the new model is dropped.
        if (coinMessageModel == null) {
            return;
        }
        CoinMessageModel coinMessageModels = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.CoinID.eq(coinMessageModel.getCoinID())).unique();
        if (coinMessageModels != null) {
            return;
        }
        getCoinMsgDao().insert(coinMessageModel);
    }

    /**
     * 根据contract 插入币
     */
    public void insertDalderaForContract(CoinMessageModel coinMessageModel) {
        if (coinMessageModel == null) {
            return;
        }
        // Deduplicates on Contract alone, without checking IsCoin.
        CoinMessageModel coinMessageModels = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Contract.eq(coinMessageModel.getContract())).unique();
        if (coinMessageModels != null) {
            return;
        }
        getCoinMsgDao().insert(coinMessageModel);
    }

    public CoinMessageModel queryCoinMsg(String tokenSymbol, int isCoin) {
        // unique() throws if several rows share this symbol and IsCoin value.
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.CoinSymbol.eq(tokenSymbol), CoinMessageModelDao.Properties.IsCoin.eq(isCoin)).unique();
        return coinMessageModel;
    }

    public void recoveryToken(CoinMessageModel coinMessageModel) {
        // For a known token, only Support is set to 1 and the stored row is written back, keeping
        // its other fields. An unknown token is inserted from the passed model with Support 1.
        CoinMessageModel coinMessageModelDB = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Contract.eq(coinMessageModel.getContract()), CoinMessageModelDao.Properties.IsCoin.eq(CoinTypeRegistry.TOKEN)).unique();
        if (coinMessageModelDB != null) {
            coinMessageModelDB.setSupport(1);
            getCoinMsgDao().insertOrReplace(coinMessageModelDB);
        } else {
            coinMessageModel.setSupport(1);
            getCoinMsgDao().insert(coinMessageModel);
        }
    }

    public void setTokenSupport(CoinMessageModel coinMessageModel) {
        CoinMessageModel coinMessageModels = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Contract.eq(coinMessageModel.getContract()),
                CoinMessageModelDao.Properties.IsCoin.eq(CoinTypeRegistry.TOKEN)).unique();
        // For a known token, only Support is copied. An unknown token is inserted as given, with
        // whatever Support it carries.
        if (coinMessageModels != null) {
            coinMessageModels.setSupport(coinMessageModel.getSupport());
            getCoinMsgDao().update(coinMessageModels);
        } else {
            getCoinMsgDao().insert(coinMessageModel);
        }
    }

    public void updateBlockHeight(String coinID, long height) {
        // A row with this coin ID must exist. unique() also throws if the coin ID is duplicated.
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.CoinID.eq(coinID)).unique();
        coinMessageModel.setNewBlock(height);
        getCoinMsgDao().update(coinMessageModel);
    }

    public void updateBlockMsg(String coinID, long height, long blockTime) {
        CoinMessageModel coinMessageModel = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.CoinID.eq(coinID)).unique();
        coinMessageModel.setNewBlock(height);
        coinMessageModel.setBlockTime(blockTime);
        getCoinMsgDao().update(coinMessageModel);
    }

    public void updatePriceAnMarketIDForSymbol(String coinSymbol, String price, String marketID) {
        // Every row with the symbol, coin or token, gets the same price and market ID. The price
        // is parsed before each update, so a non-numeric string throws NumberFormatException
        // before the first row is written.
        List<CoinMessageModel> list = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.CoinSymbol.eq(coinSymbol)).list();
        if (list != null && list.size() > 0) {
            for (CoinMessageModel coinMessageModel : list) {
                coinMessageModel.setCoinPrice(Double.parseDouble(price));
                coinMessageModel.setMarketId(marketID);
                getCoinMsgDao().update(coinMessageModel);
            }
        }
    }

    /**
     * The passed model overwrites the stored token row, but keeps the stored id, price and
     * Support. For example, stored id 7 with Support 1 and price 2.5 keeps those three values and
     * takes every other field from the argument. An unknown contract is ignored.
     */
    public void updateToken(CoinMessageModel coinMessageModel) {
        CoinMessageModel coinMessageModels = getCoinMsgDao().queryBuilder().where(CoinMessageModelDao.Properties.Contract.eq(coinMessageModel.getContract()),
                CoinMessageModelDao.Properties.IsCoin.eq(CoinTypeRegistry.TOKEN)).unique();
        if (coinMessageModels != null) {
            coinMessageModel.setId(coinMessageModels.getId());
            coinMessageModel.setCoinPrice(coinMessageModels.getCoinPrice());
            coinMessageModel.setSupport(coinMessageModels.getSupport());
            getCoinMsgDao().update(coinMessageModel);
        }
    }

    /** 合约地址（小写）对应代币的符号，未知时为 "" */
    public String getTokenSymbol(String contract) {
        CoinMessageModel token = getToken(contract);
        // Matches the contract exactly through getToken. Returns "" for an unknown token or a null
        // symbol.
        return token != null && token.getCoinSymbol() != null ? token.getCoinSymbol() : "";
    }
}
