/*
 * Maps UserBehaveModel objects to rows of user_behave_book for greenDAO. All thirteen fields are
 * object types, so every column except _id is nullable TEXT and every field is bound only when it
 * is non-null. Properties fixes each field's ordinal: bindValues uses ordinal plus one as the
 * parameter index and readEntity reads offset plus ordinal from the cursor, so the three must be
 * changed together. After an insert, the SQLite rowid becomes the entity's id, which getKey and
 * hasKey then expose to greenDAO for later updates and deletes.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.greendao.UserBehaveModel;

/**
 * DAO for table "user_behave_book": 用户行为统计表 (behaviour statistics).
 */
public class UserBehaveModelDao extends AbstractDao<UserBehaveModel, Long> {

    public static final String TABLENAME = "user_behave_book";

    /**
     * Ordinals match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * Id carries the primary-key flag and maps to _id, the rowid alias declared in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoinID = new Property(1, String.class, "coinID", false, "coin_id");
        public final static Property Address = new Property(2, String.class, "address", false, "coin_address");
        /**
         * Value and Time are Strings stored as TEXT, so sorting or comparing them in SQL follows
         * text rules; for example, "9" sorts after "10".
         */
        public final static Property Value = new Property(3, String.class, "value", false, "behave_value");
        public final static Property Time = new Property(4, String.class, "time", false, "behave_time");
        public final static Property Symbol = new Property(5, String.class, "symbol", false, "coin_symbol");
        public final static Property Txid = new Property(6, String.class, "txid", false, "tx_id");
        public final static Property UserID = new Property(7, String.class, "userID", false, "user_id");
        public final static Property Statistics = new Property(8, String.class, "statistics", false, "statistics");
        public final static Property WalletID = new Property(9, String.class, "walletID", false, "wallet_id");
        /**
         * WalletAccount is bound at parameter 11 and read at offset plus 10, and the same pair of
         * numbers appears in both bindValues overloads and both readEntity methods.
         */
        public final static Property WalletAccount = new Property(10, String.class, "walletAccount", false, "wallet_account");
        public final static Property DalderaVersion = new Property(11, String.class, "dalderaVersion", false, "daldera_version");
        /**
         * The last property, ordinal 12, is bound at parameter 13 and read at offset plus 12.
         */
        public final static Property DalderaVersionCode = new Property(12, String.class, "dalderaVersionCode", false, "daldera_version_code");
    }

    public UserBehaveModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The two-argument form keeps the session that builds the DAO.
     */
    public UserBehaveModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if user_behave_book is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite keep ids rising and never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"user_behave_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"coin_id\" TEXT," + // 1: coinID
                "\"coin_address\" TEXT," + // 2: address
                "\"behave_value\" TEXT," + // 3: value
                "\"behave_time\" TEXT," + // 4: time
                "\"coin_symbol\" TEXT," + // 5: symbol
                "\"tx_id\" TEXT," + // 6: txid
                "\"user_id\" TEXT," + // 7: userID
                "\"statistics\" TEXT," + // 8: statistics
                "\"wallet_id\" TEXT," + // 9: walletID
                "\"wallet_account\" TEXT," + // 10: walletAccount
                "\"daldera_version\" TEXT," + // 11: dalderaVersion
                "\"daldera_version_code\" TEXT);"); // 12: dalderaVersionCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_behave_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBehaveModel entity) {
        // Needed because null fields below are skipped; otherwise a reused statement would still
        // hold the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns the next _id on insert; a set id
        // inserts with exactly that value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }

        // value is bound as text even if it holds a number, so it reads back unchanged as the same
        // String.
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(6, symbol);
        }

        // txid follows the same null-skipping rule, and its parameter number is one more than its
        // ordinal: 7 for Txid's ordinal 6.
        String txid = entity.getTxid();
        if (txid != null) {
            stmt.bindString(7, txid);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(8, userID);
        }

        String statistics = entity.getStatistics();
        if (statistics != null) {
            stmt.bindString(9, statistics);
        }

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(10, walletID);
        }

        String walletAccount = entity.getWalletAccount();
        if (walletAccount != null) {
            stmt.bindString(11, walletAccount);
        }

        String dalderaVersion = entity.getDalderaVersion();
        if (dalderaVersion != null) {
            stmt.bindString(12, dalderaVersion);
        }

        String dalderaVersionCode = entity.getDalderaVersionCode();
        if (dalderaVersionCode != null) {
            // This is the thirteenth and last placeholder; the statement's columns must run in
            // ordinal order for this index to land on the last column.
            stmt.bindString(13, dalderaVersionCode);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBehaveModel entity) {
        // Same binding through greenDAO's Database wrapper; keep it in step with the
        // SQLiteStatement overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(6, symbol);
        }

        String txid = entity.getTxid();
        if (txid != null) {
            stmt.bindString(7, txid);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(8, userID);
        }

        String statistics = entity.getStatistics();
        if (statistics != null) {
            stmt.bindString(9, statistics);
        }

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(10, walletID);
        }

        String walletAccount = entity.getWalletAccount();
        if (walletAccount != null) {
            stmt.bindString(11, walletAccount);
        }

        String dalderaVersion = entity.getDalderaVersion();
        if (dalderaVersion != null) {
            stmt.bindString(12, dalderaVersion);
        }

        String dalderaVersionCode = entity.getDalderaVersionCode();
        if (dalderaVersionCode != null) {
            stmt.bindString(13, dalderaVersionCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long id from the first of this entity's columns, which start at offset; the
        // isNull guard returns null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBehaveModel readEntity(Cursor cursor, int offset) {
        // Reads column offset plus ordinal for each field; with offset 13, for example, statistics
        // (ordinal 8) comes from cursor column 21.
        return new UserBehaveModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // symbol
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // txid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userID
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // statistics
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // walletID
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // walletAccount
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dalderaVersion
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // dalderaVersionCode
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserBehaveModel entity, int offset) {
        // Overwrites all thirteen fields of an existing entity in the same order as the
        // constructor call, so a refresh keeps nothing from the old state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSymbol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTxid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatistics(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWalletID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWalletAccount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDalderaVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDalderaVersionCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBehaveModel entity, long rowId) {
        // Copies the rowid into id; because _id aliases the rowid, the entity now holds its real
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBehaveModel entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserBehaveModel entity) {
        // Dereferences entity without a check, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates and in-place refreshes through the three-argument
        // readEntity.
        return true;
    }
}
