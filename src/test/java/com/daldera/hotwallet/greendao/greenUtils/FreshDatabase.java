/*
 * Resets the static database state before a test: every static field of DaoHelper is set to null
 * by reflection, then DaoManager's mDaoManager field, and then DaoManager.getInstance().init opens
 * the database for the given context.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Each Robolectric test is a new process start with a new data folder, but DaoManager and DaoHelper keep the
 * previous test's open database in static fields: forget them and open this test's database as the app's start does.
 */
public final class FreshDatabase {
    private FreshDatabase() {
    }

    public static void open(Context context) throws Exception {
        // f.set(null, null) works only for non-final static fields; an instance field would make
        // it throw, and so would a static final one.
        for (Field f : DaoHelper.class.getDeclaredFields()) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Field manager = DaoManager.class.getDeclaredField("mDaoManager");
        manager.setAccessible(true);
        manager.set(null, null);
        DaoManager.getInstance().init(context);
    }
}
