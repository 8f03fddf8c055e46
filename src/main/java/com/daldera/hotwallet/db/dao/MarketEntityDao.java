/*
 * Maps MarketEntity objects to rows of the market_book table, keyed by the text market_id column
 * rather than the numeric ID column. The Properties ordinals, the column order in createTable, the
 * 1-based bind positions in both bindValues overloads and the cursor offsets in both readEntity
 * methods all follow one column order. A column added or moved must therefore change in all of
 * them together. greenDAO calls bindValues to write rows, readEntity and readKey to load them, and
 * getKey and hasKey to find an entity's identity. One extra query fetches the markets that belong
 * to a coin name.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import com.daldera.hotwallet.greendao.MarketEntity;

import java.util.List;

/** 
 * DAO for table "market_book".
*/
public class MarketEntityDao extends AbstractDao<MarketEntity, String> {

    public static final String TABLENAME = "market_book";

    /**
     * Properties of entity MarketEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. Only MarketID has the key flag, so Id is an ordinary nullable column and never
         * receives the SQLite row id. Column names differ from field names, so raw SQL must use
         * the column names given here.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Exchange_name = new Property(1, String.class, "exchange_name", false, "market_source");
        public final static Property Last = new Property(2, String.class, "last", false, "last_price");
        public final static Property Hight = new Property(3, String.class, "hight", false, "high_price");
        public final static Property Low = new Property(4, String.class, "low", false, "low_price");
        public final static Property Vol = new Property(5, String.class, "vol", false, "coin_vloume");
        public final static Property Degree = new Property(6, String.class, "degree", false, "coin_rate");
        public final static Property Coin_name = new Property(7, String.class, "coin_name", false, "coin_symbol");
        public final static Property MarketType = new Property(8, int.class, "marketType", false, "market_type");
        public final static Property Coin_type = new Property(9, String.class, "coin_type", false, "coin_type");
        public final static Property MarketID = new Property(10, String.class, "marketID", true, "market_id");
        public final static Property Open = new Property(11, String.class, "open", false, "OPEN");
        public final static Property Close = new Property(12, String.class, "close", false, "CLOSE");
        public final static Property CreateTime = new Property(13, long.class, "createTime", false, "create_ime");
        public final static Property FavOrder = new Property(14, long.class, "favOrder", false, "fav_order");
    }

    /**
     * Built on the first relationship lookup and reused after that; building it is guarded by
     * synchronizing on this DAO.
     */
    private Query<MarketEntity> coinMessageModel_MarketListQuery;

    public MarketEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes itself so that the DAO belongs to that session.
     */
    public MarketEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when market_book already exists; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // market_id is the only primary key and is NOT NULL. The three primitive fields map to NOT
        // NULL INTEGER columns, and every String or Long field maps to a nullable column.
        db.execSQL("CREATE TABLE " + constraint + "\"market_book\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"market_source\" TEXT," + // 1: exchange_name
                "\"last_price\" TEXT," + // 2: last
                "\"high_price\" TEXT," + // 3: hight
                "\"low_price\" TEXT," + // 4: low
                "\"coin_vloume\" TEXT," + // 5: vol
                "\"coin_rate\" TEXT," + // 6: degree
                "\"coin_symbol\" TEXT," + // 7: coin_name
                "\"market_type\" INTEGER NOT NULL ," + // 8: marketType
                "\"coin_type\" TEXT," + // 9: coin_type
                "\"market_id\" TEXT PRIMARY KEY NOT NULL ," + // 10: marketID
                "\"OPEN\" TEXT," + // 11: open
                "\"CLOSE\" TEXT," + // 12: close
                "\"create_ime\" INTEGER NOT NULL ," + // 13: createTime
                "\"fav_order\" INTEGER NOT NULL );"); // 14: favOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error instead of
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"market_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketEntity entity) {
        // The clear is needed because the statement is reused across entities. A null field below
        // is simply skipped, and without the clear it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String exchange_name = entity.getExchange_name();
        if (exchange_name != null) {
            stmt.bindString(2, exchange_name);
        }
 
        String last = entity.getLast();
        if (last != null) {
            stmt.bindString(3, last);
        }
 
        String hight = entity.getHight();
        if (hight != null) {
            stmt.bindString(4, hight);
        }
 
        String low = entity.getLow();
        if (low != null) {
            stmt.bindString(5, low);
        }
 
        String vol = entity.getVol();
        if (vol != null) {
            stmt.bindString(6, vol);
        }
 
        String degree = entity.getDegree();
        if (degree != null) {
            stmt.bindString(7, degree);
        }
 
        String coin_name = entity.getCoin_name();
        if (coin_name != null) {
            stmt.bindString(8, coin_name);
        }
        // Primitive fields are bound every time without a null check, which matches their NOT NULL
        // columns.
        stmt.bindLong(9, entity.getMarketType());
 
        String coin_type = entity.getCoin_type();
        if (coin_type != null) {
            stmt.bindString(10, coin_type);
        }
 
        // A null marketID is left unbound, so the insert writes NULL into the NOT NULL primary key
        // and SQLite rejects the row.
        String marketID = entity.getMarketID();
        if (marketID != null) {
            stmt.bindString(11, marketID);
        }
 
        String open = entity.getOpen();
        if (open != null) {
            stmt.bindString(12, open);
        }
 
        String close = entity.getClose();
        if (close != null) {
            stmt.bindString(13, close);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getFavOrder());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String exchange_name = entity.getExchange_name();
        if (exchange_name != null) {
            stmt.bindString(2, exchange_name);
        }
 
        String last = entity.getLast();
        if (last != null) {
            stmt.bindString(3, last);
        }
 
        String hight = entity.getHight();
        if (hight != null) {
            stmt.bindString(4, hight);
        }
 
        String low = entity.getLow();
        if (low != null) {
            stmt.bindString(5, low);
        }
 
        String vol = entity.getVol();
        if (vol != null) {
            stmt.bindString(6, vol);
        }
 
        String degree = entity.getDegree();
        if (degree != null) {
            stmt.bindString(7, degree);
        }
 
        String coin_name = entity.getCoin_name();
        if (coin_name != null) {
            stmt.bindString(8, coin_name);
        }
        stmt.bindLong(9, entity.getMarketType());
 
        String coin_type = entity.getCoin_type();
        if (coin_type != null) {
            stmt.bindString(10, coin_type);
        }
 
        String marketID = entity.getMarketID();
        if (marketID != null) {
            stmt.bindString(11, marketID);
        }
 
        String open = entity.getOpen();
        if (open != null) {
            stmt.bindString(12, open);
        }
 
        String close = entity.getClose();
        if (close != null) {
            stmt.bindString(13, close);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getFavOrder());
    }

    @Override
    public String getKey(MarketEntity entity) {
        if(entity != null) {
            return entity.getMarketID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketEntity entity) {
        return entity.getMarketID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public MarketEntity readEntity(Cursor cursor, int offset) {
        MarketEntity entity = new MarketEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // exchange_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // last
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hight
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // low
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vol
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // degree
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coin_name
            cursor.getInt(offset + 8), // marketType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // coin_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // marketID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // open
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // close
            cursor.getLong(offset + 13), // createTime
            cursor.getLong(offset + 14) // favOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MarketEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExchange_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLast(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLow(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDegree(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoin_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMarketType(cursor.getInt(offset + 8));
        entity.setCoin_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMarketID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOpen(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClose(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setFavOrder(cursor.getLong(offset + 14));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MarketEntity entity, long rowId) {
        return entity.getMarketID();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }
        
    /** Internal query to resolve the "marketList" to-many relationship of CoinMessageModel. */
    public List<MarketEntity> _queryCoinMessageModel_MarketList(String coinName) {
        // Building under the lock means that threads calling at the same time build the shared
        // query only once.
        synchronized (this) {
            if (coinMessageModel_MarketListQuery == null) {
                QueryBuilder<MarketEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // below.
                queryBuilder.where(Properties.Coin_name.eq(null));
                coinMessageModel_MarketListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // cannot change a query that another thread is running.
        Query<MarketEntity> query = coinMessageModel_MarketListQuery.forCurrentThread();
        query.setParameter(0, coinName);
        return query.list();
    }

}
