/*
 * Maps ContactEntity objects to rows of contact_book for greenDAO. Properties fixes each field's
 * position, bindValues binds it at ordinal plus one, and readEntity reads it at cursor offset plus
 * ordinal. Every field is an object type, so any of them may be null and is then stored as SQL
 * NULL. After an insert, updateKeyAfterInsert copies the rowid into contatcId, which getKey and
 * hasKey then report to greenDAO for updates, deletes and identity caching.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.greendao.ContactEntity;

/**
 * DAO for table "contact_book": 联系人表 (address book contacts).
 */
public class ContactEntityDao extends AbstractDao<ContactEntity, Long> {

    public static final String TABLENAME = "contact_book";

    /**
     * Ordinals match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set; its column _id is the rowid alias
         * declared in createTable.
         */
        public final static Property ContatcId = new Property(0, Long.class, "contatcId", true, "_id");
        public final static Property Remark = new Property(1, String.class, "remark", false, "contact_remark");
        public final static Property CoinSymbol = new Property(2, String.class, "coinSymbol", false, "coin_symbol");
        public final static Property CoinID = new Property(3, String.class, "coinID", false, "coin_id");
        /**
         * Value is a String here and is stored as TEXT, so no numeric conversion happens on the
         * way in or out.
         */
        public final static Property Value = new Property(4, String.class, "value", false, "contact_value");
        public final static Property Address = new Property(5, String.class, "address", false, "contact_address");
    }

    public ContactEntityDao(DaoConfig config) {
        super(config);
    }

    public ContactEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false makes creation fail if contact_book already exists; DaoMaster's OpenHelper
        // passes false on a fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id keeps SQLite from handing out an id that an earlier, deleted row
        // had.
        db.execSQL("CREATE TABLE " + constraint + "\"contact_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: contatcId
                "\"contact_remark\" TEXT," + // 1: remark
                "\"coin_symbol\" TEXT," + // 2: coinSymbol
                "\"coin_id\" TEXT," + // 3: coinID
                "\"contact_value\" TEXT," + // 4: value
                "\"contact_address\" TEXT);"); // 5: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"contact_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactEntity entity) {
        // This is required before binding because null fields are skipped below; without it, a
        // reused statement would still carry the previous contact's values for those parameters.
        stmt.clearBindings();

        Long contatcId = entity.getContatcId();
        // With no id set, parameter 1 stays NULL and SQLite picks the next _id on insert.
        if (contatcId != null) {
            stmt.bindLong(1, contatcId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }

        String coinSymbol = entity.getCoinSymbol();
        if (coinSymbol != null) {
            stmt.bindString(3, coinSymbol);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(4, coinID);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactEntity entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's Database wrapper; any column
        // change must be made in both.
        stmt.clearBindings();

        Long contatcId = entity.getContatcId();
        if (contatcId != null) {
            stmt.bindLong(1, contatcId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }

        String coinSymbol = entity.getCoinSymbol();
        if (coinSymbol != null) {
            stmt.bindString(3, coinSymbol);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(4, coinID);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from the first of this entity's columns, which begin at offset; a
        // NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactEntity readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset plus i, so with offset 4 the address (ordinal
        // 5) comes from cursor column 9.
        return new ContactEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contatcId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remark
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coinSymbol
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coinID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // address
        );
    }

    @Override
    public void readEntity(Cursor cursor, ContactEntity entity, int offset) {
        // Overwrites every field of an entity greenDAO already holds, in the same column order as
        // the constructor call above.
        entity.setContatcId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemark(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoinSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoinID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactEntity entity, long rowId) {
        // Saves the rowid into the entity so later updates by key reach the new row; here _id
        // equals the rowid.
        entity.setContatcId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactEntity entity) {
        // Tolerates a null entity by returning a null key.
        return entity != null ? entity.getContatcId() : null;
    }

    @Override
    public boolean hasKey(ContactEntity entity) {
        // Calls getContatcId on the argument directly, so entity must not be null.
        return entity.getContatcId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows in-place updates and refreshes through the three-argument readEntity.
        return true;
    }
}
