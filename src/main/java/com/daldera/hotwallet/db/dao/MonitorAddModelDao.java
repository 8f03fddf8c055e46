/*
 * Maps MonitorAddModel entities to rows of the coin_pubkey_book SQLite table for greenDAO.
 * createTable and dropTable manage the schema, the bindValues methods copy an entity's fields into
 * a statement, and readKey and readEntity rebuild entities from cursor rows. Columns 0 to 4 are
 * shared by all of these. The Properties ordinals, the CREATE TABLE column order, the bind indexes
 * (ordinal plus one) and the cursor offsets must therefore change together. After an insert, the
 * row id SQLite assigns becomes the entity's key.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import com.daldera.hotwallet.greendao.MonitorAddModel;

public class MonitorAddModelDao extends AbstractDao<MonitorAddModel, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally, so a rename must change
     * all three places.
     */
    public static final String TABLENAME = "coin_pubkey_book";

    public static class Properties {
        /**
         * The true flag marks this as the primary key, stored in _id; ordinal 0 is also the cursor
         * offset that readKey uses.
         */
        public final static Property Pubkeyid = new Property(0, Long.class, "pubkeyid", true, "_id");
        public final static Property CoinID = new Property(1, String.class, "coinID", false, "coin_id");
        public final static Property Pubkey = new Property(2, String.class, "pubkey", false, "coin_pubkey");
        public final static Property WalletID = new Property(3, String.class, "walletID", false, "wallet_id");
        public final static Property Reserve_tag = new Property(4, String.class, "reserve_tag", false, "reserve_tag");
    }

    public MonitorAddModelDao(DaoConfig config) {
        super(config);
    }

    public MonitorAddModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"coin_pubkey_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"coin_id\" TEXT," +
                "\"coin_pubkey\" TEXT," +
                "\"wallet_id\" TEXT," +
                "\"reserve_tag\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"coin_pubkey_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MonitorAddModel entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying the previous entity's value into that slot; bind indexes are one-based, so
        // column ordinal n binds at n+1.
        stmt.clearBindings();

        Long pubkeyid = entity.getPubkeyid();
        // A null id leaves slot 1 unbound, so it is NULL and the AUTOINCREMENT column assigns a
        // fresh id on insert.
        if (pubkeyid != null) {
            stmt.bindLong(1, pubkeyid);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }

        String pubkey = entity.getPubkey();
        if (pubkey != null) {
            stmt.bindString(3, pubkey);
        }

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(4, walletID);
        }

        String reserve_tag = entity.getReserve_tag();
        if (reserve_tag != null) {
            stmt.bindString(5, reserve_tag);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MonitorAddModel entity) {
        // Binds exactly as the SQLiteStatement overload does, through greenDAO's database-neutral
        // statement type; the two must stay in step.
        stmt.clearBindings();

        Long pubkeyid = entity.getPubkeyid();
        if (pubkeyid != null) {
            stmt.bindLong(1, pubkeyid);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }

        String pubkey = entity.getPubkey();
        if (pubkey != null) {
            stmt.bindString(3, pubkey);
        }

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(4, walletID);
        }

        String reserve_tag = entity.getReserve_tag();
        if (reserve_tag != null) {
            stmt.bindString(5, reserve_tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this entity's columns start partway through a wider
        // row, and a NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MonitorAddModel readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that a NULL column becomes null in the
        // entity instead of a cursor default; for example, a NULL coin_pubkey yields pubkey null.
        MonitorAddModel entity = new MonitorAddModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pubkeyid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pubkey
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // walletID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // reserve_tag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MonitorAddModel entity, int offset) {
        // Refills an existing entity in place, using the same column offsets as the constructor
        // form above.
        entity.setPubkeyid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPubkey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWalletID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserve_tag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(MonitorAddModel entity, long rowId) {
        // Stores the id SQLite assigned in the entity; for example, rowId 7 sets pubkeyid to 7, so
        // later updates and deletes target row 7.
        entity.setPubkeyid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MonitorAddModel entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getPubkeyid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MonitorAddModel entity) {
        // entity must be non-null here, and a null id means no row id has been assigned yet.
        return entity.getPubkeyid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to issue UPDATE statements for this entity.
        return true;
    }

}
