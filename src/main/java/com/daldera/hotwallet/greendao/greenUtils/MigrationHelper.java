/*
 * Upgrades the schema while keeping data. migrate first copies each existing table of the given
 * DAO classes into a table named with the _TEMP suffix, then drops and recreates all tables via
 * DaoMaster. It then copies back every column the new schema shares with the old one and drops the
 * temp table. The temp copies must exist before the drop step, because after it the old rows are
 * gone.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import android.database.Cursor;

import com.daldera.hotwallet.db.dao.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：每张表的数据先拷到临时表，重建所有表后拷回共有的列
 */
public class MigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";
    /**
     * Lazily created single instance; it holds no state, so migrate can run repeatedly through it.
     */
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig read from the DAO class describes the new schema: its table name and
            // properties with column names and Java types.
            DaoConfig config = new DaoConfig(db, daoClass);
            // Tables that don't exist yet are new in this schema; they are skipped here and
            // created empty below.
            if (tableExists(db, config.tablename)) {
                // Drops a temp table left behind by an earlier run that stopped partway, so CREATE
                // TABLE won't fail.
                db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + TEMP_SUFFIX + "\"");
                // CREATE TABLE AS SELECT copies the rows and column names but not keys or
                // constraints, which is enough for a temporary copy.
                db.execSQL("CREATE TABLE \"" + config.tablename + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                saved.add(config);
            }
        }
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        for (DaoConfig config : saved) {
            String temp = config.tablename + TEMP_SUFFIX;
            // Old column names come back lower-cased, and the comparison below lower-cases the new
            // names too, so column names that differ only in letter case still match.
            List<String> oldColumns = columnsOf(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Property property : config.properties) {
                String value;
                // Example: if utxo_book_TEMP lacks tx_index, the int property gets the literal 0
                // so the NOT NULL column accepts the row; a missing String column is skipped and
                // stays NULL.
                if (oldColumns.contains(property.columnName.toLowerCase())) {
                    value = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    // 新增的 NOT NULL 列取 0
                    value = "0";
                } else {
                    continue;
                }
                // Comma-joins the column list and the value list in the same order so they line up
                // pairwise.
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(property.columnName).append('"');
                select.append(value);
            }
            // When no column can be copied, the insert is skipped, but the temp table is still
            // dropped below.
            if (into.length() > 0) {
                // Example: INSERT INTO "utxo_book" ("_id","coin_address",...,"tx_index") SELECT
                // "_id","coin_address",...,0 FROM "utxo_book_TEMP".
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        // The table name is bound as a parameter; a count above zero means a table with that exact
        // name exists.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            List<String> columns = new ArrayList<>();
            for (String name : Arrays.asList(cursor.getColumnNames())) {
                columns.add(name.toLowerCase());
            }
            return columns;
        } finally {
            cursor.close();
        }
    }
}
