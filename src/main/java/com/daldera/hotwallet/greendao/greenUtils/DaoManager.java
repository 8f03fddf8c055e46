/*
 * Owns one chain of database objects: a helper opened on the fixed file name, a DaoMaster built
 * over its writable database, and a DaoSession created from that master. Each layer is created
 * lazily by the getter above it. Calling getDaoSession alone is therefore enough: it asks for the
 * master, which asks for the writable database, which calls init with the application context when
 * no helper exists yet. closeDataBase tears the chain down so that the next getter call rebuilds
 * it.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.db.dao.DaoMaster;
import com.daldera.hotwallet.db.dao.DaoSession;

public class DaoManager {
    private static final String DB_NAME = "daldera_hot_wallet.db";
    public static final boolean ENCRYPTED = true;

    private static DaoManager mDaoManager = null;
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private MyOpenHelper mDevOpenHelper;

    private Context context;

    private DaoManager() {
        super();
    }

    /**
     * 获取单例引用
     */
    public static DaoManager getInstance() {
        // Double-checked creation under the class lock yields one instance for the process.
        if (mDaoManager == null) {
            synchronized (DaoManager.class) {
                if (mDaoManager == null) {
                    mDaoManager = new DaoManager();
                }
            }
        }
        return mDaoManager;
    }

    /**
     * 关闭DaoSession
     */
    public void closeDaoSession() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDataBase() {
        // The helper is closed before the session is cleared. The master is dropped last, so the
        // next getDaoMaster call builds a fresh one on a newly created helper.
        closeHelper();
        closeDaoSession();
        mDaoMaster = null;
    }


    /**
     * 关闭帮助类
     */
    public void closeHelper() {
        if (mDevOpenHelper != null) {
            mDevOpenHelper.close();
            mDevOpenHelper = null;
        }
    }

    /**
     * 获取DaoMaster
     */
    public DaoMaster getDaoMaster() {
        // Obtains the database through getWritableDatabase, which runs init when the helper is null.
        if (mDaoMaster == null) {
            synchronized (DaoManager.class) {
                if (mDaoMaster == null) {
                    mDaoMaster = new DaoMaster(getWritableDatabase());
                }
            }
        }
        return mDaoMaster;
    }

    /**
     * 获取DaoSession
     */
    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            synchronized (DaoManager.class) {
                mDaoSession = getDaoMaster().newSession();
            }
        }
        return mDaoSession;
    }

    /**
     * 获取可读数据库
     */
    public SQLiteDatabase getReadableDatabase() {
        if (mDevOpenHelper == null) {
            // Falls back to the application context, so reads work even when init was never called
            // explicitly.
            init(BaseApplicationLike.getAppContext());
        }
        return mDevOpenHelper.getReadableDatabase();
    }

    /**
     * 获取可写数据库
     */
    public SQLiteDatabase getWritableDatabase() {
        if (mDevOpenHelper == null) {
            init(BaseApplicationLike.getAppContext());
        }
        return mDevOpenHelper.getWritableDatabase();
    }


    /**
     * 初始化上下文和数据库名
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        mDevOpenHelper = new MyOpenHelper(context, DB_NAME, null);

    }

    public void setDebug(boolean flag) {
        // These are static greenDAO flags, so the setting turns SQL and value logging on or off
        // for every query builder in the process.
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

}
