/*
 * Builds a version-1 database file by hand, with one row in the old tx_record_book table and one
 * in coin_address_book. It then opens the file through MyOpenHelper and a DaoMaster session. The
 * test passes only if the generated DAOs still find both rows with their field values. The raw
 * file has to be written, versioned and closed before the helper opens it, because the helper
 * reads the stored version when it opens.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daldera.hotwallet.db.dao.AddressModelDao;
import com.daldera.hotwallet.db.dao.DaoMaster;
import com.daldera.hotwallet.db.dao.DaoSession;
import com.daldera.hotwallet.db.dao.TxRecordModelDao;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.TxRecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * Opening a schema-1 database the way DaoManager does (MyOpenHelper, then DaoMaster.newSession).
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @Test
    public void upgradeFromSchema1KeepsRecordsWithTheirAddresses() {
        Context context = RuntimeEnvironment.getApplication();
        // The file path comes from the same database name the helper is given below, so both open
        // one file. mkdirs creates the databases folder, which a fresh Robolectric data folder may
        // not have yet.
        File file = context.getDatabasePath("daldera_hot_wallet.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The column order matters because the INSERT below lists its values by position, not by
        // name.
        old.execSQL("CREATE TABLE tx_record_book (TX_KEY TEXT PRIMARY KEY NOT NULL, tx_hash TEXT, coin_id TEXT,"
                + " coin_name TEXT, coin_symbol TEXT, coin_address TEXT, raw_tx TEXT, tx_inblock INTEGER NOT NULL,"
                + " tx_inblock_time INTEGER NOT NULL, tx_value TEXT, tx_fee TEXT, tx_type INTEGER NOT NULL, tx_remark TEXT,"
                + " tx_from_address TEXT, tx_recive_address TEXT, eth_nonce INTEGER NOT NULL, eth_gas_price REAL NOT NULL,"
                + " eth_gas_limit REAL NOT NULL, eth_contract_address TEXT, xrp_ledger INTEGER NOT NULL,"
                + " xrp_sequence INTEGER NOT NULL, tx_coin_type INTEGER NOT NULL, wallet_id TEXT)");
        // The key 'h1addrA' is the tx hash followed by the address. The same hash-plus-address key
        // appears in MyReceiverTest. The values 'h1' and 1500 are the ones asserted after the
        // upgrade.
        old.execSQL("INSERT INTO tx_record_book VALUES ('h1addrA','h1','1','Bitcoin','BTC','addrA','',5,1500,"
                + "'0.1','0.001',1,'','x','addrA',0,0,0,'',0,0,1,'w1')");
        old.execSQL("CREATE TABLE coin_address_book (_id INTEGER PRIMARY KEY AUTOINCREMENT, coin_id TEXT,"
                + " coin_address TEXT, coin_value REAL NOT NULL, address_status TEXT, address_remark TEXT,"
                + " address_number INTEGER NOT NULL, check_state INTEGER NOT NULL, push_state INTEGER NOT NULL, wallet_id TEXT)");
        // The explicit _id of 7 is a non-default key. The remark 'mine' and check_state 1 are the
        // values checked after the upgrade.
        old.execSQL("INSERT INTO coin_address_book VALUES (7,'1','addrA',0.5,'0','mine',0,1,0,'w1')");
        // This user version is what makes the helper treat the file as schema 1 rather than as a
        // new database.
        old.setVersion(1);
        // Closing here leaves no second open handle on the file when the helper opens it.
        old.close();

        MyOpenHelper helper = new MyOpenHelper(context, "daldera_hot_wallet.db", null);
        // getWritableDatabase is the call that opens, and if needed upgrades, the file before any
        // DAO touches it.
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();

        // The record is found by the address 'addrA' and the wallet 'w1', so a match shows that
        // the old coin_address and wallet_id values were kept.
        List<TxRecordModel> records = session.getTxRecordModelDao().queryBuilder()
                .where(TxRecordModelDao.Properties.TxAddress.eq("addrA"), TxRecordModelDao.Properties.WalletID.eq("w1")).list();
        assertEquals(1, records.size());
        assertEquals("h1", records.get(0).getTxHash());
        assertEquals(1500, records.get(0).getBlockTime());
        // unique() returns null when nothing matches, so a lost address row would fail at
        // getRemark below rather than at an assertion.
        AddressModel kept = session.getAddressModelDao().queryBuilder()
                .where(AddressModelDao.Properties.Address.eq("addrA")).unique();
        assertEquals("mine", kept.getRemark());
        assertEquals(1, kept.getCheckState());
        // Closing the helper releases the database so later tests can open it again.
        helper.close();
    }
}
