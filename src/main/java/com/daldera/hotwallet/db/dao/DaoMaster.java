/*
 * Ties the DAOs together. The constructor registers one config per DAO class, and newSession turns
 * those configs into a session of DAOs that share one database. OpenHelper builds every table
 * through createAllTables when the database file is new. SCHEMA_VERSION is handed to both the
 * master and the open helper, so raising it makes the helper take its upgrade path on the next
 * open.
 */
package com.daldera.hotwallet.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the greenDAO schema: registers the eleven DAOs, creates and drops their tables and
 * opens sessions. MyOpenHelper treats version 1 as the old schema.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to DatabaseOpenHelper; when a stored database has a lower version, the
     * helper's upgrade path runs instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates the tables of all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE; with ifNotExists false, the first table that already
        // exists throws and the tables after it are not created.
        AddressBookModelDao.createTable(db, ifNotExists);
        AddressModelDao.createTable(db, ifNotExists);
        CoinMessageModelDao.createTable(db, ifNotExists);
        DalderaMsgModelDao.createTable(db, ifNotExists);
        ContactEntityDao.createTable(db, ifNotExists);
        MarketEntityDao.createTable(db, ifNotExists);
        MixedModelDao.createTable(db, ifNotExists);
        MonitorAddModelDao.createTable(db, ifNotExists);
        TxRecordModelDao.createTable(db, ifNotExists);
        UserBehaveModelDao.createTable(db, ifNotExists);
        UtxoModelDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Passing ifExists false makes the first missing table throw, which stops the remaining
        // drops.
        AddressBookModelDao.dropTable(db, ifExists);
        AddressModelDao.dropTable(db, ifExists);
        CoinMessageModelDao.dropTable(db, ifExists);
        DalderaMsgModelDao.dropTable(db, ifExists);
        ContactEntityDao.dropTable(db, ifExists);
        MarketEntityDao.dropTable(db, ifExists);
        MixedModelDao.dropTable(db, ifExists);
        MonitorAddModelDao.dropTable(db, ifExists);
        TxRecordModelDao.dropTable(db, ifExists);
        UserBehaveModelDao.dropTable(db, ifExists);
        UtxoModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so both constructors go
        // through the same registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession clones the config of each of these classes.
        registerDaoClass(AddressBookModelDao.class);
        registerDaoClass(AddressModelDao.class);
        registerDaoClass(CoinMessageModelDao.class);
        registerDaoClass(DalderaMsgModelDao.class);
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(MarketEntityDao.class);
        registerDaoClass(MixedModelDao.class);
        registerDaoClass(MonitorAddModelDao.class);
        registerDaoClass(TxRecordModelDao.class);
        registerDaoClass(UserBehaveModelDao.class);
        registerDaoClass(UtxoModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session a row loaded twice by key comes
        // back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to skip
        // per-session caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables on first open; upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because no table should exist yet on a fresh database, so a clash
            // surfaces as an error.
            createAllTables(db, false);
        }
    }
}
