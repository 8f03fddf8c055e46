/*
 * Walks the launch flow under Robolectric. StartActivity routes to GuideActivity on a first
 * install, or to SplashActivity once the Firstin_daldera flag is set, and both lead on to
 * MainActivity. The app makes real network calls, so settle() alternates real sleeps with
 * main-looper time to let replies land before a tab is read. show() gathers the visible texts of
 * the current tab's fragment and tries to draw the window to a PNG. shownList() reaches into the
 * market tab's inner pager for its list, which the first test uses to add and remove a favourite
 * before logging in from the user tab.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.MarketEntity;
import com.daldera.hotwallet.ui.adapter.ViewPagerAdapter;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.SpfHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.StandIn;

/**
 * The app as it starts: the launcher, the first-run guide or the splash, then the four main tabs, against the
 * stand-in servers. It prints each tab's texts and saves a screenshot of each under target/screens (the README's
 * start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    /** Lets the app's background work post its results, then delivers them. */
    private static void settle(long millis) throws InterruptedException {
        // Each round sleeps 100 ms of real time so worker threads can finish, then advances the
        // paused main looper by 100 ms so posted and delayed tasks run. For example, settle(3000)
        // makes about 30 rounds.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the next queued intent, so each call consumes one. Null
        // means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void firstStartSeedsThroughTheGuideAndShowsTheFourTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The routing intent is read only after the main looper has run its pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent guideIntent = next(start);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // Once the guide is set up, the database already holds coins and a checked account with
        // wallet ID default_id.
        assertTrue(DaoHelper.getCoinMsgManager().getCoinList().size() > 0);
        assertEquals("default_id", DaoHelper.getDalderaMsgManager().getCheckAccount().getWalletID());
        guide.findViewById(R.id.button).performClick();
        Intent mainIntent = next(guide);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        // visible() attaches the window, so show() can measure and draw the decor view.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().visible();
        MainActivity main = mainScreen.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Gives the wallet tab's requests time to complete before its texts are read.
        settle(3000);
        String wallet = show(main, "wallet");

        main.findViewById(R.id.tv_market).performClick();
        settle(4000);
        String market = show(main, "market");
        // The price is accepted with or without a thousands separator, because number formatting
        // varies with locale.
        assertTrue(market, market.contains("8650.12") || market.contains("8,650.12"));
        // 长按一行行情，确认加入自选；自选页列出它
        main.findViewById(R.id.market_btc).performClick();
        settle(2000);
        ListView ticks = shownList(main);
        // The first row's entity is kept to compare with the stored favourite and with the row
        // after removal.
        MarketEntity picked = (MarketEntity) ticks.getAdapter().getItem(0);
        // The long-press listener is called directly for position 0 instead of simulating touch
        // events. The confirm dialog's sure button then completes the add.
        ticks.getOnItemLongClickListener().onItemLongClick(ticks, ticks.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        List<MarketEntity> favourites = DaoHelper.getMarketManager().queryFavList();
        assertEquals(1, favourites.size());
        assertEquals(picked.getMarketID(), favourites.get(0).getMarketID());
        main.findViewById(R.id.market_fav).performClick();
        settle(3000);
        // The favourites page must list exactly the one entry that was just added.
        assertEquals(1, shownList(main).getAdapter().getCount());
        // 在自选页移除它，回到行情页，行情刷新之前长按同一行：又是加入自选
        ListView fav = shownList(main);
        fav.getOnItemLongClickListener().onItemLongClick(fav, fav.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(0, DaoHelper.getMarketManager().queryFavList().size());
        main.findViewById(R.id.market_btc).performClick();
        ticks = shownList(main);
        // An equal entity at row 0 shows the market list has not reloaded since the first add, so
        // this long press runs on the row as it was then. It must add the favourite again, not
        // remove it.
        assertEquals(picked, ticks.getAdapter().getItem(0));
        ticks.getOnItemLongClickListener().onItemLongClick(ticks, ticks.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(1, DaoHelper.getMarketManager().queryFavList().size());

        main.findViewById(R.id.tv_news).performClick();
        settle(4000);
        String news = show(main, "news");
        assertTrue(news, news.contains("Stand-in news 1"));

        main.findViewById(R.id.tv_user).performClick();
        settle(1000);
        show(main, "user");
        // Index 3 is the user tab; the wallet tab started at index 0.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_lay).getVisibility());
        // 登录后回到“我的”：显示账号
        main.findViewById(R.id.tv_login).performClick();
        // The login button queues the intent that opens LoginActivity. The test signs in with a
        // fixed account, unlike AccountTest's random numbers.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
        AccountTest.type(login, R.id.user_account, "13800138000");
        AccountTest.type(login, R.id.user_pass, "standin123");
        login.findViewById(R.id.btn_login).performClick();
        until(login::isFinishing);
        // Pausing and resuming runs MainActivity's onResume, after which the user tab must show
        // the logged-in state.
        mainScreen.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.login_lay).getVisibility());
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertTrue(wallet.length() > 0);
    }

    @Test
    public void secondStartGoesThroughTheSplashAndStoresTheServersFees() throws Exception {
        // With Firstin_daldera set to true, StartActivity takes the path to the splash screen
        // instead of the guide.
        SpfHelper.saveBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "Firstin_daldera", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splashIntent = next(start);
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // Six seconds of settle() let the splash finish its requests and start MainActivity.
        settle(6000);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The stand-in's BTC fee (0.0002 BTC/kB) and its 20 gwei gas price, raised to the app's 25 gwei floor.
        assertEquals(0.0002, (Double) SpfHelper.getParam(app, Constant.BTC_FEE_KEYSTR, 0.002), 1e-9);
        // The stored value is turned into text and parsed, so an Integer, Float or Double stored
        // as 25 all compare as 25.0.
        assertEquals(25.0, Double.parseDouble(SpfHelper.getParam(app, Constant.ETH_GAS_KEYSTR, 0) + ""), 1e-9);
    }

    /** Prints the texts shown on the screen and saves a screenshot where the machine can draw one. */
    private static String show(MainActivity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int tab = ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
        StringBuilder texts = new StringBuilder();
        // The pager position is used as the fragment index, which relies on the fragment manager
        // listing the four tab fragments in pager order.
        collect(activity.getSupportFragmentManager().getFragments().get(tab).getView(), texts);
        System.out.println("[screen " + name + "] " + texts);
        try {
            // The whole window is laid out at a fixed 480 × 800 before drawing, so every
            // screenshot has the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable t) {
            // Any Throwable, including errors from environments that cannot draw, is only printed,
            // and the texts are returned either way.
            System.out.println("[screen " + name + "] no screenshot: " + t);
        }
        return texts.toString();
    }

    /** The market list on the market tab's current page. */
    private static ListView shownList(MainActivity main) {
        // Fragment 1 is the market tab. Inside it, a second ViewPager holds the market pages, and
        // the current page's fragment holds market_list.
        ViewPager pages = (ViewPager) main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.viewpager);
        return (ListView) ((ViewPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.market_list);
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, and each kept text is followed by " | ".
            if (text != null && text.length() > 0) texts.append(text).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
