/*
 * Maps CoinMessageModel objects to and from rows of the coin_message_book SQLite table through
 * greenDAO's AbstractDao, keyed by the long _id column. Writes go through bindValues, which fills
 * 24 one-based statement parameters, and reads go through readKey and readEntity, which read the
 * same columns at zero-based cursor positions shifted by a caller-supplied offset. Entities
 * attached by this DAO receive the shared DaoSession, and the deep-load methods LEFT JOIN
 * market_book on market_id so that a coin row and its market entity come back from one query. The
 * column order in createTable, Properties, both binders and both readers must stay identical,
 * because every one of them addresses columns by position.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import com.daldera.hotwallet.greendao.CoinMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "coin_message_book".
*/
public class CoinMessageModelDao extends AbstractDao<CoinMessageModel, Long> {

    /**
     * Table name used by greenDAO's generated statements; createTable, dropTable and getSelectDeep
     * spell the same name as literals, so all of them must change together.
     */
    public static final String TABLENAME = "coin_message_book";

    /**
     * Properties of entity CoinMessageModel.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the zero-based cursor column and is one less than the
         * bind index, so Id reads from column 0 and binds to parameter 1. Id is the only property
         * flagged as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoinID = new Property(1, String.class, "coinID", false, "coin_id");
        public final static Property CoinName = new Property(2, String.class, "coinName", false, "coin_name");
        public final static Property CoinSymbol = new Property(3, String.class, "coinSymbol", false, "coin_symbol");
        public final static Property SecondName = new Property(4, String.class, "secondName", false, "second_name");
        /**
         * Support, CoinPrice, IsCoin, NewBlock, BlockTime and Decimal are primitive types. Their
         * columns are NOT NULL, so the binders always bind them and the readers never check them
         * for NULL.
         */
        public final static Property Support = new Property(5, int.class, "support", false, "token_support");
        public final static Property CoinPrice = new Property(6, double.class, "coinPrice", false, "coin_price");
        /**
         * The Java name isCoin maps to the column coin_tyype, and raw WHERE clauses must use that
         * column name exactly as written.
         */
        public final static Property IsCoin = new Property(7, int.class, "isCoin", false, "coin_tyype");
        public final static Property BestFee = new Property(8, String.class, "bestFee", false, "best_fee");
        public final static Property NewBlock = new Property(9, long.class, "newBlock", false, "coin_new_block");
        public final static Property BlockTime = new Property(10, long.class, "blockTime", false, "block_time");
        public final static Property AbsractCn = new Property(11, String.class, "absractCn", false, "coin_abstract_cn");
        public final static Property BlockUrl = new Property(12, String.class, "blockUrl", false, "coin_block_url");
        public final static Property TotalSupply = new Property(13, String.class, "totalSupply", false, "coin_total_supply");
        public final static Property Website = new Property(14, String.class, "website", false, "coin_website");
        public final static Property WhiteBook = new Property(15, String.class, "whiteBook", false, "white_book");
        public final static Property Decimal = new Property(16, int.class, "decimal", false, "coin_decimal");
        public final static Property Contract = new Property(17, String.class, "contract", false, "token_contract");
        public final static Property TokenLogo = new Property(18, String.class, "tokenLogo", false, "token_logo");
        public final static Property AbstractEn = new Property(19, String.class, "abstractEn", false, "coin_abstract_en");
        public final static Property Platform = new Property(20, String.class, "platform", false, "coin_platform");
        public final static Property IssueDate = new Property(21, String.class, "issueDate", false, "issue_date");
        /**
         * market_id is the column getSelectDeep joins on to attach the related market entity.
         */
        public final static Property MarketId = new Property(22, String.class, "marketId", false, "market_id");
        public final static Property UpdateTime = new Property(23, String.class, "updateTime", false, "update_time");
    }

    /**
     * Shared session stored by the two-argument constructor. attachEntity hands it to entities,
     * and the deep-load methods use it to reach the market entity DAO, so those methods need a DAO
     * built with a session.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text, built on first use by getSelectDeep and reused by every later deep
     * query.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so entities attached by this instance get a null session and
     * getSelectDeep cannot reach the market DAO.
     */
    public CoinMessageModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The base class receives the session too; the local copy is for attachEntity and the join
     * queries.
     */
    public CoinMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the CREATE is a no-op on an existing table instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Property ordinal order. Because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, leaving it NULL on insert makes SQLite assign the key, which
        // updateKeyAfterInsert copies back. Primitive fields are NOT NULL and String fields are
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"coin_message_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"coin_id\" TEXT," + // 1: coinID
                "\"coin_name\" TEXT," + // 2: coinName
                "\"coin_symbol\" TEXT," + // 3: coinSymbol
                "\"second_name\" TEXT," + // 4: secondName
                "\"token_support\" INTEGER NOT NULL ," + // 5: support
                "\"coin_price\" REAL NOT NULL ," + // 6: coinPrice
                "\"coin_tyype\" INTEGER NOT NULL ," + // 7: isCoin
                "\"best_fee\" TEXT," + // 8: bestFee
                "\"coin_new_block\" INTEGER NOT NULL ," + // 9: newBlock
                "\"block_time\" INTEGER NOT NULL ," + // 10: blockTime
                "\"coin_abstract_cn\" TEXT," + // 11: absractCn
                "\"coin_block_url\" TEXT," + // 12: blockUrl
                "\"coin_total_supply\" TEXT," + // 13: totalSupply
                "\"coin_website\" TEXT," + // 14: website
                "\"white_book\" TEXT," + // 15: whiteBook
                "\"coin_decimal\" INTEGER NOT NULL ," + // 16: decimal
                "\"token_contract\" TEXT," + // 17: contract
                "\"token_logo\" TEXT," + // 18: tokenLogo
                "\"coin_abstract_en\" TEXT," + // 19: abstractEn
                "\"coin_platform\" TEXT," + // 20: platform
                "\"issue_date\" TEXT," + // 21: issueDate
                "\"market_id\" TEXT," + // 22: marketId
                "\"update_time\" TEXT);"); // 23: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is already gone does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"coin_message_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinMessageModel entity) {
        // Statements are reused across entities, and a null field below is skipped rather than
        // bound. Clearing first makes a skipped parameter NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        // When the id is null, parameter 1 stays NULL, so an insert lets AUTOINCREMENT choose the
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }
 
        String coinName = entity.getCoinName();
        if (coinName != null) {
            stmt.bindString(3, coinName);
        }
 
        String coinSymbol = entity.getCoinSymbol();
        if (coinSymbol != null) {
            stmt.bindString(4, coinSymbol);
        }
 
        String secondName = entity.getSecondName();
        if (secondName != null) {
            stmt.bindString(5, secondName);
        }
        // Primitive getters cannot return null, so these are bound unconditionally, which
        // satisfies the NOT NULL constraints.
        stmt.bindLong(6, entity.getSupport());
        // coinPrice is stored as a REAL column and round-trips through getDouble in the readers.
        stmt.bindDouble(7, entity.getCoinPrice());
        stmt.bindLong(8, entity.getIsCoin());
 
        String bestFee = entity.getBestFee();
        if (bestFee != null) {
            stmt.bindString(9, bestFee);
        }
        // newBlock and blockTime are longs and fill the INTEGER columns at bind positions 10 and
        // 11.
        stmt.bindLong(10, entity.getNewBlock());
        stmt.bindLong(11, entity.getBlockTime());
 
        String absractCn = entity.getAbsractCn();
        if (absractCn != null) {
            stmt.bindString(12, absractCn);
        }
 
        String blockUrl = entity.getBlockUrl();
        if (blockUrl != null) {
            stmt.bindString(13, blockUrl);
        }
 
        String totalSupply = entity.getTotalSupply();
        if (totalSupply != null) {
            stmt.bindString(14, totalSupply);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(15, website);
        }
 
        String whiteBook = entity.getWhiteBook();
        if (whiteBook != null) {
            stmt.bindString(16, whiteBook);
        }
        stmt.bindLong(17, entity.getDecimal());
 
        String contract = entity.getContract();
        if (contract != null) {
            stmt.bindString(18, contract);
        }
 
        String tokenLogo = entity.getTokenLogo();
        if (tokenLogo != null) {
            stmt.bindString(19, tokenLogo);
        }
 
        String abstractEn = entity.getAbstractEn();
        if (abstractEn != null) {
            stmt.bindString(20, abstractEn);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(21, platform);
        }
 
        String issueDate = entity.getIssueDate();
        if (issueDate != null) {
            stmt.bindString(22, issueDate);
        }
 
        String marketId = entity.getMarketId();
        if (marketId != null) {
            stmt.bindString(23, marketId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // The bind index is always ordinal plus one. UpdateTime has ordinal 23, so it binds at
            // 24, the last parameter.
            stmt.bindString(24, updateTime);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement. Any change to
     * the columns must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinMessageModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }
 
        String coinName = entity.getCoinName();
        if (coinName != null) {
            stmt.bindString(3, coinName);
        }
 
        String coinSymbol = entity.getCoinSymbol();
        if (coinSymbol != null) {
            stmt.bindString(4, coinSymbol);
        }
 
        String secondName = entity.getSecondName();
        if (secondName != null) {
            stmt.bindString(5, secondName);
        }
        stmt.bindLong(6, entity.getSupport());
        stmt.bindDouble(7, entity.getCoinPrice());
        stmt.bindLong(8, entity.getIsCoin());
 
        String bestFee = entity.getBestFee();
        if (bestFee != null) {
            stmt.bindString(9, bestFee);
        }
        stmt.bindLong(10, entity.getNewBlock());
        stmt.bindLong(11, entity.getBlockTime());
 
        String absractCn = entity.getAbsractCn();
        if (absractCn != null) {
            stmt.bindString(12, absractCn);
        }
 
        String blockUrl = entity.getBlockUrl();
        if (blockUrl != null) {
            stmt.bindString(13, blockUrl);
        }
 
        String totalSupply = entity.getTotalSupply();
        if (totalSupply != null) {
            stmt.bindString(14, totalSupply);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(15, website);
        }
 
        String whiteBook = entity.getWhiteBook();
        if (whiteBook != null) {
            stmt.bindString(16, whiteBook);
        }
        stmt.bindLong(17, entity.getDecimal());
 
        String contract = entity.getContract();
        if (contract != null) {
            stmt.bindString(18, contract);
        }
 
        String tokenLogo = entity.getTokenLogo();
        if (tokenLogo != null) {
            stmt.bindString(19, tokenLogo);
        }
 
        String abstractEn = entity.getAbstractEn();
        if (abstractEn != null) {
            stmt.bindString(20, abstractEn);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(21, platform);
        }
 
        String issueDate = entity.getIssueDate();
        if (issueDate != null) {
            stmt.bindString(22, issueDate);
        }
 
        String marketId = entity.getMarketId();
        if (marketId != null) {
            stmt.bindString(23, marketId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(24, updateTime);
        }
    }

    /**
     * The base class registers the entity first, then the entity gets this DAO's session.
     */
    @Override
    protected final void attachEntity(CoinMessageModel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. A NULL _id becomes a null Long instead of 0, which keeps it
        // distinct from a real row id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CoinMessageModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 23, in constructor order. String
        // columns are NULL-checked, and primitive columns are read directly because their schema
        // forbids NULL. The offset lets the same reader decode the coin columns inside a joined
        // row.
        CoinMessageModel entity = new CoinMessageModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coinName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coinSymbol
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // secondName
            cursor.getInt(offset + 5), // support
            cursor.getDouble(offset + 6), // coinPrice
            cursor.getInt(offset + 7), // isCoin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bestFee
            cursor.getLong(offset + 9), // newBlock
            cursor.getLong(offset + 10), // blockTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // absractCn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // blockUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // totalSupply
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // website
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // whiteBook
            cursor.getInt(offset + 16), // decimal
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // contract
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tokenLogo
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // abstractEn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // platform
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // issueDate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // marketId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CoinMessageModel entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column positions
        // and NULL handling as the constructing reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoinName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoinSymbol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecondName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSupport(cursor.getInt(offset + 5));
        entity.setCoinPrice(cursor.getDouble(offset + 6));
        entity.setIsCoin(cursor.getInt(offset + 7));
        entity.setBestFee(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNewBlock(cursor.getLong(offset + 9));
        entity.setBlockTime(cursor.getLong(offset + 10));
        entity.setAbsractCn(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBlockUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTotalSupply(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWebsite(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWhiteBook(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDecimal(cursor.getInt(offset + 16));
        entity.setContract(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTokenLogo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAbstractEn(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPlatform(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIssueDate(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMarketId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUpdateTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CoinMessageModel entity, long rowId) {
        // Copies the row id SQLite assigned into the entity. For example, inserting with a null id
        // that receives rowid 7 leaves getId() at 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CoinMessageModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoinMessageModel entity) {
        // A null id means the entity has no row key yet. The entity itself must not be null here.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class that instances of this entity may have their fields updated after
        // being loaded.
        return true;
    }
    
    /**
     * Builds the deep query once and caches it in selectDeep. It takes the form SELECT T columns,
     * T0 columns FROM coin_message_book T LEFT JOIN market_book T0 on market_id. The LEFT JOIN
     * keeps coin rows that have no matching market, and the trailing space lets callers append
     * WHERE directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The coin columns come first, so they occupy cursor positions 0 to 23, which
            // loadCurrentDeep relies on when reading at offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The market columns follow the comma, starting right after the last coin column.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMarketEntityDao().getAllColumns());
            builder.append(" FROM coin_message_book T");
            builder.append(" LEFT JOIN market_book T0 ON T.\"market_id\"=T0.\"market_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CoinMessageModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the coin entity from column 0. The lock flag controls whether loadCurrent locks
        // the identity scope itself.
        CoinMessageModel entity = loadCurrent(cursor, 0, lock);
        // The market columns start after all coin columns. With 24 coin columns, the offset is 24.
        int offset = getAllColumns().length;

        // The market DAO decodes its own columns starting at that offset, and the result is set on
        // the coin entity.
        entity.setMarketEntity(loadCurrentOther(daoSession.getMarketEntityDao(), cursor, offset));

        return entity;    
    }

    public CoinMessageModel loadDeep(Long key) {
        // Requires exactly one primary-key column, which here is _id.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on the T-aliased primary-key column, which
        // the key argument below fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text, for example 42 becomes "42". SQLite compares it against the
        // INTEGER _id column using that column's numeric affinity.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // An empty result means no coin row has this key, so the method returns null.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The cursor is positioned on the single row. The flag is true because no caller holds
            // the identity scope lock here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the empty result and the exception, so the cursor is
            // never left open.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CoinMessageModel objects. */
    public List<CoinMessageModel> loadAllDeepFromCursor(Cursor cursor) {
        // The row count pre-sizes both the list and the identity scope.
        int count = cursor.getCount();
        List<CoinMessageModel> list = new ArrayList<CoinMessageModel>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, which is why loadCurrentDeep
            // is called with lock set to false for each row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if decoding a row throws, so a failed load does not leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor returns an empty list without touching the identity scope. This method
        // leaves the cursor open, and closing it is the caller's job.
        return list;
    }
    
    /**
     * Closes the cursor after reading every row, whether loading succeeds or throws.
     */
    protected List<CoinMessageModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CoinMessageModel> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the cached SELECT, so it must begin with WHERE
        // (or another clause) and qualify columns as T. for coin columns or T0. for market
        // columns. The selectionArg values fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
