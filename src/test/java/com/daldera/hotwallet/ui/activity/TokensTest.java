/*
 * Robolectric test of the ERC20 token screens against the StandIn servers. It reuses
 * AddressBookTest's first-start flow, which fills the database with the downloaded token list. It
 * then toggles one token's switch and checks that the stored support flag flips, and it searches
 * by contract. Finally it submits an unlisted contract, whose symbol becomes findable afterwards.
 * The search helper drives the search screen and waits for exactly one row.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** ERC20 tokens: the list downloaded at the first start, switching a token on, a search by contract, submitting a contract. */
@RunWith(RobolectricTestRunner.class)
public class TokensTest {
    /**
     * Contract of a token expected in the downloaded list under the symbol TST.
     */
    private static final String TST = "0x5e1f0a3b6b1e2c4d8f9a0b1c2d3e4f5a6b7c8d9e";
    /** Known to the stand-in's chain but not listed yet. */
    private static final String NEW = "0x7a6b5c4d3e2f1a0b9c8d7e6f5a4b3c2d1e0f9a8b";

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void downloadSwitchSearchSubmit() throws Exception {
        // The first start (the guide) downloads the token list; the list screen then shows it.
        AddressBookTest.firstStart();
        // Waits until the download has stored at least three tokens, so the list screen built next
        // reads a filled table.
        until(() -> DaoHelper.getCoinMsgManager().getEthToken().size() >= 3);
        EthTokenListActivity list = Robolectric.buildActivity(EthTokenListActivity.class).setup().get();
        assertEquals("TST", DaoHelper.getCoinMsgManager().getToken(TST).getCoinSymbol());

        ListView rows = list.findViewById(R.id.token_list);
        until(() -> rows.getAdapter().getCount() >= 3);
        // TST's row is found by contract rather than by assuming a position in the list.
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (TST.equals(((CoinMessageModel) rows.getAdapter().getItem(i)).getContract())) at = i;
        }
        ShSwitchView sw = rows.getAdapter().getView(at, null, rows).findViewById(R.id.switch_view);
        // Support is stored as 0 or 1, so one click should leave 1 - before: 0 becomes 1, 1
        // becomes 0.
        int before = DaoHelper.getCoinMsgManager().getToken(TST).getSupport();
        sw.performClick();
        assertEquals(1 - before, DaoHelper.getCoinMsgManager().getToken(TST).getSupport());

        EthTokenSearchActivity search = search(TST);
        CoinMessageModel found = (CoinMessageModel) ((ListView) search.findViewById(R.id.token_list)).getAdapter().getItem(0);
        assertEquals("TST", found.getCoinSymbol());

        AddTokenActivity add = Robolectric.buildActivity(AddTokenActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.tv_contract_address)).setText(NEW);
        // The screen finishes after the server accepts the contract, showing the success toast
        // checked next.
        add.findViewById(R.id.commit_msg).performClick();
        until(add::isFinishing);
        assertEquals(add.getString(R.string.text_commit_token_sucess), ShadowToast.getTextOfLatestToast());
        // A second search now finds the submitted contract with symbol NEW, so the submission
        // reached the server's searchable list.
        found = (CoinMessageModel) ((ListView) search(NEW).findViewById(R.id.token_list)).getAdapter().getItem(0);
        assertEquals("NEW", found.getCoinSymbol());
    }

    /** Searches the stand-in by contract and waits for the one row. */
    private static EthTokenSearchActivity search(String contract) throws Exception {
        EthTokenSearchActivity search = Robolectric.buildActivity(EthTokenSearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText(contract);
        search.findViewById(R.id.right_text_two).performClick();
        ListView rows = search.findViewById(R.id.token_list);
        // The adapter may still be unset before the reply arrives, so null is checked before the
        // count.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertNotNull(rows.getAdapter().getItem(0));
        // Compared ignoring case so differently cased hex spellings of the same contract match.
        assertTrue(((CoinMessageModel) rows.getAdapter().getItem(0)).getContract().equalsIgnoreCase(contract));
        return search;
    }
}
