/*
 * Maps MixedModel objects to the mixed_param_book table, where each row holds an optional long id
 * and three exchange-rate doubles. The _id column is SQLite's INTEGER PRIMARY KEY, so inserting an
 * entity without an id lets the database choose one. updateKeyAfterInsert then writes that number
 * back into the entity. Bind positions and cursor offsets follow the column order of createTable.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.greendao.MixedModel;

/** 
 * DAO for table "mixed_param_book".
*/
public class MixedModelDao extends AbstractDao<MixedModel, Long> {

    public static final String TABLENAME = "mixed_param_book";

    /**
     * Properties of entity MixedModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RmbRate = new Property(1, double.class, "rmbRate", false, "rmb_rate");
        public final static Property YenRate = new Property(2, double.class, "yenRate", false, "yen_rate");
        public final static Property WonRate = new Property(3, double.class, "wonRate", false, "won_rate");
    }


    public MixedModelDao(DaoConfig config) {
        super(config);
    }
    
    public MixedModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // rmb_rate is UNIQUE, so inserting a second row with the same rmbRate, for example two
        // rows both at 6.5, breaks the constraint; a null id makes SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"mixed_param_book\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"rmb_rate\" REAL NOT NULL UNIQUE ," + // 1: rmbRate
                "\"yen_rate\" REAL NOT NULL ," + // 2: yenRate
                "\"won_rate\" REAL NOT NULL );"); // 3: wonRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mixed_param_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MixedModel entity) {
        // A null id is left unbound as NULL, and the INTEGER PRIMARY KEY column turns that into a
        // fresh row id; the three doubles are always bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getRmbRate());
        stmt.bindDouble(3, entity.getYenRate());
        stmt.bindDouble(4, entity.getWonRate());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MixedModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getRmbRate());
        stmt.bindDouble(3, entity.getYenRate());
        stmt.bindDouble(4, entity.getWonRate());
    }

    @Override
    public Long getKey(MixedModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MixedModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public MixedModel readEntity(Cursor cursor, int offset) {
        MixedModel entity = new MixedModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // rmbRate
            cursor.getDouble(offset + 2), // yenRate
            cursor.getDouble(offset + 3) // wonRate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MixedModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRmbRate(cursor.getDouble(offset + 1));
        entity.setYenRate(cursor.getDouble(offset + 2));
        entity.setWonRate(cursor.getDouble(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MixedModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

}
