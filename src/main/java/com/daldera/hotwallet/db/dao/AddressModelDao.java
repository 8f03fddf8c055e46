/*
 * Maps AddressModel objects to rows of the coin_address_book table and back for greenDAO.
 * Properties fixes each field's ordinal, and bindValues, readEntity and createTable all follow
 * that order: a field's parameter index is its ordinal plus one, and its cursor column is offset
 * plus ordinal. On insert, greenDAO binds the entity and SQLite assigns _id when addressId is
 * null. updateKeyAfterInsert then stores the new rowid, and getKey and hasKey let later updates
 * and deletes find the row by that id.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.greendao.AddressModel;

/**
 * DAO for table "coin_address_book": 观察地址表 (watched addresses).
 */
public class AddressModelDao extends AbstractDao<AddressModel, Long> {

    public static final String TABLENAME = "coin_address_book";

    /**
     * Ordinals match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key. Only AddressId sets it, and its column _id is
         * the one readKey, getKey and updateKeyAfterInsert work with.
         */
        public final static Property AddressId = new Property(0, Long.class, "addressId", true, "_id");
        public final static Property CoinID = new Property(1, String.class, "coinID", false, "coin_id");
        public final static Property Address = new Property(2, String.class, "address", false, "coin_address");
        /**
         * Value, Number, CheckState and PushState have primitive types, so they can never be null
         * in Java, and they map to NOT NULL columns in createTable.
         */
        public final static Property Value = new Property(3, double.class, "value", false, "coin_value");
        public final static Property Status = new Property(4, String.class, "status", false, "address_status");
        public final static Property Remark = new Property(5, String.class, "remark", false, "address_remark");
        public final static Property Number = new Property(6, int.class, "number", false, "address_number");
        public final static Property CheckState = new Property(7, int.class, "checkState", false, "check_state");
        public final static Property PushState = new Property(8, int.class, "pushState", false, "push_state");
        public final static Property WalletID = new Property(9, String.class, "walletID", false, "wallet_id");
    }

    public AddressModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The two-argument form keeps a reference to the session that builds the DAO.
     */
    public AddressModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the SQLite rowid and the id of a
        // deleted row is never handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"coin_address_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: addressId
                "\"coin_id\" TEXT," + // 1: coinID
                "\"coin_address\" TEXT," + // 2: address
                "\"coin_value\" REAL NOT NULL," + // 3: value
                "\"address_status\" TEXT," + // 4: status
                "\"address_remark\" TEXT," + // 5: remark
                "\"address_number\" INTEGER NOT NULL," + // 6: number
                "\"check_state\" INTEGER NOT NULL," + // 7: checkState
                "\"push_state\" INTEGER NOT NULL," + // 8: pushState
                "\"wallet_id\" TEXT);"); // 9: walletID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"coin_address_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressModel entity) {
        // Clearing first matters because greenDAO reuses compiled statements. A null field below
        // is simply skipped, and without this call that parameter would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();

        Long addressId = entity.getAddressId();
        // A null addressId leaves parameter 1 unbound (NULL), so an insert gets a fresh _id from
        // SQLite.
        if (addressId != null) {
            stmt.bindLong(1, addressId);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        // Primitive fields are bound unconditionally; parameter 4 is ordinal 3 plus one, which is
        // coin_value.
        stmt.bindDouble(4, entity.getValue());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getNumber());
        stmt.bindLong(8, entity.getCheckState());
        stmt.bindLong(9, entity.getPushState());

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(10, walletID);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, done through greenDAO's Database wrapper; both
     * must be kept in step when a column is added or reordered.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressModel entity) {
        stmt.clearBindings();

        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(1, addressId);
        }

        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(2, coinID);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        stmt.bindDouble(4, entity.getValue());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getNumber());
        stmt.bindLong(8, entity.getCheckState());
        stmt.bindLong(9, entity.getPushState());

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(10, walletID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the cursor, and offset is where that slice
        // starts, so with offset 5 the key is read from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressModel readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; for example, offset 2 reads coin_address
        // from cursor column 4. Nullable columns check isNull so SQL NULL becomes Java null, while
        // the NOT NULL numeric columns are read directly.
        return new AddressModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // addressId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coinID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
                cursor.getDouble(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
                cursor.getInt(offset + 6), // number
                cursor.getInt(offset + 7), // checkState
                cursor.getInt(offset + 8), // pushState
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // walletID
        );
    }

    @Override
    public void readEntity(Cursor cursor, AddressModel entity, int offset) {
        // Refills an entity greenDAO already holds, in place; the column order must match the
        // constructor form above.
        entity.setAddressId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoinID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.getDouble(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumber(cursor.getInt(offset + 6));
        entity.setCheckState(cursor.getInt(offset + 7));
        entity.setPushState(cursor.getInt(offset + 8));
        entity.setWalletID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressModel entity, long rowId) {
        // Stores the rowid SQLite assigned so the caller's object now carries its _id; because _id
        // aliases the rowid, the two are equal.
        entity.setAddressId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressModel entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getAddressId() : null;
    }

    @Override
    public boolean hasKey(AddressModel entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getAddressId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows and refresh entities in place through the
        // three-argument readEntity.
        return true;
    }
}
