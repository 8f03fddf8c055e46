/*
 * Upgrades the wallet's greenDAO database when its schema version rises, carrying transaction
 * history across the change. When coming from version 1, onUpgrade first reads every row of
 * tx_record_book into TxRecordModel objects. It then drops and recreates that table, hands all
 * listed DAO classes to MigrationHelper, and finally reinserts the saved rows with raw SQL. The
 * read has to come before the drop, because the drop discards the old rows, and the reinsert runs
 * last, after the table is recreated and the migration call has returned.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import com.daldera.hotwallet.db.dao.AddressBookModelDao;
import com.daldera.hotwallet.db.dao.AddressModelDao;
import com.daldera.hotwallet.db.dao.CoinMessageModelDao;
import com.daldera.hotwallet.db.dao.DalderaMsgModelDao;
import com.daldera.hotwallet.db.dao.ContactEntityDao;
import com.daldera.hotwallet.db.dao.DaoMaster;
import com.daldera.hotwallet.db.dao.MarketEntityDao;
import com.daldera.hotwallet.db.dao.MixedModelDao;
import com.daldera.hotwallet.db.dao.MonitorAddModelDao;
import com.daldera.hotwallet.db.dao.TxRecordModelDao;
import com.daldera.hotwallet.db.dao.UserBehaveModelDao;
import com.daldera.hotwallet.db.dao.UtxoModelDao;
import com.daldera.hotwallet.greendao.TxRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Creating a fresh database is left to the DaoMaster.OpenHelper parent; only onUpgrade is
 * overridden here.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    /**
     * name is the database file name handed to the parent; factory may be null to use the default
     * cursor.
     */
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Nothing runs unless the stored version is lower than the new one; list starts empty, so
        // for any old version other than 1 no rows are reinserted at the end.
        if (oldVersion < newVersion) {
            List<TxRecordModel> list = new ArrayList<>();
            // Only a version-1 database has its transactions copied out, and this read takes no
            // gas_used or tx_source values; those two columns get defaults on reinsertion.
            if (oldVersion == 1) {
                try {
                    // Reads every column of every row; the loop below picks columns by name, so
                    // the column order of the old table does not matter.
                    Cursor cursor = db.rawQuery("SELECT * FROM tx_record_book ", null);
                    Log.e("123", cursor.getColumnNames().length + "");
                    if (cursor != null && cursor.getCount() > 0) {
                        list = new ArrayList<>();
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            TxRecordModel txRecordModel = new TxRecordModel();
                            // The key is tx_hash joined to coin_address, e.g. hash "0xab" and
                            // address "r9" give "0xabr9", so one hash recorded for two addresses
                            // yields two distinct keys.
                            txRecordModel.setTxKey(cursor.getString(cursor.getColumnIndex("tx_hash"))
                                    + cursor.getString(cursor.getColumnIndex("coin_address")));
                            txRecordModel.setTxHash(cursor.getString(cursor.getColumnIndex("tx_hash")));
                            txRecordModel.setCoinID(cursor.getString(cursor.getColumnIndex("coin_id")));
                            txRecordModel.setCoinName(cursor.getString(cursor.getColumnIndex("coin_name")));
                            txRecordModel.setCoinSymbol(cursor.getString(cursor.getColumnIndex("coin_symbol")));
                            txRecordModel.setTxAddress(cursor.getString(cursor.getColumnIndex("coin_address")));
                            txRecordModel.setRawTx(cursor.getString(cursor.getColumnIndex("raw_tx")));
                            txRecordModel.setTxInblock(cursor.getInt(cursor.getColumnIndex("tx_inblock")));
                            txRecordModel.setBlockTime(cursor.getLong(cursor.getColumnIndex("tx_inblock_time")));
                            txRecordModel.setValue(cursor.getString(cursor.getColumnIndex("tx_value")));
                            txRecordModel.setFee(cursor.getString(cursor.getColumnIndex("tx_fee")));
                            txRecordModel.setTxType(cursor.getInt(cursor.getColumnIndex("tx_type")));
                            txRecordModel.setMemo(cursor.getString(cursor.getColumnIndex("tx_remark")));
                            txRecordModel.setFromAddress(cursor.getString(cursor.getColumnIndex("tx_from_address")));
                            txRecordModel.setReciveAddress(cursor.getString(cursor.getColumnIndex("tx_recive_address")));
                            txRecordModel.setNonce(cursor.getInt(cursor.getColumnIndex("eth_nonce")));
                            txRecordModel.setGasPrice(cursor.getDouble(cursor.getColumnIndex("eth_gas_price")));
                            txRecordModel.setGasLimit(cursor.getDouble(cursor.getColumnIndex("eth_gas_limit")));
                            txRecordModel.setContractAddress(cursor.getString(cursor.getColumnIndex("eth_contract_address")));
                            txRecordModel.setXrpLedger(cursor.getInt(cursor.getColumnIndex("xrp_ledger")));
                            txRecordModel.setXrpSequence(cursor.getInt(cursor.getColumnIndex("xrp_sequence")));
                            // The old tx_coin_type value becomes IsToken, where TxRecordManager
                            // treats 2 as a token record.
                            txRecordModel.setIsToken(cursor.getInt(cursor.getColumnIndex("tx_coin_type")));
                            txRecordModel.setWalletID(cursor.getString(cursor.getColumnIndex("wallet_id")));
                            list.add(txRecordModel);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();

                } catch (Exception e) {
                    // A failure while reading is printed and swallowed, so the upgrade carries on;
                    // rows added to list before the failure are still reinserted below.
                    e.printStackTrace();
                }
            }

            // Drops tx_record_book if it exists, then creates it without an IF NOT EXISTS guard,
            // leaving the table empty with the current schema.
            TxRecordModelDao.dropTable(db, true);
            TxRecordModelDao.createTable(db, false);

            // Every listed DAO class goes to MigrationHelper in one call, TxRecordModelDao
            // included even though its table was just recreated empty.
            MigrationHelper.getInstance().migrate(db, CoinMessageModelDao.class
                    , TxRecordModelDao.class
                    , DalderaMsgModelDao.class
                    , AddressBookModelDao.class
                    , AddressModelDao.class
                    , ContactEntityDao.class
                    , MarketEntityDao.class
                    , MixedModelDao.class
                    , MonitorAddModelDao.class
                    , UserBehaveModelDao.class
                    , UtxoModelDao.class);

            // Reinserts each saved row. The column list and the 25 values must stay in the same
            // order: 23 come from the model and the last two write an empty gas_used and a
            // tx_source of 0. Source 0 keeps these rows out of dealBroadRecord, which only counts
            // source 1.
            if (list != null && list.size() > 0) {
                for (TxRecordModel txRecordModel : list) {
                    db.execSQL("INSERT INTO tx_record_book(TX_KEY,tx_hash,coin_id,coin_name,coin_symbol,coin_address,raw_tx,tx_inblock,tx_inblock_time,tx_value,tx_fee,tx_type,tx_remark,tx_from_address,tx_recive_address,eth_nonce,eth_gas_price,eth_gas_limit,eth_contract_address,xrp_ledger,xrp_sequence,tx_coin_type,wallet_id,gas_used,tx_source)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{
                                    txRecordModel.getTxKey(),
                                    txRecordModel.getTxHash(),
                                    txRecordModel.getCoinID(),
                                    txRecordModel.getCoinName(),
                                    txRecordModel.getCoinSymbol(),
                                    txRecordModel.getTxAddress(),
                                    txRecordModel.getRawTx(),
                                    txRecordModel.getTxInblock(),
                                    txRecordModel.getBlockTime(),
                                    txRecordModel.getValue(),
                                    txRecordModel.getFee(),
                                    txRecordModel.getTxType(),
                                    txRecordModel.getMemo(),
                                    txRecordModel.getFromAddress(),
                                    txRecordModel.getReciveAddress(),
                                    txRecordModel.getNonce(),
                                    txRecordModel.getGasPrice(),
                                    txRecordModel.getGasLimit(),
                                    txRecordModel.getContractAddress(),
                                    txRecordModel.getXrpLedger(),
                                    txRecordModel.getXrpSequence(),
                                    txRecordModel.getIsToken(),
                                    txRecordModel.getWalletID(),
                                    "",
                                    0,
                            });
                }
            }
        }
    }
}
