/*
 * Exercises the address, transaction record and contact managers reached through DaoHelper, each
 * test first calling DaoManager.init on the database FreshDatabase opens in setUp. Records use
 * coin id 1 and wallet w1, so each query by wallet, coin and address finds exactly what its test
 * inserted.
 */
package com.daldera.hotwallet.greendao.greenUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.TxRecordModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The local database as the screens use it: DaoManager.init at start, then DaoHelper's managers.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagersTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        FreshDatabase.open(context);
    }

    private static AddressModel address(String coin, String wallet, String address) {
        // Only coin, address and wallet vary; the other constructor values are the same for every
        // address.
        return new AddressModel(null, coin, address, 0, "1", "", 0, 0, 1, wallet);
    }

    private static TxRecordModel record(String hash, String address, int source) {
        TxRecordModel r = new TxRecordModel();
        // The key joins hash and address, so the same hash under two addresses would give two
        // records.
        r.setTxKey(hash + address);
        r.setTxHash(hash);
        r.setTxAddress(address);
        r.setCoinID("1");
        r.setWalletID("w1");
        r.setTxSource(source);
        return r;
    }

    @Test
    public void firstAddressOfCoinAndWalletIsSelectedAndSelectionMoves() {
        DaoManager.getInstance().init(context);
        DaoHelper.getAddressManager().insertAddress(address("1", "w1", "addrA"));
        DaoHelper.getAddressManager().insertAddress(address("1", "w1", "addrB"));
        DaoHelper.getAddressManager().insertAddress(address("1", "w2", "addrC"));

        // With several addresses for one wallet and coin, the first inserted is the one
        // queryAddress returns; another wallet keeps its own.
        assertEquals("addrA", DaoHelper.getAddressManager().queryAddress("w1", "1").getAddress());
        assertEquals("addrC", DaoHelper.getAddressManager().queryAddress("w2", "1").getAddress());

        AddressModel b = DaoHelper.getAddressManager().getAddressModel("1", "addrB");
        // updateCheck moves the selection: addrB becomes the returned address and addrA's check
        // state drops to 0.
        DaoHelper.getAddressManager().updateCheck(b);
        assertEquals("addrB", DaoHelper.getAddressManager().queryAddress("w1", "1").getAddress());
        assertEquals(0, DaoHelper.getAddressManager().getAddressModel("1", "addrA").getCheckState());

        // 再次导入已选中的地址：它仍是选中的
        DaoHelper.getAddressManager().insertAddress(address("1", "w1", "addrB"));
        assertEquals("addrB", DaoHelper.getAddressManager().queryAddress("w1", "1").getAddress());
    }

    @Test
    public void txRecordsArePrunedPerAddressAndBroadcastRecordsPast200() {
        DaoManager.getInstance().init(context);
        TxRecordManager manager = DaoHelper.getTxRecordManager();
        for (int i = 0; i < 60; i++) {
            manager.insertTxRecord(record("h" + i, "addrA", 0));
        }
        manager.insertTxRecord(record("other", "addrB", 0));
        // dealQueryRecord for addrA cuts its 60 records to 51, while addrB's single record stays,
        // so pruning applies only to the named address.
        manager.dealQueryRecord(false, null, "addrA");
        assertEquals(51, manager.getRecord("addrA", "w1", "1").size());
        assertEquals(1, manager.getRecord("addrB", "w1", "1").size());

        for (int i = 0; i < 200; i++) {
            manager.insertRecord(record("b" + i, "addrC", 1));
        }
        assertEquals(200, manager.getRecord("addrC", "w1", "1").size());
        // Records of source 1 added through insertRecord: 200 are kept, the 201st clears all of
        // addrC's, and addrA's pruned 51 stay untouched.
        manager.insertRecord(record("b200", "addrC", 1));
        assertEquals(0, manager.getRecord("addrC", "w1", "1").size());
        assertEquals(51, manager.getRecord("addrA", "w1", "1").size());
    }

    @Test
    public void contactIsFoundByAddressAndSymbolAndNotRestoredTwice() {
        DaoManager.getInstance().init(context);
        DaoHelper.getContractModelManager().addNewContract(new ContactEntity(null, "Bob", "BTC", "0", "", "1Bob"));

        // contractIshave matches on address and symbol together, so the same address under LTC is
        // not found.
        assertTrue(DaoHelper.getContractModelManager().contractIshave("1Bob", "BTC"));
        assertFalse(DaoHelper.getContractModelManager().contractIshave("1Bob", "LTC"));

        ContactEntity restored = new ContactEntity(null, "Bob", "BTC", null, "", "1Bob");
        // Restoring a contact with the same name, symbol and address adds no second row, even
        // though one field differs (null versus "0").
        DaoHelper.getContractModelManager().recoveryContact(restored);
        assertEquals(1, DaoHelper.getContractModelManager().QueryAll(ContactEntity.class).size());
    }
}
