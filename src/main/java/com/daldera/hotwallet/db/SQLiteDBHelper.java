/*
 * Manages bic_table.db, which holds a contact list table and a transaction record table; the
 * column names are public constants for the code that queries them. On first open onCreate builds
 * both tables. On a version increase onUpgrade drops only the contact table and re-runs the create
 * statements. Because both creates use IF NOT EXISTS, an upgrade leaves tx_record and its rows as
 * they were, while contact_list comes back empty.
 */
package com.daldera.hotwallet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "bic_table.db";
    /**
     * Raising this value triggers onUpgrade on existing installs, which empties the contact table;
     * e.g. moving from 19 to 20 keeps every tx_record row but deletes all contacts.
     */
    public static final int version = 19;

    public SQLiteDBHelper(Context ctx) {
        //context, database name, null, database version
        super(ctx, DB_NAME, null, version);
    }

    /**
     * 联系人表
     */
    public final static String CONTACT_TABLE = "contact_list";
    /**
     * Auto-increment integer primary key, so SQLite assigns each new contact a fresh id.
     */
    public final static String CONTACT_ID = "contact_id" ;//联系人id
    public final static String CONTACT_NAME = "contact_name";//联系人名字
    public final static String CONTACT_COINSTATUS = "contact_coinstatus";//联系人状态
    public final static String CONTACT_COIN_AMOUNT = "contact_coin_amount";//数量
    public final static String CONTACT_ADDRESS = "contact_address";//接受地址
    public final static String CONTACT_COINTYPE = "contact_cointype";//币种类型

    /**
     * 交易记录表
     */
    public final static String TX_RECORD_TABLE = "tx_record";
    /**
     * Not a primary key or unique column; the schema lets the same tx_id appear in several rows.
     */
    public static final String TX_RECORD_ID = "tx_id";//交易id
    public static final String TX_RECORD_HEIGHT = "tx_height";//区块高度
    public static final String TX_RECORD_STATUS = "tx_status";//交易状态
    public static final String TX_RECORD_TIME = "tx_time";//交易时间
    public static final String TX_RECORD_TYPE = "tx_type";//交易类型
    public static final String TX_RECORD_ADDRESS = "tx_out_address";//转出地址(钱包地址)
    public static final String TX_RECORD_VALUE = "tx_out_value";//转出金额
    public static final String TX_RECORD_IN_ADDRESS = "tx_in_address";//转入地址
    public static final String TX_RECORD_IN_VALUE = "tx_in_value";//转入金额
    public static final String TX_RECORD_TOTAL = "tx_total";//交易总金额
    /**
     * Stored as REAL, the only floating-point column; the other amounts are kept as text.
     */
    public static final String TX_RECORD_FEE = "tx_fee";//交易手续费
    public static final String TX_RECORD_IS_COIN = "tx_iscoin";//区分主币、代币交易
    public static final String TX_RECORD_ASSETID = "tx_assetid";//代币合约地址
    public static final String TX_RECORD_RAWTX = "tx_rawtx";//交易体，交易成功未确认前，被覆盖的交易记录能再次发送
    public static final String TX_TOKEN_VALUE = "tx_tokenvalue";//代币类型交易的代币金额
    public static final String TX_TYPE_INSERT = "tx_insert_type";//insert 类型
    public static final String TX_RECORD_ASSETTYPE = "tx_assettype";//合约类型（代币）

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper routes lower target versions to onDowngrade, so this check holds
        // whenever onUpgrade is called.
        if (newVersion > oldVersion) {
            modify(db);
        }
    }

    /**
     * 新建所有表
     */
    private void createTables(SQLiteDatabase db) {
        // SQLite ignores the lengths in VARCHAR(n) and stores text of any length; these columns
        // simply get text affinity.
        StringBuilder sBuilder = new StringBuilder();
        //联系人表
        sBuilder.append("CREATE TABLE IF NOT EXISTS ")
                .append(CONTACT_TABLE)
                .append("(")
                .append(CONTACT_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,")
                .append(CONTACT_NAME).append(" VARCHAR(50),")
                .append(CONTACT_COINSTATUS).append(" INTEGER,")
                .append(CONTACT_COIN_AMOUNT).append(" VARCHAR(50),")
                .append(CONTACT_ADDRESS).append(" VARCHAR(800),")
                .append(CONTACT_COINTYPE).append(" VARCHAR(20)")
                .append(")");
        db.execSQL(sBuilder.toString());

        //交易记录表
        StringBuilder sBuilder1 = new StringBuilder();
        // A schema change to tx_record needs its own migration, because modify never drops this
        // table and CREATE IF NOT EXISTS skips an existing one.
        sBuilder1.append("CREATE TABLE IF NOT EXISTS ")
                .append(TX_RECORD_TABLE)
                .append("(")
                .append(TX_RECORD_ID).append(" VARCHAR,")
                .append(TX_RECORD_HEIGHT).append(" VARCHAR(50),")
                .append(TX_RECORD_STATUS).append(" INTEGER,")
                .append(TX_RECORD_TIME).append(" VARCHAR(50),")
                .append(TX_RECORD_TYPE).append(" VARCHAR(50),")
                .append(TX_RECORD_ADDRESS).append(" VARCHAR,")
                .append(TX_RECORD_VALUE).append(" VARCHAR(50),")
                .append(TX_RECORD_IN_ADDRESS).append(" VARCHAR,")
                .append(TX_RECORD_IN_VALUE).append(" VARCHAR(50),")
                .append(TX_RECORD_TOTAL).append(" VARCHAR(50),")
                .append(TX_RECORD_FEE).append(" REAL,")
                .append(TX_RECORD_IS_COIN).append(" INTEGER,")
                .append(TX_RECORD_ASSETID).append(" VARCHAR(50),")
                .append(TX_RECORD_RAWTX).append(" VARCHAR(10000),")
                .append(TX_TOKEN_VALUE).append(" VARCHAR(50),")
                .append(TX_TYPE_INSERT).append(" INTEGER,")
                .append(TX_RECORD_ASSETTYPE).append(" VARCHAR(50)")
                .append(")");
        db.execSQL(sBuilder1.toString());
    }

    /**
     * 删除SQL数据库表
     */
    private void removeTables(SQLiteDatabase db) {
        //联系人表
        db.execSQL("DROP TABLE IF EXISTS " + CONTACT_TABLE);
    }

    /**
     * 删除表再新建（版本变化导致升级用这个）
     */
    private void modify(SQLiteDatabase db) {
        // The drop comes first so the following create builds contact_list afresh with the current
        // columns.
        removeTables(db);
        createTables(db);
    }


    /**
     * Concatenates the table name into raw SQL; without IF EXISTS a missing table makes execSQL
     * throw SQLException.
     */
    public static void dropTable(SQLiteDatabase sqLiteDatabase, String table_contact_list) {
        sqLiteDatabase.execSQL("drop table " + table_contact_list);
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public static void deleteTableDatas(SQLiteDatabase sqLiteDatabase, String table_contact_list) {
        sqLiteDatabase.execSQL("delete from " + table_contact_list);
    }
}
