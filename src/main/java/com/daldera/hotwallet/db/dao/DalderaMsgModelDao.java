/*
 * Stores rows keyed by a String the caller supplies, walletID, rather than by a number SQLite
 * assigns. Properties fixes each field's ordinal: bindValues binds field i at parameter i plus
 * one, and readEntity reads it at cursor offset plus i. The key sits at ordinal 4 rather than
 * first, so readKey reads it from offset plus 4. Because SQLite never generates this key,
 * updateKeyAfterInsert ignores the rowid and returns the entity's own walletID, so the entity must
 * carry one before it is inserted.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.daldera.hotwallet.greendao.DalderaMsgModel;

/**
 * DAO for table "daldera_msg_book": 冷钱包账户表 (cold wallet accounts), keyed by wallet_id.
 */
public class DalderaMsgModelDao extends AbstractDao<DalderaMsgModel, String> {

    public static final String TABLENAME = "daldera_msg_book";

    /**
     * Ordinals match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property WalletAccount = new Property(0, String.class, "walletAccount", false, "wallet_account");
        public final static Property DalderaID = new Property(1, String.class, "dalderaID", false, "daldera_id");
        public final static Property VersionName = new Property(2, String.class, "versionName", false, "version_name");
        public final static Property ColdModel = new Property(3, String.class, "coldModel", false, "cold_model");
        /**
         * The primary-key flag is set on this property, not on the first one. It is the fifth
         * column, and its ordinal 4 is what readKey adds to the offset.
         */
        public final static Property WalletID = new Property(4, String.class, "walletID", true, "wallet_id");
        public final static Property VersionBuild = new Property(5, String.class, "versionBuild", false, "version_build");
        /**
         * CheckState and Batch are primitive ints stored in NOT NULL INTEGER columns, so they are
         * bound and read without null checks.
         */
        public final static Property CheckState = new Property(6, int.class, "checkState", false, "check_state");
        public final static Property DalderaOS = new Property(7, String.class, "dalderaOS", false, "daldera_os");
        public final static Property AbstractCn = new Property(8, String.class, "abstractCn", false, "abstract_cn");
        public final static Property AbstractEn = new Property(9, String.class, "abstractEn", false, "abstract_en");
        /**
         * Batch's column name equals its Java name; as the last column, ordinal 10, it is bound at
         * parameter 11.
         */
        public final static Property Batch = new Property(10, int.class, "batch", false, "batch");
    }

    public DalderaMsgModelDao(DaoConfig config) {
        super(config);
    }

    public DalderaMsgModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false makes the statement fail if the table already exists; passing true turns
        // it into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // wallet_id is a TEXT primary key with NOT NULL and no AUTOINCREMENT, so SQLite enforces
        // one row per walletID, and a plain insert of a duplicate walletID fails on the
        // primary-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"daldera_msg_book\" (" +
                "\"wallet_account\" TEXT," + // 0: walletAccount
                "\"daldera_id\" TEXT," + // 1: dalderaID
                "\"version_name\" TEXT," + // 2: versionName
                "\"cold_model\" TEXT," + // 3: coldModel
                "\"wallet_id\" TEXT PRIMARY KEY NOT NULL," + // 4: walletID
                "\"version_build\" TEXT," + // 5: versionBuild
                "\"check_state\" INTEGER NOT NULL," + // 6: checkState
                "\"daldera_os\" TEXT," + // 7: dalderaOS
                "\"abstract_cn\" TEXT," + // 8: abstractCn
                "\"abstract_en\" TEXT," + // 9: abstractEn
                "\"batch\" INTEGER NOT NULL);"); // 10: batch
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"daldera_msg_book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DalderaMsgModel entity) {
        // Clearing is needed because each null field below is skipped; on a reused statement the
        // skipped parameters would otherwise keep the previous entity's values.
        stmt.clearBindings();

        String walletAccount = entity.getWalletAccount();
        if (walletAccount != null) {
            stmt.bindString(1, walletAccount);
        }

        String dalderaID = entity.getDalderaID();
        if (dalderaID != null) {
            stmt.bindString(2, dalderaID);
        }

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }

        String coldModel = entity.getColdModel();
        if (coldModel != null) {
            stmt.bindString(4, coldModel);
        }

        String walletID = entity.getWalletID();
        // If walletID is null, parameter 5 stays NULL and the insert fails on the NOT NULL primary
        // key; nothing in this method supplies a value.
        if (walletID != null) {
            stmt.bindString(5, walletID);
        }

        String versionBuild = entity.getVersionBuild();
        if (versionBuild != null) {
            stmt.bindString(6, versionBuild);
        }
        // checkState is a primitive int, so it is always bound; bindLong widens it to long.
        stmt.bindLong(7, entity.getCheckState());

        String dalderaOS = entity.getDalderaOS();
        if (dalderaOS != null) {
            stmt.bindString(8, dalderaOS);
        }

        String abstractCn = entity.getAbstractCn();
        if (abstractCn != null) {
            stmt.bindString(9, abstractCn);
        }

        String abstractEn = entity.getAbstractEn();
        if (abstractEn != null) {
            stmt.bindString(10, abstractEn);
        }
        // batch goes to parameter 11, the last placeholder, matching ordinal 10.
        stmt.bindLong(11, entity.getBatch());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DalderaMsgModel entity) {
        // Same steps as the SQLiteStatement overload, done through greenDAO's Database wrapper;
        // both must change together.
        stmt.clearBindings();

        String walletAccount = entity.getWalletAccount();
        if (walletAccount != null) {
            stmt.bindString(1, walletAccount);
        }

        String dalderaID = entity.getDalderaID();
        if (dalderaID != null) {
            stmt.bindString(2, dalderaID);
        }

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }

        String coldModel = entity.getColdModel();
        if (coldModel != null) {
            stmt.bindString(4, coldModel);
        }

        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(5, walletID);
        }

        String versionBuild = entity.getVersionBuild();
        if (versionBuild != null) {
            stmt.bindString(6, versionBuild);
        }
        stmt.bindLong(7, entity.getCheckState());

        String dalderaOS = entity.getDalderaOS();
        if (dalderaOS != null) {
            stmt.bindString(8, dalderaOS);
        }

        String abstractCn = entity.getAbstractCn();
        if (abstractCn != null) {
            stmt.bindString(9, abstractCn);
        }

        String abstractEn = entity.getAbstractEn();
        if (abstractEn != null) {
            stmt.bindString(10, abstractEn);
        }
        stmt.bindLong(11, entity.getBatch());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the fifth column of this entity's slice, so it is read at offset plus 4; with
        // offset 0 that is cursor column 4, wallet_id.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    public DalderaMsgModel readEntity(Cursor cursor, int offset) {
        // Reads each field at offset plus its ordinal; for example, with offset 11, batch comes
        // from cursor column 21.
        return new DalderaMsgModel(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // walletAccount
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dalderaID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // versionName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coldModel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // walletID
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // versionBuild
                cursor.getInt(offset + 6), // checkState
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dalderaOS
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // abstractCn
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // abstractEn
                cursor.getInt(offset + 10) // batch
        );
    }

    @Override
    public void readEntity(Cursor cursor, DalderaMsgModel entity, int offset) {
        // Refreshes an entity greenDAO already holds, column by column in constructor order; the
        // key field is overwritten too.
        entity.setWalletAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDalderaID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColdModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWalletID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersionBuild(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheckState(cursor.getInt(offset + 6));
        entity.setDalderaOS(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAbstractCn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAbstractEn(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBatch(cursor.getInt(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(DalderaMsgModel entity, long rowId) {
        // rowId is ignored because, with a TEXT primary key, the SQLite rowid is a separate
        // number; the key returned is the walletID the entity already carried.
        return entity.getWalletID();
    }

    @Override
    public String getKey(DalderaMsgModel entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getWalletID() : null;
    }

    @Override
    public boolean hasKey(DalderaMsgModel entity) {
        // Calls the getter on entity directly, so a null entity throws a NullPointerException.
        return entity.getWalletID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits updates and in-place refreshes through the three-argument readEntity.
        return true;
    }
}
