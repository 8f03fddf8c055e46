/*
 * Keeps one writable and one read-only SQLite handle, each shared by reference count, so several
 * callers can use the database and it is closed only when the last of them lets go. Callers pair
 * acquire(writable) with release(writable) of the same kind. acquire opens the handle lazily
 * through getWritableDatabase or getReadableDatabase, each of which opens under its own lock. The
 * read path opens the writable handle first, then a separate read-only connection on the same
 * file. close() does nothing, so release is the only way a handle gets closed.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public abstract class ReferenceCountedDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Each lock guards its own handle and count. The read path takes readLock and then writeLock
     * (through getWritableDatabase), so no code should take them in the opposite order.
     */
    private final Object writeLock = new Object();
    /**
     * volatile so that the unlocked null/isOpen check in the getters sees a handle that another
     * thread has published.
     */
    private volatile SQLiteDatabase writeDatabase;
    /**
     * Number of acquire(true) calls not yet released; it is reset to 0 whenever a fresh handle is
     * opened.
     */
    private volatile int writeCount = 0;
    private final Object readLock = new Object();
    private volatile SQLiteDatabase readDatabase;
    private volatile int readCount = 0;

    private final Context context;
    private final CursorFactory cursorFactory;
    private final String databaseName;
    private final int version;

    /**
     * Create a new DatabaseHelper.
     * The database won't actually be opened until acquire() is called.
     *
     * @param context to use to open or create the database
     * @param name of the database file
     * @param factory ignored; the default cursor factory is always used
     * @param version ignored; the database version is always 1
     */
    public ReferenceCountedDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, null, 1);
        this.context = context;
        // Kept in fields because getReadableDatabase opens its own connection outside the
        // superclass and checks its version against 1 itself.
        this.cursorFactory = null;
        this.databaseName = name;
        this.version = 1;
    }

    /**
     * Opens the database if needed and increments its reference count.
     * @param writable whether the writable or the read-only database is acquired
     * @return TRUE if successful, FALSE otherwise
     */
    public final boolean acquire(boolean writable) {
        if (writable) {
            try {
                // Opening and counting share the lock that release uses, so a concurrent release
                // cannot close the handle between the open and the increment.
                synchronized(this.writeLock) {
                    this.getWritableDatabase();
                    this.writeCount++;
                }
                return true;
            } catch (Exception ex) {
                return false;
            }
        } else {
            try {
                synchronized(this.readLock) {
                    this.getReadableDatabase();
                    this.readCount++;
                }
                return true;
            } catch (Exception ex) {
                // Failures here include the version mismatch thrown by getReadableDatabase; the
                // count is left unchanged.
                return false;
            }
        }
    }

    /**
     * Two acquire(true) calls give a count of 2: the first release leaves 1 and the handle open,
     * the second reaches 0 and closes it. Releasing a handle that is null or already closed only
     * resets its count and clears the field.
     */
    public final void release(boolean writable) {
        if (writable) {
            synchronized (this.writeLock) {
                boolean close = (this.writeDatabase == null || !this.writeDatabase.isOpen());
                if (!close) {
                    this.writeCount--;
                    // Testing <= rather than == also closes a handle opened by a direct getter
                    // call, whose count is still 0.
                    close = this.writeCount <= 0;
                }
                if (close) {
                    this.writeCount = 0;
                    if (this.writeDatabase != null) {
                        this.writeDatabase.close();
                    }
                    this.writeDatabase = null;
                }
            }
        } else {
            synchronized (this.readLock) {
                boolean close = (this.readDatabase == null || !this.readDatabase.isOpen());
                if (!close) {
                    this.readCount--;
                    close = this.readCount <= 0;
                }
                if (close) {
                    this.readCount = 0;
                    if (this.readDatabase != null) {
                        this.readDatabase.close();
                    }
                    this.readDatabase = null;
                }
            }
        }
    }

    @Override
    @Deprecated
    public void close() {
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Checked once without the lock for the common already-open case, then again inside it,
        // because another thread may have opened the handle while this one waited.
        if (this.readDatabase == null || !this.readDatabase.isOpen()) {
            synchronized (this.readLock) {
                if (this.readDatabase == null || !this.readDatabase.isOpen()) {
                    try {
                        // Opening the writable handle first lets SQLiteOpenHelper create or
                        // upgrade the file. If that fails, the read-only open below is still
                        // attempted.
                        this.getWritableDatabase();
                    } catch (SQLiteException e) {
                        //ignore
                    }
                    String path = context.getDatabasePath(this.databaseName).getPath();
                    this.readDatabase = SQLiteDatabase.openDatabase(path, this.cursorFactory, SQLiteDatabase.OPEN_READONLY);
                    // A read-only connection cannot run an upgrade, so any stored version other
                    // than 1 throws, and acquire turns that into false.
                    if (this.readDatabase.getVersion() != this.version) {
                        throw new SQLiteException("Can't upgrade read-only database from version " + this.readDatabase.getVersion() + " to " + this.version + ": " + path);
                    }
                    this.readCount = 0;
                    // onOpen is called by hand because this handle was opened outside
                    // SQLiteOpenHelper.
                    this.onOpen(this.readDatabase);
                }
            }
        }
        return this.readDatabase;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (this.writeDatabase == null || !this.writeDatabase.isOpen()) {
            synchronized (this.writeLock) {
                if (this.writeDatabase == null || !this.writeDatabase.isOpen()) {
                    this.writeCount = 0;
                    this.writeDatabase = super.getWritableDatabase();                  
                    // Write-ahead logging lets the separate read-only connection read while this
                    // one writes; enableWriteAheadLogging exists from API 11.
                    if (Build.VERSION.SDK_INT >= 11) {//Enable write-ahead logging
                        this.writeDatabase.enableWriteAheadLogging();
                    }
                }
            }
        }
        return this.writeDatabase;
    }
}
