/*
 * Maps TxRecordModel objects to rows of the SQLite table tx_record_book through greenDAO's
 * AbstractDao, keyed by the text column TX_KEY. createTable and dropTable manage the schema. The
 * two bindValues methods copy an entity's 27 fields into a prepared statement, and readKey and the
 * readEntity methods turn cursor rows back into entities. All of them rely on one shared column
 * order: a field's Property ordinal, its place in the CREATE TABLE statement and its cursor offset
 * are equal, and its bind index is that ordinal plus one. Adding, removing or moving a column
 * means changing every one of these places together.
 */
package com.daldera.hotwallet.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import com.daldera.hotwallet.greendao.TxRecordModel;

/** 
 * DAO for table "tx_record_book".
*/
public class TxRecordModelDao extends AbstractDao<TxRecordModel, String> {

    /**
     * The same name also appears as a quoted literal in the createTable and dropTable SQL, so a
     * rename has to be made in all three places.
     */
    public static final String TABLENAME = "tx_record_book";

    /**
     * Properties of entity TxRecordModel, used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name, and only TxKey is flagged as the key. The ordinal doubles as the cursor
         * offset used by readEntity, so TxKey is always read from offset + 0.
         */
        public final static Property TxKey = new Property(0, String.class, "txKey", true, "TX_KEY");
        public final static Property TxHash = new Property(1, String.class, "txHash", false, "tx_hash");
        public final static Property CoinID = new Property(2, String.class, "coinID", false, "coin_id");
        public final static Property CoinName = new Property(3, String.class, "coinName", false, "coin_name");
        public final static Property CoinSymbol = new Property(4, String.class, "coinSymbol", false, "coin_symbol");
        /**
         * The field name and the column name differ here, since txAddress is stored in
         * coin_address. Queries should name the column through this Property rather than derive it
         * from the field name; memo, isToken and several others differ in the same way.
         */
        public final static Property TxAddress = new Property(5, String.class, "txAddress", false, "coin_address");
        public final static Property RawTx = new Property(6, String.class, "rawTx", false, "raw_tx");
        /**
         * Fields with int or long type map to INTEGER NOT NULL columns, which is why readEntity
         * reads them without an isNull check.
         */
        public final static Property TxInblock = new Property(7, int.class, "txInblock", false, "tx_inblock");
        public final static Property BlockTime = new Property(8, long.class, "blockTime", false, "tx_inblock_time");
        public final static Property Value = new Property(9, String.class, "value", false, "tx_value");
        public final static Property Fee = new Property(10, String.class, "fee", false, "tx_fee");
        public final static Property TxType = new Property(11, int.class, "txType", false, "tx_type");
        public final static Property Memo = new Property(12, String.class, "memo", false, "tx_remark");
        public final static Property FromAddress = new Property(13, String.class, "fromAddress", false, "tx_from_address");
        public final static Property ReciveAddress = new Property(14, String.class, "reciveAddress", false, "tx_recive_address");
        public final static Property Nonce = new Property(15, int.class, "nonce", false, "eth_nonce");
        /**
         * gasPrice and gasLimit are doubles stored in REAL columns, while value, fee and gasUsed
         * are kept as text and need no numeric conversion here.
         */
        public final static Property GasPrice = new Property(16, double.class, "gasPrice", false, "eth_gas_price");
        public final static Property GasLimit = new Property(17, double.class, "gasLimit", false, "eth_gas_limit");
        public final static Property ContractAddress = new Property(18, String.class, "contractAddress", false, "eth_contract_address");
        public final static Property XrpLedger = new Property(19, int.class, "xrpLedger", false, "xrp_ledger");
        public final static Property XrpSequence = new Property(20, int.class, "xrpSequence", false, "xrp_sequence");
        public final static Property IsToken = new Property(21, int.class, "isToken", false, "tx_coin_type");
        public final static Property WalletID = new Property(22, String.class, "walletID", false, "wallet_id");
        public final static Property GasUsed = new Property(23, String.class, "gasUsed", false, "gas_used");
        public final static Property TxSource = new Property(24, int.class, "txSource", false, "tx_source");
        public final static Property InData = new Property(25, String.class, "inData", false, "tx_indata");
        public final static Property OutData = new Property(26, String.class, "outData", false, "tx_outdata");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public TxRecordModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning session to the base class, in addition to the configuration.
     */
    public TxRecordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TX_KEY is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose txKey is null leaves
        // index 1 unbound, which means NULL, and the insert fails on that constraint. Every
        // primitive-backed column is NOT NULL, while every other string column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tx_record_book\" (" + //
                "\"TX_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: txKey
                "\"tx_hash\" TEXT," + // 1: txHash
                "\"coin_id\" TEXT," + // 2: coinID
                "\"coin_name\" TEXT," + // 3: coinName
                "\"coin_symbol\" TEXT," + // 4: coinSymbol
                "\"coin_address\" TEXT," + // 5: txAddress
                "\"raw_tx\" TEXT," + // 6: rawTx
                "\"tx_inblock\" INTEGER NOT NULL ," + // 7: txInblock
                "\"tx_inblock_time\" INTEGER NOT NULL ," + // 8: blockTime
                "\"tx_value\" TEXT," + // 9: value
                "\"tx_fee\" TEXT," + // 10: fee
                "\"tx_type\" INTEGER NOT NULL ," + // 11: txType
                "\"tx_remark\" TEXT," + // 12: memo
                "\"tx_from_address\" TEXT," + // 13: fromAddress
                "\"tx_recive_address\" TEXT," + // 14: reciveAddress
                "\"eth_nonce\" INTEGER NOT NULL ," + // 15: nonce
                "\"eth_gas_price\" REAL NOT NULL ," + // 16: gasPrice
                "\"eth_gas_limit\" REAL NOT NULL ," + // 17: gasLimit
                "\"eth_contract_address\" TEXT," + // 18: contractAddress
                "\"xrp_ledger\" INTEGER NOT NULL ," + // 19: xrpLedger
                "\"xrp_sequence\" INTEGER NOT NULL ," + // 20: xrpSequence
                "\"tx_coin_type\" INTEGER NOT NULL ," + // 21: isToken
                "\"wallet_id\" TEXT," + // 22: walletID
                "\"gas_used\" TEXT," + // 23: gasUsed
                "\"tx_source\" INTEGER NOT NULL ," + // 24: txSource
                "\"tx_indata\" TEXT," + // 25: inData
                "\"tx_outdata\" TEXT);"); // 26: outData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, which makes dropping an absent table a no-op. Without it,
        // SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tx_record_book\"";
        db.execSQL(sql);
    }

    /**
     * Fills the placeholders of a statement reached through greenDAO's Database wrapper. Bind
     * indexes start at 1, so the field with Property ordinal n goes to index n + 1; for example,
     * fee has ordinal 10 and is bound at index 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TxRecordModel entity) {
        // Null strings below are skipped rather than bound. Clearing first resets every index to
        // NULL, so if the statement is reused, a field that is null on this entity cannot keep a
        // value bound for an earlier one.
        stmt.clearBindings();
 
        // Leaving an index unbound after clearBindings stores NULL in that column, and readEntity
        // maps that NULL back to a null String.
        String txKey = entity.getTxKey();
        if (txKey != null) {
            stmt.bindString(1, txKey);
        }
 
        String txHash = entity.getTxHash();
        if (txHash != null) {
            stmt.bindString(2, txHash);
        }
 
        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(3, coinID);
        }
 
        String coinName = entity.getCoinName();
        if (coinName != null) {
            stmt.bindString(4, coinName);
        }
 
        String coinSymbol = entity.getCoinSymbol();
        if (coinSymbol != null) {
            stmt.bindString(5, coinSymbol);
        }
 
        String txAddress = entity.getTxAddress();
        if (txAddress != null) {
            stmt.bindString(6, txAddress);
        }
 
        String rawTx = entity.getRawTx();
        if (rawTx != null) {
            stmt.bindString(7, rawTx);
        }
        // Primitive fields are bound unconditionally because they cannot be null, which matches
        // their NOT NULL columns. The int txInblock is widened to long for bindLong.
        stmt.bindLong(8, entity.getTxInblock());
        stmt.bindLong(9, entity.getBlockTime());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(10, value);
        }
 
        String fee = entity.getFee();
        if (fee != null) {
            stmt.bindString(11, fee);
        }
        stmt.bindLong(12, entity.getTxType());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(13, memo);
        }
 
        String fromAddress = entity.getFromAddress();
        if (fromAddress != null) {
            stmt.bindString(14, fromAddress);
        }
 
        String reciveAddress = entity.getReciveAddress();
        if (reciveAddress != null) {
            stmt.bindString(15, reciveAddress);
        }
        stmt.bindLong(16, entity.getNonce());
        // Doubles go through bindDouble to fill the REAL columns eth_gas_price and eth_gas_limit.
        stmt.bindDouble(17, entity.getGasPrice());
        stmt.bindDouble(18, entity.getGasLimit());
 
        String contractAddress = entity.getContractAddress();
        if (contractAddress != null) {
            stmt.bindString(19, contractAddress);
        }
        stmt.bindLong(20, entity.getXrpLedger());
        stmt.bindLong(21, entity.getXrpSequence());
        // isToken is an int and is stored in column tx_coin_type like the other integer fields.
        stmt.bindLong(22, entity.getIsToken());
 
        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(23, walletID);
        }
 
        String gasUsed = entity.getGasUsed();
        if (gasUsed != null) {
            stmt.bindString(24, gasUsed);
        }
        stmt.bindLong(25, entity.getTxSource());
 
        String inData = entity.getInData();
        if (inData != null) {
            stmt.bindString(26, inData);
        }
 
        String outData = entity.getOutData();
        if (outData != null) {
            // Index 27 is the last placeholder and corresponds to ordinal 26, the final column of
            // the table.
            stmt.bindString(27, outData);
        }
    }

    /**
     * Performs the same bindings for a plain Android SQLiteStatement. Any change to the index
     * order above must be repeated here, or rows written through one path would differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TxRecordModel entity) {
        // Same reason as in the other overload: clearing first keeps skipped nulls from inheriting
        // earlier bindings.
        stmt.clearBindings();
 
        String txKey = entity.getTxKey();
        if (txKey != null) {
            stmt.bindString(1, txKey);
        }
 
        String txHash = entity.getTxHash();
        if (txHash != null) {
            stmt.bindString(2, txHash);
        }
 
        String coinID = entity.getCoinID();
        if (coinID != null) {
            stmt.bindString(3, coinID);
        }
 
        String coinName = entity.getCoinName();
        if (coinName != null) {
            stmt.bindString(4, coinName);
        }
 
        String coinSymbol = entity.getCoinSymbol();
        if (coinSymbol != null) {
            stmt.bindString(5, coinSymbol);
        }
 
        String txAddress = entity.getTxAddress();
        if (txAddress != null) {
            stmt.bindString(6, txAddress);
        }
 
        String rawTx = entity.getRawTx();
        if (rawTx != null) {
            stmt.bindString(7, rawTx);
        }
        stmt.bindLong(8, entity.getTxInblock());
        stmt.bindLong(9, entity.getBlockTime());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(10, value);
        }
 
        String fee = entity.getFee();
        if (fee != null) {
            stmt.bindString(11, fee);
        }
        stmt.bindLong(12, entity.getTxType());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(13, memo);
        }
 
        String fromAddress = entity.getFromAddress();
        if (fromAddress != null) {
            stmt.bindString(14, fromAddress);
        }
 
        String reciveAddress = entity.getReciveAddress();
        if (reciveAddress != null) {
            stmt.bindString(15, reciveAddress);
        }
        stmt.bindLong(16, entity.getNonce());
        stmt.bindDouble(17, entity.getGasPrice());
        stmt.bindDouble(18, entity.getGasLimit());
 
        String contractAddress = entity.getContractAddress();
        if (contractAddress != null) {
            stmt.bindString(19, contractAddress);
        }
        stmt.bindLong(20, entity.getXrpLedger());
        stmt.bindLong(21, entity.getXrpSequence());
        stmt.bindLong(22, entity.getIsToken());
 
        String walletID = entity.getWalletID();
        if (walletID != null) {
            stmt.bindString(23, walletID);
        }
 
        String gasUsed = entity.getGasUsed();
        if (gasUsed != null) {
            stmt.bindString(24, gasUsed);
        }
        stmt.bindLong(25, entity.getTxSource());
 
        String inData = entity.getInData();
        if (inData != null) {
            stmt.bindString(26, inData);
        }
 
        String outData = entity.getOutData();
        if (outData != null) {
            stmt.bindString(27, outData);
        }
    }

    /**
     * Tells the base class that entities of this type can be updated after they are stored.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * offset is the index of this entity's first column in the cursor row, so the key is always
     * the column at offset + 0. A NULL there yields a null key rather than an exception.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
 
    /**
     * Reads column offset + n for the field with ordinal n. With offset 0, for instance, fee comes
     * from column 10 and txSource from column 24. String columns are checked for NULL first, while
     * primitive columns are read directly because the schema declares them NOT NULL.
     */
    @Override
    public TxRecordModel readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the TxRecordModel
        // constructor's parameter list exactly. Swapping two String columns would still compile
        // but would put values in the wrong fields.
        TxRecordModel entity = new TxRecordModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // txKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // txHash
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coinID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coinName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coinSymbol
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // txAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rawTx
            cursor.getInt(offset + 7), // txInblock
            cursor.getLong(offset + 8), // blockTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // value
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fee
            cursor.getInt(offset + 11), // txType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // memo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fromAddress
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reciveAddress
            cursor.getInt(offset + 15), // nonce
            cursor.getDouble(offset + 16), // gasPrice
            cursor.getDouble(offset + 17), // gasLimit
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // contractAddress
            cursor.getInt(offset + 19), // xrpLedger
            cursor.getInt(offset + 20), // xrpSequence
            cursor.getInt(offset + 21), // isToken
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // walletID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // gasUsed
            cursor.getInt(offset + 24), // txSource
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // inData
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // outData
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the current row. It uses the same offsets
     * as the constructor-based readEntity, so the two methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, TxRecordModel entity, int offset) {
        entity.setTxKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTxHash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoinID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoinName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoinSymbol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTxAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRawTx(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTxInblock(cursor.getInt(offset + 7));
        // blockTime is the only long field and is read with getLong, while the other integer
        // fields use getInt.
        entity.setBlockTime(cursor.getLong(offset + 8));
        entity.setValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFee(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTxType(cursor.getInt(offset + 11));
        entity.setMemo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFromAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReciveAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNonce(cursor.getInt(offset + 15));
        // gasPrice and gasLimit come back through getDouble, matching the REAL columns written by
        // bindDouble.
        entity.setGasPrice(cursor.getDouble(offset + 16));
        entity.setGasLimit(cursor.getDouble(offset + 17));
        entity.setContractAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setXrpLedger(cursor.getInt(offset + 19));
        entity.setXrpSequence(cursor.getInt(offset + 20));
        entity.setIsToken(cursor.getInt(offset + 21));
        entity.setWalletID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setGasUsed(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTxSource(cursor.getInt(offset + 24));
        entity.setInData(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOutData(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /**
     * rowId is not used because the key is the text column TX_KEY, not SQLite's rowid. The key
     * returned is whatever txKey the entity already carried before the insert.
     */
    @Override
    protected final String updateKeyAfterInsert(TxRecordModel entity, long rowId) {
        return entity.getTxKey();
    }
    
    /**
     * Returns null for a null entity instead of throwing, and otherwise returns the txKey field as
     * it stands.
     */
    @Override
    public String getKey(TxRecordModel entity) {
        if(entity != null) {
            return entity.getTxKey();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as having a key only when txKey is non-null, which is the same condition
     * the primary-key column's NOT NULL constraint enforces on insert.
     */
    @Override
    public boolean hasKey(TxRecordModel entity) {
        return entity.getTxKey() != null;
    }
    

}
