package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.MarketEntityDao;
import com.daldera.hotwallet.greendao.MarketEntity;

import java.util.List;

/**
 * marketType 1 marks favourites: queryFavList selects on it.
 */
public class MarketManager extends BaseDao<MarketEntity> {
    public MarketEntityDao getMarketModeDao(){
        return daoSession.getMarketEntityDao();
    }


    /**
     * marketList must not be null; an empty list changes nothing.
     */
    public void insertOrReplaceMarket(MarketEntity market){
          getMarketModeDao().insertOrReplace(market);
    }


    public void insertOrReplaceMarketList(List<MarketEntity> marketList){

        for(MarketEntity m : marketList){
            MarketEntity mod =  queryMarketForID(m);
            // An existing row keeps its stored marketType, so refreshing market data does not drop
            // a favourite.
            if(mod != null){
                m.setMarketType(mod.getMarketType());
                getMarketModeDao().update(m);
            }else {
                // Creation time is set only for new rows.
                m.setCreateTime(System.currentTimeMillis());
                getMarketModeDao().insert(m);
            }
        }
    }

    public MarketEntity queryMarketForID(MarketEntity m){
         return getMarketModeDao().queryBuilder()
                 .a(MarketEntityDao.Properties.MarketID.aa(m.getMarketID()))
                 .Nl();


    }

    public List<MarketEntity> queryAllForCoinName(String coinName){
        return getMarketModeDao().queryBuilder()
                .a(MarketEntityDao.Properties.Coin_name.aa(coinName)).Nk();
    }

    public List<MarketEntity> queryFavList(){
        return getMarketModeDao().queryBuilder()
                .a(MarketEntityDao.Properties.MarketType.aa(1))
                .a(MarketEntityDao.Properties.FavOrder)
                .Nk();
    }

    /**
     * Same exchange and coin filter as updateMarketNoFav.
     */
    public MarketEntity queryMarketForExchangeAnName(String exchangeName,String coinName){
        return getMarketModeDao().queryBuilder()
                .a(MarketEntityDao.Properties.Exchange_name.aa(exchangeName),
                        MarketEntityDao.Properties.Coin_name.aa(coinName))
                .Nl();
    }

    public void updateMarketNoFav(String exchangeName,String coinName,int marketType){
        MarketEntity marketEntity =  getMarketModeDao().queryBuilder()
                .a(MarketEntityDao.Properties.Exchange_name.aa(exchangeName),
                        MarketEntityDao.Properties.Coin_name.aa(coinName))
                .Nl();
        // No row for this exchange and coin means nothing is changed.
        if(marketEntity != null){
            marketEntity.setMarketType(marketType);
            // Creation time is reset on every type change.
            marketEntity.setCreateTime(System.currentTimeMillis());
            updateObject(marketEntity);
        }
    }

}
