/*
 * greenDAO mapping between AddressBookModel and the address_book table. Each bind position is the
 * property ordinal plus one, so the ordinals, the createTable columns, the bind calls and the
 * cursor offsets must all change together. AbstractDao calls bindValues for writes, readEntity and
 * readKey for queries, and updateKeyAfterInsert to copy a new row id back into the entity.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.db.AddressBookModel;

/**
 * DAO for table "address_book": 币种类型表 (address book coin types).
 */
public class AddressBookModelDao extends AbstractDao<AddressBookModel, Long> {

    public static final String TABLENAME = "address_book";

    /**
     * Ordinals match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact_cointype = new Property(1, String.class, "contact_cointype", false, "contact_cointype");
    }

    public AddressBookModelDao(DaoConfig config) {
        super(config);
    }

    public AddressBookModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating an existing table succeeds instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"address_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"contact_cointype\" TEXT);"); // 1: contact_cointype
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"address_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressBookModel entity) {
        // Clearing first stops a value bound for an earlier entity from remaining when this
        // entity's field is null; an unbound parameter is NULL in SQLite.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT chooses the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_cointype = entity.getContact_cointype();
        if (contact_cointype != null) {
            stmt.bindString(2, contact_cointype);
        }
    }

    /**
     * Same binding for greenDAO's own statement type; both bindValues versions must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressBookModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_cointype = entity.getContact_cointype();
        if (contact_cointype != null) {
            stmt.bindString(2, contact_cointype);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, at offset 3 the
        // id is column 3 and contact_cointype is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressBookModel readEntity(Cursor cursor, int offset) {
        return new AddressBookModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contact_cointype
        );
    }

    @Override
    public void readEntity(Cursor cursor, AddressBookModel entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_cointype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressBookModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite row id is the key itself, so it becomes
        // the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressBookModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AddressBookModel entity) {
        // False until an id is set, for example by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
