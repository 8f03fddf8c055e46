/*
 * Keeps market rows in step with incoming lists while preserving each stored MarketType.
 * insertOrReplaceMarketList matches each incoming market by MarketID: an existing row keeps its
 * stored type and is updated, and a new row gets a creation time and is inserted. Favourites are
 * read back as rows with MarketType 1, ordered by FavOrder. updateMarketNoFav changes the type of
 * a row found by exchange and coin name.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import com.daldera.hotwallet.db.dao.MarketEntityDao;
import com.daldera.hotwallet.greendao.MarketEntity;

import java.util.List;

public class MarketManager extends BaseDao<MarketEntity> {
    public MarketEntityDao getMarketModeDao(){
        return daoSession.getMarketEntityDao();
    }


    public void insertOrReplaceMarket(MarketEntity market){
          getMarketModeDao().insertOrReplace(market);
    }


    public void insertOrReplaceMarketList(List<MarketEntity> marketList){

        for(MarketEntity m : marketList){
            MarketEntity mod =  queryMarketForID(m);
            if(mod != null){
                // Copying the stored type onto the incoming entity stops a refresh from
                // overwriting it. For example, if the stored type is 1 and the incoming type is 0
                // for the same MarketID, the row stays at 1.
                m.setMarketType(mod.getMarketType());
                getMarketModeDao().update(m);
            }else {
                m.setCreateTime(System.currentTimeMillis());
                getMarketModeDao().insert(m);
            }
        }
    }

    public MarketEntity queryMarketForID(MarketEntity m){
         // unique() returns null when no row has this MarketID, which sends
         // insertOrReplaceMarketList down its insert branch.
         return getMarketModeDao().queryBuilder()
                 .where(MarketEntityDao.Properties.MarketID.eq(m.getMarketID()))
                 .unique();


    }

    public List<MarketEntity> queryAllForCoinName(String coinName){
        return getMarketModeDao().queryBuilder()
                .where(MarketEntityDao.Properties.Coin_name.eq(coinName)).list();
    }

    public List<MarketEntity> queryFavList(){
        return getMarketModeDao().queryBuilder()
                .where(MarketEntityDao.Properties.MarketType.eq(1))
                .orderAsc(MarketEntityDao.Properties.FavOrder)
                .list();
    }

    public MarketEntity queryMarketForExchangeAnName(String exchangeName,String coinName){
        return getMarketModeDao().queryBuilder()
                .where(MarketEntityDao.Properties.Exchange_name.eq(exchangeName),
                        MarketEntityDao.Properties.Coin_name.eq(coinName))
                .unique();
    }

    public void updateMarketNoFav(String exchangeName,String coinName,int marketType){
        MarketEntity marketEntity =  getMarketModeDao().queryBuilder()
                .where(MarketEntityDao.Properties.Exchange_name.eq(exchangeName),
                        MarketEntityDao.Properties.Coin_name.eq(coinName))
                .unique();
        if(marketEntity != null){
            marketEntity.setMarketType(marketType);
            // The creation time is refreshed along with the type, so after this call it records
            // the latest type change rather than the first insert.
            marketEntity.setCreateTime(System.currentTimeMillis());
            updateObject(marketEntity);
        }
    }

}
