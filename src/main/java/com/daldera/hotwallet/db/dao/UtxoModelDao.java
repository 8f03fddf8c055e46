/*
 * Maps UtxoModel entities to rows of the SQLite table utxo_book for greenDAO, keyed by a Long id.
 * The Properties ordinals, the column order in createTable, the statement positions in bindValues
 * (ordinal plus one) and the cursor offsets in readEntity must all agree, so adding or moving a
 * column means editing all four together. Writes go through bindValues, reads through readKey and
 * readEntity, and after an insert updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.greendao.UtxoModel;

/**
 * DAO for table "utxo_book": UTXO 表.
 */
public class UtxoModelDao extends AbstractDao<UtxoModel, Long> {

    /**
     * Table name used by greenDAO and by MigrationHelper when it copies this table to
     * utxo_book_TEMP during an upgrade.
     */
    public static final String TABLENAME = "utxo_book";

    /**
     * Ordinals match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key; its column name _id matches the key column in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "coin_address");
        public final static Property Txhash = new Property(2, String.class, "txhash", false, "tx_hash");
        public final static Property TxIndex = new Property(3, int.class, "txIndex", false, "tx_index");
        /**
         * Declared as primitive long, so MigrationHelper fills it with 0 for old rows if the
         * column is new.
         */
        public final static Property Value = new Property(4, long.class, "value", false, "utxo_value");
        public final static Property WalletID = new Property(5, String.class, "walletID", false, "wallet_id");
        public final static Property CoinID = new Property(6, String.class, "coinID", false, "coin_id");
    }

    public UtxoModelDao(DaoConfig config) {
        super(config);
    }

    public UtxoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite pick _id when it is bound as NULL; tx_index and utxo_value are
        // NOT NULL because their entity fields are primitives and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"utxo_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"coin_address\" TEXT," + // 1: address
                "\"tx_hash\" TEXT," + // 2: txhash
                "\"tx_index\" INTEGER NOT NULL," + // 3: txIndex
                "\"utxo_value\" INTEGER NOT NULL," + // 4: value
                "\"wallet_id\" TEXT," + // 5: walletID
                "\"coin_id\" TEXT);"); // 6: coinID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"utxo_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UtxoModel entity) {
        // Clearing first matters because statements are reused: a null field is simply left
        // unbound, and without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, so on insert SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String txhash = entity.getTxhash();
        if (txhash != null) {
            stmt.bindString(3, txhash);
        }
        // Primitive fields need no null check; the int txIndex is widened to long for bindLong.
        stmt.bindLong(4, entity.getTxIndex());
        stmt.bindLong(5, entity.getValue());

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(6, walletID);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(7, coinID);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper; both
     * overloads must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UtxoModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String txhash = entity.getTxhash();
        if (txhash != null) {
            stmt.bindString(3, txhash);
        }
        stmt.bindLong(4, entity.getTxIndex());
        stmt.bindLong(5, entity.getValue());

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(6, walletID);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(7, coinID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at offset, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UtxoModel readEntity(Cursor cursor, int offset) {
        // Every index is relative to offset, so the entity can be read from a cursor whose columns
        // for this table start later, for example in a joined query.
        return new UtxoModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // txhash
                cursor.getInt(offset + 3), // txIndex
                cursor.getLong(offset + 4), // value
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // walletID
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // coinID
        );
    }

    /**
     * Refills an existing entity in place with the same column offsets as the constructor form
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, UtxoModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTxhash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTxIndex(cursor.getInt(offset + 3));
        entity.setValue(cursor.getLong(offset + 4));
        entity.setWalletID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoinID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UtxoModel entity, long rowId) {
        // The row id SQLite returned for the insert becomes the entity's id, so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UtxoModel entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UtxoModel entity) {
        // True only once an id is set, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing utxo_book rows for this entity.
        return true;
    }
}
