/*
 * Base class giving each manager a DaoSession and DaoManager taken from the DaoManager singleton,
 * plus generic wrappers over greenDAO session operations. Most wrappers catch exceptions, log
 * them, and report failure through a false or null return. QueryById and getTablename let
 * exceptions propagate. Multi-object writes run inside one session transaction, so an exception in
 * any element rolls back the whole batch before it is caught and logged.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import android.util.Log;

import com.daldera.hotwallet.db.dao.DaoSession;
import com.daldera.hotwallet.utils.AppLog;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class BaseDao<T> {
    public static final String TAG = BaseDao.class.getSimpleName();
    /**
     * Passed to DaoManager.setDebug each time a manager is constructed.
     */
    public static final boolean DUBUG = false;
    public DaoSession daoSession;
    public DaoManager manager;


    /**
     * The manager must be obtained before the session, since the session comes from it.
     */
    public BaseDao() {
        manager = DaoManager.getInstance();
        daoSession = manager.getDaoSession();
        manager.setDebug(DUBUG);
    }

    public void CloseDataBase(){
        manager.closeDataBase();
    }

    /**
     * Returns null, not an empty list, when the DAO lookup or load throws. clsStr must be the
     * entity class of T, because the cast is unchecked.
     */
    public List<T> QueryAll(Class<?> clsStr) {
        List<T> objList = null;
        try {
            AbstractDao<T, ?> tDao = (AbstractDao<T, ?>) daoSession.getDao(clsStr);
            objList = tDao.loadAll();
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return objList;
    }

    /**
     * Loads by SQLite row id. Lookup or load failures are not caught.
     */
    public T QueryById(long id, Class<?> clsStr) {
        T obj = null;
        AbstractDao<T, ?> tDao = (AbstractDao<T, ?>) daoSession.getDao(clsStr);
        obj = tDao.loadByRowId(id);
        return obj;
    }

    /**
     * greenDAO appends where to the DAO's select-all statement, so it must include its own WHERE
     * keyword. params bind to its ? placeholders. Returns null when the DAO is missing or an
     * exception is logged.
     */
    public List<T> QueryObject(Class<?> cls, String where, String... params) {
        List<T> list = null;
        try {
            AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getDao(cls);
            if (dao == null) {
                return null;
            } else {
                list = dao.queryRaw(where, params);
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.toString());
        }
        return list;
    }

    public void clear() {
        daoSession.clear();
    }

    /**
     * Returns true unless the session delete throws.
     */
    public boolean deleteAll(Class<?> cls) {
        boolean bl = true;
        try {
            manager.getDaoSession().deleteAll(cls);
        } catch (Exception ex) {
            bl = false;
            AppLog.e(TAG, ex.toString());
        }
        return bl;
    }

    /**
     * Returns false for a null or empty list and when the transaction throws. The deletes are
     * all-or-nothing.
     */
    public boolean deleteMultObject(final List<T> objects, Class<?> cls) {
        if (objects == null || objects.isEmpty())
            return false;
        boolean bl = true;
        try {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (T obj : objects) {
                        daoSession.delete(obj);
                    }
                }
            });
        } catch (Exception ex) {
            bl = false;
            Log.e(TAG, ex.toString());
        }
        return bl;
    }

    public void deleteObject(T object) {
        try {
            daoSession.delete(object);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.toString());
        }
    }

    public String getTablename(Class<?> cls) {
        String tbn = daoSession.getDao(cls).getTablename();
        return tbn;
    }

    /**
     * Uses insertOrReplace, so an object whose key already exists replaces that row instead of
     * failing. Returns false for null or empty input.
     */
    public boolean insertMultObject(final List<T> objects) {
        if (objects == null || objects.isEmpty())
            return false;
        boolean bl = true;
        try {
            manager.getDaoSession().runInTx(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (T obj : objects) {
                                manager.getDaoSession()
                                        .insertOrReplace(obj);
                            }
                        }
                    });
        } catch (Exception ex) {
            bl = false;
            AppLog.e(TAG, ex.toString());
        }
        return bl;
    }

    /**
     * index stays -1 when insert throws, so both the catch and the -1 check lead to false.
     */
    public boolean insertObject(T object) {
        long index = -1;
        boolean bl = true;
        try {
            index = manager.getDaoSession().insert(object);
        } catch (Exception ex) {
            bl = false;
            AppLog.e(TAG, ex.toString());
        }
        if (index == -1) {
            bl = false;
        }
        return bl;
    }

    /**
     * Same result rules as insertObject, except that an existing key is replaced.
     */
    public boolean insertOrReplaceObjec(T object) {
        long index = -1;
        boolean bl = true;
        try {
            index = manager.getDaoSession().insertOrReplace(object);
        } catch (Exception ex) {
            bl = false;
            AppLog.e(TAG, ex.toString());
        }
        if (index == -1) {
            bl = false;
        }
        return bl;
    }

    /**
     * Failures are only logged. Callers get no signal that the batch was rolled back.
     */
    public void updateMultObject(final List<T> objects, Class<?> cls) {
        if (objects == null || objects.isEmpty())
            return;
        try {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (T obj : objects) {
                        daoSession.update(obj);
                    }
                }
            });
        } catch (Exception ex) {
            AppLog.e(TAG,ex.toString());
        }
    }

    /**
     * A null object is ignored, and update errors are only logged.
     */
    public void updateObject(T object) {
        if (object == null) {
            return;
        }
        try {
            manager.getDaoSession().update(object);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.toString());
        }
    }
}
