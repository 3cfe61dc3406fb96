/*
 * Runs end-to-end Robolectric tests that drive the app's screens against local stub HTTP servers
 * and check what the user would see: splash retries and routing, config loading, the main screen's
 * VIP dialog and tabs, unlocking videos through reward pages, playback on the details page,
 * danmaku parsing and video layout. The app finds its server through the "muggy.api.base" system
 * property, so tests redirect it to a broken path, an edited stub, or a hand-made socket, and
 * restore it before the next request is expected. host() starts the shared stub server and records
 * its base, and serve() starts a server of the test's own from edited data. splash() and main()
 * launch from an empty session, and watchReward() consumes the reward page the last tap opened.
 * tearDown puts the property, App.DEVELOP and the extra servers back, so one test's state does not
 * reach the next.
 */
package com.android.muggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.App;
import com.android.AppDriver;
import com.android.FirstActivity;
import com.android.com.platform.view.RewardActivity;
import com.android.muggy.game.activity.FullGameActivity;
import com.android.muggy.h5.WebViewActivity;
import com.android.muggy.main.activity.MainActivity;
import com.android.muggy.movie.ui.activity.VideoDetailsActivity;
import com.android.muggy.movie.ui.dialog.DeblockingResource;
import com.android.muggy.movie.ui.dialog.HLSuperUserDialog;
import com.android.muggy.movie.ui.dialog.Progress;
import com.android.muggy.player.view.TextureViewContainer;
import com.android.muggy.player.view.VideoTextureView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.xoox.appi64e861ea4710f.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import app.config.AppConfigManager;
import app.danmaku.DanmakuParser;
import app.movie.api.BasePresenter;
import app.util2.AppInfo;
import app.util2.UserSession;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import org.json.JSONArray;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MuggyTest {
    /**
     * Starts activities and waits for the next one the app opens; shared by every launch in a
     * test.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Servers started by serve(), kept here only so tearDown can stop them.
     */
    private final List<Server> servers = new ArrayList<>();
    /**
     * The shared server's API base recorded by host(); stays null in tests that never call it, and
     * then tearDown leaves the property as it is.
     */
    private String base;

    @After
    public void tearDown() {
        // Tests set this to true so reward pages grant their reward without an ad fill; it is
        // static, so it must be reset here.
        App.DEVELOP = false;
        if (base != null) System.setProperty("muggy.api.base", base);
        for (Server s : servers) s.stop();
    }

    private String host() throws Exception {
        base = AppDriver.startServer("muggy").getMuggyBase();
        return base.replace("/muggy/api/", "");
    }

    /** A server of its own, from a copy of the data changed by the given edit; the app is pointed at it. */
    private void serve(Consumer<JsonObject> edit) throws Exception {
        // Called first so that base is recorded and tearDown can point the app back at the shared
        // server after this test redirects it.
        host();
        // Reads the stub data anew on each call, so edits apply only to this copy and never to the
        // file or to servers started earlier.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        edit.accept(data);
        // The edited copy goes to a temp file whose path is passed through this property only for
        // the Server.start call below, and is cleared right after so it does not carry into later
        // starts; port 0 lets the system pick a free port.
        System.setProperty("server.data", Files.writeString(Files.createTempFile("data", ".json"), data.toString()).toString());
        Server own = Server.start(0);
        System.clearProperty("server.data");
        servers.add(own);
        System.setProperty("muggy.api.base", own.getMuggyBase());
    }

    /**
     * Clearing the session makes each launch behave as a first start without a uid; the 1500 run
     * lets the asynchronous config and login requests answer before the caller checks anything.
     */
    private SplashActivity splash() {
        UserSession.getInstance().clearSession();
        SplashActivity splash = driver.start(SplashActivity.class, null);
        AppDriver.run(1500);
        return splash;
    }

    /** The main screen, reached from the launcher as the program starts (FirstActivity also loads the ad slots). */
    private MainActivity main() throws Exception {
        // Grants the phone-state permission up front, so the launch path runs with it held and is
        // not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserSession.getInstance().clearSession();
        driver.start(FirstActivity.class, null);
        // Waits, with a budget of 20000, for the launcher to hand over to the main screen; the
        // assert fails the test at once if it never arrives.
        MainActivity main = driver.follow(MainActivity.class, 20000);
        assertNotNull(main);
        AppDriver.run(1500);
        return main;
    }

    /**
     * Asserts the dialog is showing before returning its window's root, so every lookup made
     * through root() also checks visibility.
     */
    private static View root(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * performClick returns true only when a click listener is attached, so the assert also catches
     * a button that was left unwired; the run lets the click's effects settle.
     */
    private static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        AppDriver.run(1000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next recorded activity start, or null when none is queued; the empty while loops
     * below call it until null to drain earlier starts, so a later null means the tap itself
     * opened nothing.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Plays the reward page that the last tap opened through to its end (no fill; App.DEVELOP grants it). */
    private static void watchReward() {
        Intent next = started();
        // Fails unless the last tap opened a reward page.
        assertEquals(RewardActivity.class.getName(), next.getComponent().getClassName());
        // Builds the reward page from the app's own intent and takes it through create, start and
        // resume, then tears it down as if the user watched it to the end; the final run lets the
        // reward result reach the screen that asked for it.
        ActivityController<RewardActivity> page = Robolectric.buildActivity(RewardActivity.class, next).setup();
        AppDriver.run(500);
        page.pause().stop().destroy();
        AppDriver.run(1500);
    }

    /** The titles shown, each with "*" when its lock shows. */
    private static List<String> titles(RecyclerView grid) {
        // Only the grid's attached children are read, so the list holds just the items laid out on
        // screen; the lock counts as shown when vip_status has a drawable.
        AppDriver.run(1500);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            boolean lock = ((ImageView) grid.getChildAt(i).findViewById(R.id.vip_status)).getDrawable() != null;
            titles.add(text(grid.getChildAt(i), R.id.tv_name) + (lock ? "*" : ""));
        }
        return titles;
    }

    @Test
    public void splashRetriesAfterConfigAndLoginFailures() throws Exception {
        // Keeps the working base so it can be restored later, then points the app at a
        // "/muggy/none/" path so the config request fails with 404.
        String good = host() + "/muggy/api/";
        System.setProperty("muggy.api.base", good.replace("/api/", "/none/"));
        SplashActivity splash = splash();
        // Back must be consumed while the failure dialog is up, and the splash must stay open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(root(failed), android.R.id.message).contains("404"));

        // A fresh server without "vip_num" lets the config succeed but makes login fail with the
        // 500 the next asserts look for; the uid set just before must be cleared by that failed
        // login.
        serve(data -> data.remove("vip_num"));
        UserSession.getInstance().setUid("10001");
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.run(1500);
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(login != failed && text(root(login), android.R.id.message).contains("500"));
        assertTrue(UserSession.getInstance().getUid().isEmpty());

        // With the working base restored, the login dialog's retry must log in and reach the main
        // screen with a non-empty uid.
        System.setProperty("muggy.api.base", good);
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(driver.follow(MainActivity.class, 10000));
        assertFalse(UserSession.getInstance().getUid().isEmpty());
    }

    @Test
    public void splashConfigAnsweredMinus100WhileCachingIsAskedOnceMoreAndShowsItsFailure() throws Exception {
        host();
        // Counts only get_config requests; every path on this server answers code -100 with the
        // message "busy".
        AtomicInteger asked = new AtomicInteger();
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("get_config")) asked.incrementAndGet();
            byte[] body = "{\"code\": -100, \"message\": \"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        System.setProperty("muggy.api.base", "http://127.0.0.1:" + busy.getAddress().getPort() + "/muggy/api/");
        // With caching on, the test expects exactly one repeat of the config request, so two asks
        // in all, and then the server's own message in the dialog; the finally block resets the
        // static flag and stops the server even when an assert fails.
        BasePresenter.useCache = true;
        try {
            splash();
            assertEquals(2, asked.get());
            assertEquals("busy", text(root(ShadowDialog.getLatestDialog()), android.R.id.message));
        } finally {
            BasePresenter.useCache = false;
            busy.stop(0);
        }
    }

    @Test
    public void splashOpensTheGameForMajiaOrBlackPackage() throws Exception {
        // Setting "is_majia" to "1" must send the splash to the game screen instead of the main
        // screen.
        serve(data -> data.getAsJsonObject("muggy_config").addProperty("is_majia", "1"));
        splash();
        assertNotNull(driver.follow(FullGameActivity.class, 10000));

        JsonArray black = new JsonArray();
        black.add("com.example.blocked");
        // This second server starts again from the file, so "is_majia" is back to its stored value
        // and only the black-listed package, installed through the package manager shadow, can
        // route to the game.
        serve(data -> data.getAsJsonObject("muggy_config").add("black_package", black));
        PackageInfo blocked = new PackageInfo();
        blocked.packageName = black.get(0).getAsString();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blocked);
        splash();
        assertNotNull(driver.follow(FullGameActivity.class, 10000));
    }

    @Test
    public void configIsLoadedOnlyOnceFetched() throws Exception {
        host();
        // Clears the singleton so the loaded flag starts false even if an earlier test already
        // fetched config in this process.
        AppConfigManager.instance = null;
        assertFalse(AppConfigManager.getInstance().isConfigLoaded());
        splash();
        assertTrue(AppConfigManager.getInstance().isConfigLoaded());
    }

    @Test
    public void mainScreenVipDialogTabsAndUserRefresh() throws Exception {
        // With "close_reward" set to "1", closing the VIP dialog from a grid tap is expected to
        // open a reward page, while closing the one shown at start opens nothing.
        serve(data -> data.getAsJsonObject("muggy_config").addProperty("close_reward", "1"));
        MainActivity main = main();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof HLSuperUserDialog);
        assertTrue(root(vip).findViewById(R.id.btn_close).isShown());
        // The dialog's player must have played the whole raw video_ad resource, compared by its
        // byte size.
        assertEquals(main.getResources().openRawResource(R.raw.video_ad).available(), AppDriver.playedLength(root(vip).findViewById(R.id.video_player)));
        while (started() != null) ;
        click(root(vip), R.id.btn_close);
        assertFalse(vip.isShowing());
        assertNull(started());

        ViewPager pages = main.findViewById(R.id.main_pager);
        RecyclerView grid = pages.getChildAt(0).findViewById(R.id.recycler_view);
        // Tapping the first, locked item opens a new VIP dialog; closing it shows the "Welcome"
        // toast and starts a reward page.
        grid.getChildAt(0).performClick();
        AppDriver.run(500);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != vip);
        click(root(again), R.id.btn_close);
        assertEquals("Welcome", text(ShadowToast.getLatestToast().getView(), R.id.tv_text));
        assertEquals(RewardActivity.class.getName(), started().getComponent().getClassName());

        // The second page, the user page, must open nothing, show the uid as ID and "guest" plus
        // uid as name, and collapse both ad slots to height 0.
        pages.setCurrentItem(1);
        AppDriver.run(1500);
        assertNull(started());
        String uid = UserSession.getInstance().getUid();
        assertEquals("ID：" + uid, text(pages.getChildAt(1), R.id.tv_id));
        assertEquals("guest" + uid, text(pages.getChildAt(1), R.id.tv_name));
        for (int slot : new int[]{R.id.ad_stream, R.id.ad_banner})
            assertEquals(0, pages.getChildAt(1).findViewById(slot).findViewById(R.id.express_container).getLayoutParams().height);

        // Breaks the base and blanks the nickname, so the restarted main screen cannot refresh the
        // user; once the base is restored, the next 1500 must fill in the nickname without a new
        // start, so the refresh keeps retrying.
        String good = System.getProperty("muggy.api.base");
        System.setProperty("muggy.api.base", good.replace("/api/", "/none/"));
        UserSession.getInstance().setNickname("");
        driver.start(MainActivity.class, null);
        AppDriver.run(1500);
        assertEquals("", UserSession.getInstance().getNickname());
        System.setProperty("muggy.api.base", good);
        AppDriver.run(1500);
        assertEquals("guest" + uid, UserSession.getInstance().getNickname());
    }

    @Test
    public void longNumbersReadWhole() {
        // The 13-digit value is beyond int range and must come back whole as a long.
        assertEquals(1734567890123L, AppInfo.getInstance().parseLong("1734567890123"));
    }

    @Test
    public void loadingProgressDialogsAreMadeForTheirContext() {
        // Each dialog is built from the application context as an anonymous subclass; a non-null
        // window shows each one created its window.
        Dialog base = new com.android.muggy.base.LoadingProgress(RuntimeEnvironment.getApplication()) {
        };
        Dialog movie = new com.android.muggy.movie.ui.dialog.LoadingProgress(RuntimeEnvironment.getApplication()) {
        };
        assertNotNull(base.getWindow());
        assertNotNull(movie.getWindow());
    }

    @Test
    public void videoTabToUnlockedVideo() throws Exception {
        String host = host();
        // Registers media with the media shadow so each source prepares: 3000 ms for this app
        // resource, and 10000 ms with a 100 ms prepare delay for the first video's file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/2131427328"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/video/f101.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 100));
        MainActivity main = main();
        View tab = ((ViewPager) main.findViewById(R.id.main_pager)).getChildAt(0);
        RecyclerView grid = tab.findViewById(R.id.recycler_view), types = tab.findViewById(R.id.tab1), tags = tab.findViewById(R.id.tab2);
        // Every title is locked at first; refresh swaps in the next set, type 1 filters it, tag 2
        // narrows it further, and tag 0 is tapped only to clear the tag before the unlock steps,
        // so its list is not checked.
        assertEquals(List.of("The long road*", "Laugh out*", "Quiet harbour*", "Wrong number*"), titles(grid));
        click(tab, R.id.btn_refresh);
        assertEquals(List.of("Winter light*", "Double booked*", "Paper boats*"), titles(grid));
        types.getChildAt(1).performClick();
        assertEquals(List.of("The long road*", "Quiet harbour*", "Winter light*", "Paper boats*"), titles(grid));
        tags.getChildAt(2).performClick();
        assertEquals(List.of("Quiet harbour*", "Winter light*"), titles(grid));
        tags.getChildAt(0).performClick();
        titles(grid);

        // The VIP dialog shown at start is drained of earlier starts and closed, and closing it
        // must open nothing.
        Dialog first = ShadowDialog.getLatestDialog();
        while (started() != null) ;
        click(root(first), R.id.btn_close);
        assertNull(started());
        grid.getChildAt(0).performClick();
        AppDriver.run(500);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip != first);
        // From here rewards are granted without a fill; three watched rewards (btn_1, then
        // btn_deblocking twice) are needed before the dialog closes and every lock in the grid
        // clears.
        App.DEVELOP = true;
        View dialog = root(vip);
        click(dialog, R.id.btn_1);
        watchReward();
        // After the first reward, two more are left.
        assertEquals("2 more to go", text(dialog, R.id.tv_deblocking));
        click(dialog, R.id.btn_deblocking);
        watchReward();
        assertTrue(vip.isShowing());
        click(dialog, R.id.btn_deblocking);
        watchReward();
        assertFalse(vip.isShowing());
        assertEquals(List.of("The long road", "Quiet harbour", "Winter light", "Paper boats"), titles(grid));

        grid.getChildAt(0).performClick();
        VideoDetailsActivity details = driver.follow(VideoDetailsActivity.class, 10000);
        AppDriver.run(1500);
        View screen = details.getWindow().getDecorView();
        assertEquals("Two friends cross a country.", text(screen, R.id.tv_desp));
        RecyclerView comments = details.findViewById(R.id.recycler_view);
        assertEquals(2, comments.getChildCount());
        assertEquals("Loved the ending", text(comments.getChildAt(0), R.id.item_chat_content));
        assertTrue(details.findViewById(R.id.iv_start).performClick());
        // Three seconds into play the tip counts down to 00:07, and the unlock panel is still
        // hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Trial left 00:07", text(screen, R.id.tv_tips));
        assertFalse(details.findViewById(R.id.deblocking).isShown());
        StringBuilder bullets = new StringBuilder();
        // The canvas records every string drawn into it, so the danmaku view's own draw shows
        // which bullet comments are on screen.
        details.findViewById(R.id.sv_danmaku).draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                bullets.append(text);
            }
        });
        assertTrue(bullets.toString(), bullets.toString().contains("Here we go") && bullets.toString().contains("What a view"));
        View danmu = details.findViewById(R.id.danmu_container);
        // The danmaku button toggles the container: the first tap hides it and the second shows it
        // again.
        assertTrue(details.findViewById(R.id.btn_danmu).performClick());
        assertFalse(danmu.isShown());
        assertTrue(details.findViewById(R.id.btn_danmu).performClick());
        assertTrue(danmu.isShown());
        // Full screen asks for sensor landscape and moves the danmaku view into the full-screen
        // window; back returns to portrait, removes that window and puts the danmaku view back in
        // its container.
        assertTrue(details.findViewById(R.id.btn_full).performClick());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, details.getRequestedOrientation());
        View full = screen.findViewById(R.id.full_screen_window);
        assertNotNull(full.findViewById(R.id.sv_danmaku));
        assertTrue(full.findViewById(R.id.btn_back).performClick());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, details.getRequestedOrientation());
        assertNull(screen.findViewById(R.id.full_screen_window));
        assertNotNull(danmu.findViewById(R.id.sv_danmaku));

        // Eight more seconds runs past the trial, which must show the unlock panel together with a
        // DeblockingResource dialog.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(details.findViewById(R.id.deblocking).isShown());
        Dialog deblock = ShadowDialog.getLatestDialog();
        assertTrue(deblock instanceof DeblockingResource);
        click(root(deblock), R.id.btn_submit);
        watchReward();
        Dialog progress = ShadowDialog.getLatestDialog();
        // By default each watched reward adds 25%: the first one opens the progress dialog at
        // 25.0%, and the fourth closes it, shows the toast and restarts loading.
        for (String percent : new String[]{"25.0%", "50.0%", "75.0%"}) {
            assertEquals(percent, text(root(progress), R.id.tv_progress));
            click(root(progress), R.id.btn_submit);
            watchReward();
        }
        assertFalse(progress.isShowing());
        assertEquals("Unlocked, enjoy", ShadowToast.getTextOfLatestToast());
        assertTrue(details.findViewById(R.id.video_loading).isShown());
    }

    @Test
    public void danmakuJsonGivesEachCommentOnceAndSkipsOneWithoutItsSize() throws Exception {
        DanmakuParser parser = new DanmakuParser();
        // getDanmakus is called first so the parser has its context, timer and scale before
        // parseDanmaku runs.
        parser.getDanmakus(DanmakuContext.create(), new DanmakuTimer(), 1f);
        // The middle entry's "c" field has three parts instead of four and must be dropped; the
        // other two must each appear once.
        Danmakus parsed = parser.parseDanmaku(new JSONArray("[{\"c\":\"1.5,16777215,1,25\",\"m\":\"Here we go\"},"
                + "{\"c\":\"2,16777215,1\",\"m\":\"No size\"},{\"c\":\"3,16777215,1,25\",\"m\":\"What a view\"}]"));
        List<CharSequence> texts = new ArrayList<>();
        for (BaseDanmaku item : parsed.items) texts.add(item.text);
        assertEquals(List.of("Here we go", "What a view"), texts);
    }

    @Test
    public void commentWithNoTextShowsEmpty() {
        // Null text must give an empty result, not an exception.
        assertEquals("", AppInfo.getInstance().fromHtmlText(null).toString());
    }

    /** A non-VIP user opens the first video's details, where the given media plays, and presses play. */
    private VideoDetailsActivity playFirstVideoWithoutVip(ShadowMediaPlayer.MediaInfo video) throws Exception {
        // A "vip_num" of 0 makes the user non-VIP, so the first video plays only as a trial; the
        // file URL is derived from the current base so the given media serves it.
        serve(data -> data.addProperty("vip_num", 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("muggy.api.base").replace("/muggy/api/", "/video/f101.mp4")), video);
        MainActivity main = main();
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        VideoDetailsActivity details = driver.follow(VideoDetailsActivity.class, 10000);
        AppDriver.run(1500);
        assertTrue(details.findViewById(R.id.iv_start).performClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return details;
    }

    @Test
    public void aPlaybackErrorInFullScreenShowsOnThePortraitPlayer() throws Exception {
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10000, 100);
        // An unknown media error with extra -1004 is scheduled 2000 ms into the 10000 ms video.
        video.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        VideoDetailsActivity details = playFirstVideoWithoutVip(video);
        View screen = details.getWindow().getDecorView();
        assertFalse(details.findViewById(R.id.iv_start).isShown());
        assertTrue(details.findViewById(R.id.btn_full).performClick());
        assertNotNull(screen.findViewById(R.id.full_screen_window));
        // Two seconds of play reach the error, which must leave full screen, return to portrait,
        // show the start button again and reset the clock to 00:00.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(screen.findViewById(R.id.full_screen_window));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, details.getRequestedOrientation());
        assertTrue(details.findViewById(R.id.iv_start).isShown());
        assertEquals("00:00", text(screen, R.id.tv_current_duration));
    }

    @Test
    public void aTrialEndingInFullScreenShowsTheUnlockOnThePortraitPlayer() throws Exception {
        // A video of 3000 ms ends the trial while full screen is open; the unlock must show on the
        // portrait player once full screen closes.
        VideoDetailsActivity details = playFirstVideoWithoutVip(new ShadowMediaPlayer.MediaInfo(3000, 100));
        View screen = details.getWindow().getDecorView();
        assertTrue(details.findViewById(R.id.btn_full).performClick());
        assertNotNull(screen.findViewById(R.id.full_screen_window));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(screen.findViewById(R.id.full_screen_window));
        assertTrue(details.findViewById(R.id.deblocking).isShown());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeblockingResource);
        // Releases the player before the test ends.
        details.videoPlayer.destroyPlayer();
    }

    @Test
    public void aWideVideoFillsATallPlayerInItsOwnShape() {
        TextureViewContainer container = new TextureViewContainer(RuntimeEnvironment.getApplication());
        VideoTextureView texture = container.getTextureView();
        // A 1920×1080 video goes into an exactly 1080×1920 container, measured twice.
        texture.setVideoSize(1920, 1080);
        for (int pass = 0; pass < 2; pass++)
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The texture fills the height and keeps the video's shape, so its width overflows: 1920 ×
        // 1920 / 1080 = 3413 in integer math, with 4 px of tolerance.
        assertEquals(1920, texture.getMeasuredHeight());
        assertEquals(1920 * 1920 / 1080, texture.getMeasuredWidth(), 4);
    }

    @Test
    public void detailsRecordsTheViewAndASeekPastTheTrialUnlocksToTheJumpPage() throws Exception {
        serve(data -> {
            data.addProperty("vip_num", 0);
            // An "unlock_step" of 0.5 makes each reward add 50%, so two rewards finish instead of
            // four; "is_youxun" and "unlock_jump" route the finished unlock to a web page.
            data.addProperty("unlock_step", 0.5);
            data.getAsJsonObject("muggy_config").addProperty("is_youxun", "1");
            data.getAsJsonObject("muggy_config").addProperty("unlock_jump", "https://example.com/jump");
        });
        String api = System.getProperty("muggy.api.base");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(api.replace("/muggy/api/", "/video/f101.mp4")), new ShadowMediaPlayer.MediaInfo(10000, 100));
        MainActivity main = main();
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        VideoDetailsActivity details = driver.follow(VideoDetailsActivity.class, 10000);
        AppDriver.run(1500);
        click(details.getWindow().getDecorView(), R.id.iv_start);
        // Asks the server directly for video 101, whose view count must read 1201 after play,
        // showing that the details page recorded the view.
        try (InputStream in = new URL(api + "trial/getDetail?liveid=101").openStream()) {
            assertEquals(1201, new Gson().fromJson(new InputStreamReader(in), JsonObject.class).getAsJsonObject("data").get("look_num").getAsInt());
        }

        SeekBar bar = details.findViewById(R.id.seek_bar);
        // Drives the seek bar's own listener as a drag would: start tracking, move to 500, stop;
        // that position is past the trial and must open the unlock.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        bar.setProgress(500);
        seek.onStopTrackingTouch(bar);
        assertTrue(details.findViewById(R.id.deblocking).isShown());
        Dialog deblock = ShadowDialog.getLatestDialog();
        assertTrue(deblock instanceof DeblockingResource);
        App.DEVELOP = true;
        click(root(deblock), R.id.btn_submit);
        watchReward();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("50.0%", text(root(progress), R.id.tv_progress));
        click(root(progress), R.id.btn_submit);
        watchReward();
        // After the second reward, a Progress dialog stands at 90 and a web page starts with the
        // configured jump URL as its "url" extra.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof Progress);
        assertEquals(90, ((ProgressBar) loading.findViewById(R.id.pb_progress)).getProgress());
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/jump", web.getStringExtra("url"));
    }

    @Test
    public void detailsForANewVideoAreNotReplacedByTheLastVideosLateAnswer() throws Exception {
        host();
        main();
        String api = System.getProperty("muggy.api.base");
        byte[] late;
        // Captures a real answer for video 101, to be sent back late from the held socket below.
        try (InputStream in = new URL(api + "trial/getDetail?liveid=101").openStream()) {
            late = in.readAllBytes();
        }
        // This socket accepts the request but answers only when the test says so; its 10000
        // timeout makes accept fail instead of hanging if no request comes.
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            slow.setSoTimeout(10000);
            // Only the first details request goes to the held socket; the base is restored right
            // after the start, so the next request reaches the real server.
            System.setProperty("muggy.api.base", "http://127.0.0.1:" + slow.getLocalPort() + "/muggy/api/");
            Intent first = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("id", "101");
            VideoDetailsActivity details = driver.start(VideoDetailsActivity.class, first);
            System.setProperty("muggy.api.base", api);
            try (Socket held = slow.accept()) {
                InputStream request = held.getInputStream();
                String head = "";
                while (!head.endsWith("\r\n\r\n")) head += (char) request.read();
                assertTrue(head, head.contains("trial/getDetail"));
                // Switching to video 102 while 101's answer is still pending must show 102's
                // description.
                details.onNewIntent(new Intent(first).putExtra("id", "102"));
                AppDriver.run(1500);
                View screen = details.getWindow().getDecorView();
                assertEquals("A day of small mishaps.", text(screen, R.id.tv_desp));
                OutputStream answer = held.getOutputStream();
                // The late 101 answer is then sent whole, with a Content-Length header, and must
                // not replace 102's description.
                answer.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + late.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                answer.write(late);
                answer.flush();
                AppDriver.run(1500);
                assertEquals("A day of small mishaps.", text(screen, R.id.tv_desp));
            }
        }
    }

    @Test
    public void vipDialogHidesCloseUnlessCloseNumIsOne() throws Exception {
        // A "close_num" of "0" must hide the close button of the VIP dialog shown at start.
        serve(data -> data.getAsJsonObject("muggy_config").addProperty("close_num", "0"));
        main();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof HLSuperUserDialog);
        assertFalse(root(vip).findViewById(R.id.btn_close).isShown());
    }
}
