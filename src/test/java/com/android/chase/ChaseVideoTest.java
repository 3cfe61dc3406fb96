/*
 * Robolectric tests that launch the app against a local stub server and drive its screens by
 * clicks, then check what they show. The screens covered are the short-video grid and player,
 * anchor profile and media pages, the movie tab, bullet comments, and the reward-ad gates. Most
 * tests reach the main screen through main(). They then tap a gated item through
 * tapShowsVipScreen, which must leave a VIP screen showing before becomeVip can use it. becomeVip
 * unlocks through three reward ads, each passed by watchAd. setUp registers the video files the
 * shadow media player may open, and tearDown undoes the developer flag and any dialog left
 * showing.
 */
package com.android.chase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.ad.AdConfigManager;
import app.ad.config.ConfigCodes;
import app.player.danmaku.PlayerDanmakuParser;
import app.shortvideo.presenter.VideoPlayerPresenter;
import app.user.manager.AppConfigManager;
import app.user.manager.VipDialogScheduler;

import com.bumptech.glide.request.BaseRequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.android.App;
import com.android.AppDriver;
import com.android.FirstActivity;
import com.android.chase.comment.bean.AppConfigBean;
import com.android.chase.comment.bean.BaseInfo;
import com.android.chase.film.widget.MovieDetailsActivity;
import com.android.chase.shortvideo.fragment.VideoListFragment;
import com.android.chase.shortvideo.widget.VideoPlayerAvtivity;
import com.android.chase.start.MainActivity;
import com.android.chase.user.dialog.HYSuperUserDialog;
import com.android.chase.user.widget.AnchorCenterActivity;
import com.android.chase.user.widget.AnchorMediaActivity;
import com.android.com.platform.data.PostConfigs;
import com.android.com.platform.view.RewardActivity;
import com.android.muggy.view.DanmuPaserView;
import com.android.player.base.BasePlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xoox.app.R;

import jp.wasabeef.glide.transformations.BlurTransformation;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Server;

/**
 * Native graphics mode backs Bitmap and Canvas with real drawing, which the bullet-comment check
 * needs when it draws the player into its own canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChaseVideoTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own driver and host.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Root of the stub server, used to build media URLs and direct API requests on the same server
     * as the app's own API base.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        // The chase API base ends in "/chase/api/"; cutting that part off leaves the server root,
        // so host + "/video/v1.mp4" names a file served beside the API.
        host = AppDriver.startServer("chase").getChaseBase().replace("/chase/api/", "");
        // Clears the shown flag so an earlier test's VIP screen cannot keep this test's first
        // gated tap from showing one.
        VipDialogScheduler.getInstance().setDialogShown(false);
        // Registers v1 to v10 at 60 seconds and f101 at 15 seconds so the shadow player has a
        // known duration for each source the app may play.
        for (int i = 1; i <= 10; i++) {
            media("/video/v" + i + ".mp4", 60000);
        }
        media("/video/f101.mp4", 15000);
    }

    @After
    public void tearDown() {
        // becomeVip turns the developer flag on so ads fill; it is turned off here so the next
        // test starts without it.
        App.DEVELOP = false;
        // A VIP screen or progress dialog left open by a test is closed here so later lookups of
        // the latest dialog do not find it showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The second MediaInfo value is the preparation delay, set to zero; registering a path again
     * replaces its duration, which one test uses to give v5 30 seconds.
     */
    private void media(String path, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + path), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Opens the app on its movie tab and gives the tab's list of films. */
    private RecyclerView movieTab() throws Exception {
        MainActivity main = main();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        // Page 2 of the main pager is the movie tab; the wait lets its fragment build its list
        // before the recycler view is looked up in fragments.get(2).
        AppDriver.run(1000);
        return main.fragments.get(2).getView().findViewById(R.id.recycler_view);
    }

    private MainActivity main() throws Exception {
        // The phone-state permission is granted before FirstActivity starts, and the driver then
        // follows the launch for up to 30 seconds until MainActivity opens; a null result fails
        // the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        driver.start(FirstActivity.class, null);
        MainActivity main = driver.follow(MainActivity.class, 30000);
        assertNotNull(main);
        AppDriver.run(1000);
        return main;
    }

    /**
     * Counts only a showing HYSuperUserDialog as the VIP screen; any other latest dialog, or a
     * dismissed one, gives null.
     */
    private static Dialog vipScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof HYSuperUserDialog && dialog.isShowing() ? dialog : null;
    }

    /** Taps the item as a user who is not VIP: the VIP screen shows, in place of any shown before. */
    private static void tapShowsVipScreen(View item) {
        Dialog before = vipScreen();
        // An earlier VIP screen is closed first so the assertion after the tap cannot pass on a
        // stale dialog.
        if (before != null) {
            before.findViewById(R.id.btn_close).performClick();
            assertNull(vipScreen());
        }
        item.performClick();
        AppDriver.run(500);
        assertNotNull(vipScreen());
    }

    /** The reward page of an ad (passed with App.DEVELOP, else no fill): shown, closed, gone; returns its intent. */
    private Intent watchAd() {
        // Polls up to 50 times at 100 ms, about five seconds, for the next started activity;
        // getNextStartedActivity removes the intent it returns, so each call takes one.
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            AppDriver.run(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(RewardActivity.class.getName(), next.getComponent().getClassName());
        // The reward page is built from the captured intent, its close button is tapped, and it is
        // taken down before the app gets 1500 ms to react to the finished ad.
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, next).setup();
        reward.get().findViewById(R.id.tv_close).performClick();
        reward.pause().stop().destroy();
        AppDriver.run(1500);
        // Callers read the intent's "scene" extra to check which ad slot was used.
        return next;
    }

    /**
     * Needs a VIP screen already showing, since vip is read once and clicked three times; each
     * unlock click is followed by the reward ad it starts.
     */
    private void becomeVip() {
        App.DEVELOP = true;
        Dialog vip = vipScreen();
        for (int i = 0; i < 3; i++) {
            vip.findViewById(R.id.btn_deblocking).performClick();
            watchAd();
        }
        // If the screen is still up after the third ad, the same dialog's close button dismisses
        // it.
        if (vipScreen() != null) {
            vip.findViewById(R.id.btn_close).performClick();
        }
    }

    /**
     * Reads only children the list has laid out, so off-screen rows are absent; rows without a
     * view of the given id are skipped, so the result may be shorter than the child count.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                result.add(text(text));
            }
        }
        return result;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Whether the cover's Glide request blurs the image. */
    private static boolean blurred(ImageView cover) throws Exception {
        // Glide keeps its request in this view tag; the request's private requestOptions field is
        // read by reflection and its Bitmap transformation tested for a BlurTransformation.
        Object request = cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field options = request.getClass().getDeclaredField("requestOptions");
        options.setAccessible(true);
        return ((BaseRequestOptions<?>) options.get(request)).getTransformations().get(Bitmap.class) instanceof BlurTransformation;
    }

    /** The film's views as the server counts them. */
    private int lookNum() throws Exception {
        // Asks the server directly for film 101's details and returns data.look_num, so a test can
        // compare the count before and after the app opens the film.
        try (InputStream in = new URL(host + "/chase/api/trial/getDetail?liveid=101").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").get("look_num").getAsInt();
        }
    }

    @Test
    public void shortVideoTabPagesRefreshLoadMoreAndVipGate() throws Exception {
        // The short-video pager holds three pages; the first page's grid is checked by the titles
        // laid out on the first screen.
        MainActivity main = main();
        ViewPager pages = main.findViewById(R.id.fg_view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        RecyclerView grid = pages.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(List.of("Morning dance", "Salsa steps", "Street dance", "Tango night"), texts(grid, R.id.item_desp));
        // Size after the first load; scrolling to its last row starts a load of more, which brings
        // in "Ballet class".
        int firstPage = grid.getAdapter().getItemCount();
        // Position 4 in the grid is of view type 2, the same slot that a later test finds holding
        // an ad.
        assertEquals(2, grid.getAdapter().getItemViewType(4));
        grid.scrollToPosition(firstPage - 1);
        AppDriver.run(2000);
        assertTrue(texts(grid, R.id.item_desp).contains("Ballet class"));

        grid.scrollToPosition(0);
        AppDriver.run(500);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getParent();
        // Robolectric ends no view animation through View.onAnimationEnd, where the pull hands on to its listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppDriver.run(2000);
        assertFalse(refresh.isRefreshing());
        // After the refresh the item count equals the first load's size, so a refresh replaces the
        // list rather than adding to it.
        assertEquals(firstPage, grid.getAdapter().getItemCount());
        tapShowsVipScreen(grid.getChildAt(0));
        // A gated tap opens the VIP screen and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void adsIntoNoListEndTheLoadWithNoList() {
        // The current ad configs are kept so the finally block can put them back for later tests
        // even if insertAds throws.
        PostConfigs before = AdConfigManager.getInstance().configs;
        // Installs a single stream ad source so insertAds has an ad to place.
        AdConfigManager.getInstance().saveConfigs(new Gson().fromJson("{\"ad_stream\":[{\"ad_source\":\"" + ConfigCodes.STREAM_AD_SOURCE + "\"}]}", PostConfigs.class));
        VideoPlayerPresenter presenter = new VideoPlayerPresenter();
        presenter.setLoading(true);
        try {
            // Passes a null list; the test expects the presenter's loading flag, set just before,
            // to be cleared anyway.
            presenter.insertAds(1, "4", null);
        } finally {
            AdConfigManager.getInstance().saveConfigs(before);
        }
        assertFalse(presenter.isLoading());
    }

    @Test
    public void listRestoredWithoutTypeTakesPlayerUpdate() throws Exception {
        // A fragment added with no arguments has no list type, as one rebuilt by the system would.
        MainActivity main = main();
        // The system brings a fragment back through its no-argument constructor.
        main.getSupportFragmentManager().beginTransaction().add(new VideoListFragment(), "restored").commitNow();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAvtivity.class)
                .putExtra("json", "[{\"id\":\"1\",\"title\":\"Morning dance\"}]").putExtra("page", 1).putExtra("type", "1");
        // The player is opened on one video while the typeless fragment is attached; pressing back
        // runs a reward ad, after which the player must finish.
        VideoPlayerAvtivity player = driver.start(VideoPlayerAvtivity.class, intent);
        AppDriver.run(1000);
        player.findViewById(R.id.video_btn_back).performClick();
        watchAd();
        assertTrue(player.isFinishing());
    }

    @Test
    public void vipPlaysCollectsSwipesAndOpensAnchor() throws Exception {
        MainActivity main = main();
        RecyclerView grid = ((ViewPager) main.findViewById(R.id.fg_view_pager)).getChildAt(0).findViewById(R.id.recycler_view);
        ImageView cover = grid.getChildAt(0).findViewById(R.id.item_cover);
        // Before VIP the grid cover is loaded blurred; the same cover view is checked again after
        // becomeVip.
        assertTrue(blurred(cover));
        tapShowsVipScreen(grid.getChildAt(0));
        becomeVip();
        assertFalse(blurred(cover));
        grid.getChildAt(0).performClick();
        RecyclerView pages = driver.follow(VideoPlayerAvtivity.class, 10000).findViewById(R.id.recycler_view);
        AppDriver.run(2000);
        View page = pages.getChildAt(0);
        assertEquals("Morning dance", text(page.findViewById(R.id.view_tv_desp)));
        // A hidden cover is how the test tells that the page has moved past its still image.
        assertEquals(View.GONE, page.findViewById(R.id.video_cover).getVisibility());
        TextView likes = page.findViewById(R.id.view_tv_collect_num);
        int count = Integer.parseInt(text(likes));
        page.findViewById(R.id.btn_collect).performClick();
        AppDriver.run(1000);
        // One collect tap adds one to the shown count and swaps the heart to its filled icon.
        assertEquals(String.valueOf(count + 1), text(likes));
        ImageView heart = page.findViewById(R.id.view_iv_collect);
        assertEquals(R.mipmap.ic_wvqvh_video_collect_ntrw_true, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Scrolling the player to its second page brings in the next entry from the grid, "Salsa
        // steps".
        pages.smoothScrollToPosition(1);
        AppDriver.run(2000);
        View second = pages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Salsa steps", text(second.findViewById(R.id.view_tv_desp)));
        assertEquals(View.GONE, second.findViewById(R.id.video_cover).getVisibility());

        // Tapping that page's avatar opens the anchor centre, expected to show Lena with a count
        // of 4.
        second.findViewById(R.id.view_ic_avatar).performClick();
        AnchorCenterActivity anchor = driver.follow(AnchorCenterActivity.class, 10000);
        AppDriver.run(2000);
        assertEquals("Lena", text(anchor.findViewById(R.id.tv_user_name)));
        assertEquals("4", text(anchor.findViewById(R.id.view_count)));

        // The grid holds an ad at 4: the player opens on the entry tapped after it.
        assertEquals(BaseInfo.ITEM_TYPE_TOPON, ((BaseInfo) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(4)).getItemType());
        // Position 5 lies just after the ad at 4; the player is expected to open on "Ballet
        // class", the entry tapped, not on one shifted by the ad.
        grid.scrollToPosition(5);
        AppDriver.run(500);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        pages = driver.follow(VideoPlayerAvtivity.class, 10000).findViewById(R.id.recycler_view);
        AppDriver.run(2000);
        assertEquals("Ballet class", text(pages.getChildAt(0).findViewById(R.id.view_tv_desp)));
    }

    @Test
    public void recycledPlayerPageShowsTheNextVideosLength() throws Exception {
        // v5 is the only clip not at 60 seconds, so a progress maximum of 30000 shows a page bound
        // to the fifth video.
        media("/video/v5.mp4", 30000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAvtivity.class)
                .putExtra("json", "[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"},{\"id\":\"4\"},{\"id\":\"5\"}]")
                .putExtra("page", 1).putExtra("type", "1");
        RecyclerView pages = driver.start(VideoPlayerAvtivity.class, intent).findViewById(R.id.recycler_view);
        AppDriver.run(2000);
        // The first page starts at 60000, the length of the first video.
        View first = pages.getChildAt(0);
        assertEquals(60000, ((ProgressBar) first.findViewById(R.id.video_bottom_progress)).getMax());
        // Steps one page at a time to the fifth entry so the player recycles the first page's
        // view.
        for (int i = 1; i <= 4; i++) {
            pages.smoothScrollToPosition(i);
            AppDriver.run(2000);
        }
        View last = pages.findViewHolderForAdapterPosition(4).itemView;
        // The same view now serves position 4 and must show the new video's length, not the old
        // one's.
        assertSame(first, last);
        assertEquals(30000, ((ProgressBar) last.findViewById(R.id.video_bottom_progress)).getMax());
    }

    @Test
    public void removedVideoToasts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAvtivity.class)
                .putExtra("json", "[{\"id\":\"999\",\"title\":\"Gone\"}]").putExtra("page", 1).putExtra("type", "1");
        driver.start(VideoPlayerAvtivity.class, intent);
        AppDriver.run(2000);
        assertEquals("no such video", text(ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)));
    }

    @Test
    public void anchorPagesShowProfileMediaAndGateTaps() throws Exception {
        main();
        // Anchor 202 is opened directly after main() so its profile and media pages load from the
        // stub server.
        AnchorCenterActivity anchor = driver.start(AnchorCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnchorCenterActivity.class).putExtra("id", "202"));
        AppDriver.run(2000);
        assertEquals("Mia", text(anchor.findViewById(R.id.tv_user_name)));
        assertEquals("On the road", text(anchor.findViewById(R.id.tv_user_signtrue)));
        anchor.findViewById(R.id.btn_more).performClick();
        AnchorMediaActivity medias = driver.follow(AnchorMediaActivity.class, 10000);
        AppDriver.run(2000);
        RecyclerView grid = medias.findViewById(R.id.recycler_view);
        assertEquals(List.of("Street dance", "Ballet class", "Fjord trip", "City walk"), texts(grid, R.id.item_signtrue));
        // Scrolling to the end tries to load more; the count staying at four shows the stub has no
        // further page.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppDriver.run(2000);
        assertEquals(4, texts(grid, R.id.item_signtrue).size());
        grid.scrollToPosition(0);
        AppDriver.run(300);
        // The first media tile is gated until becomeVip, after which the same tap opens the
        // player.
        tapShowsVipScreen(grid.getChildAt(0));
        becomeVip();
        grid.getChildAt(0).performClick();
        assertNotNull(driver.follow(VideoPlayerAvtivity.class, 10000));
    }

    @Test
    public void anchorMediaShowsAfterEmptyLoadThenReload() throws Exception {
        main();
        // Builds a copy of the stub data with an empty videos list and starts a second server on a
        // free port from it.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        data.add("videos", new JsonArray());
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        System.setProperty("server.data", file.toString());
        Server empty = Server.start(0);
        // The data property is cleared once the second server has started, so servers started
        // later read the normal data.
        System.clearProperty("server.data");
        // Points the app's API base at the empty server, so the anchor's media request returns
        // nothing and the list stays hidden.
        System.setProperty("chase.api.base", empty.getChaseBase());
        try {
            AnchorCenterActivity anchor = driver.start(AnchorCenterActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AnchorCenterActivity.class).putExtra("id", "202"));
            AppDriver.run(2000);
            assertEquals(View.GONE, anchor.findViewById(R.id.view_list_content).getVisibility());
            // Switches back to the main server before tapping the video tab, so the reload finds
            // four videos and shows the list.
            System.setProperty("chase.api.base", AppDriver.server.getChaseBase());
            anchor.findViewById(R.id.media_video).findViewById(R.id.lv_root).performClick();
            AppDriver.run(2000);
            assertEquals("4", text(anchor.findViewById(R.id.view_count)));
            assertEquals(View.VISIBLE, anchor.findViewById(R.id.view_list_content).getVisibility());
        } finally {
            System.setProperty("chase.api.base", AppDriver.server.getChaseBase());
            empty.stop();
        }
    }

    @Test
    public void movieTabDetailsTrialBulletsAndUnlock() throws Exception {
        RecyclerView films = movieTab();
        assertEquals(List.of("The long road", "Laugh out"), texts(films, R.id.item_title).subList(0, 2));
        tapShowsVipScreen(films.getChildAt(1));
        becomeVip();
        // Look count is read before the film opens, so the later check can expect one more view.
        int views = lookNum();
        films.getChildAt(1).performClick();
        MovieDetailsActivity details = driver.follow(MovieDetailsActivity.class, 10000);
        AppDriver.run(500);
        assertEquals("Two friends cross a country.", text(details.findViewById(R.id.tv_desp)));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, details.findViewById(R.id.video_cover).getVisibility());
        List<String> drawn = new ArrayList<>();
        // A Canvas that records every drawText string, so bullet comments drawn by the player can
        // be checked without reading pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        };
        // Draws the player up to 80 times, 50 ms apart, until both bullets from the film's
        // comments have been drawn.
        for (int i = 0; i < 80 && !drawn.containsAll(List.of("Here we go", "What a view")); i++) {
            AppDriver.run(50);
            details.findViewById(R.id.video_player).draw(canvas);
        }
        assertTrue(drawn.containsAll(List.of("Here we go", "What a view")));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.iv_start).getVisibility());

        View unlock = details.findViewById(R.id.deblocking);
        // Polls up to 40 times at 250 ms, up to ten seconds of trial play, for the unlock button
        // to appear.
        for (int i = 0; i < 40 && unlock.getVisibility() != View.VISIBLE; i++) {
            AppDriver.run(250);
        }
        AppDriver.run(1000);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // Opening the film raised the server's count by exactly one.
        assertEquals(views + 1, lookNum());
        unlock.performClick();
        AppDriver.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        watchAd();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Each ad moves the unlock by a quarter: 25.0% after the first, 50.0% and 75.0% after the
        // next two, and the fourth ad closes the progress dialog.
        for (String shown : List.of("25.0%", "50.0%", "75.0%")) {
            assertEquals(shown, text(progress.findViewById(R.id.tv_progress)));
            progress.findViewById(R.id.btn_submit).performClick();
            watchAd();
        }
        assertFalse(progress.isShowing());
        // Once unlocked, the player shows its loading view.
        assertEquals(View.VISIBLE, details.findViewById(R.id.video_loading).getVisibility());
    }

    private static List<String> playerDanmaku(String json) throws Exception {
        PlayerDanmakuParser parser = new PlayerDanmakuParser();
        // The parser gets a context, timer and scale of 1 before parseDanmaku runs.
        parser.getDanmakus(DanmakuContext.create(), new DanmakuTimer(), 1f);
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku item : parser.parseDanmaku(new JSONArray(json)).items) texts.add(item.text.toString());
        return texts;
    }

    @Test
    public void playerDanmakuJsonGivesEachCommentOnce() throws Exception {
        // Each entry's "c" field holds four comma-separated values and "m" holds the text; two
        // entries must give the two texts once each, in order.
        assertEquals(List.of("Here we go", "What a view"), playerDanmaku("[{\"c\":\"1.5,16777215,1,25\",\"m\":\"Here we go\"},{\"c\":\"3,16777215,1,25\",\"m\":\"What a view\"}]"));
    }

    @Test
    public void playerDanmakuSkipsACommentWithoutItsSize() throws Exception {
        // The first entry has only three values in "c" and no text; it is dropped and the second
        // still parses.
        assertEquals(List.of("What a view"), playerDanmaku("[{\"c\":\"1.5,16777215,1\"},{\"c\":\"3,16777215,1,25\",\"m\":\"What a view\"}]"));
    }

    @Test
    public void detailsShowOnePlayerForNewMovie() throws Exception {
        main();
        ActivityController<MovieDetailsActivity> details = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("id", "101")).setup();
        AppDriver.run(1500);
        assertEquals("Two friends cross a country.", text(details.get().findViewById(R.id.tv_desp)));
        // Sending film 102 to the open details page must replace the text and keep a single player
        // view, not add a second.
        details.newIntent(new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("id", "102"));
        AppDriver.run(1500);
        assertEquals("A day of small mishaps.", text(details.get().findViewById(R.id.tv_desp)));
        assertEquals(1, ((ViewGroup) details.get().findViewById(R.id.video_player)).getChildCount());
    }

    @Test
    public void movieBulletsStopWhenTheDetailsClose() throws Exception {
        RecyclerView films = movieTab();
        tapShowsVipScreen(films.getChildAt(1));
        becomeVip();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        films.getChildAt(1).performClick();
        AppDriver.run(500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MovieDetailsActivity> details = Robolectric.buildActivity(MovieDetailsActivity.class, next).setup();
        AppDriver.run(1500);
        // The bullet view of the player inside video_player is read directly to check its handler.
        DanmuPaserView bullets = ((BasePlayer<?>) ((ViewGroup) details.get().findViewById(R.id.video_player)).getChildAt(0)).danmuView;
        // While the page runs, the bullet view is started and its handler has message 100 queued;
        // after the page is destroyed none may be left.
        assertTrue(bullets.started && bullets.handler.hasMessages(100));
        details.pause().stop().destroy();
        AppDriver.run(1500);
        assertFalse(bullets.handler.hasMessages(100));
    }

    @Test
    public void anchorAvatarFloatsEveryIntervalHidesInYouxunAndGatesTap() throws Exception {
        MainActivity main = main();
        // Pausing the choreographer keeps frame callbacks from running as the main looper is idled
        // through long spans.
        ShadowChoreographer.setPaused(true);
        ViewPager tabs = main.findViewById(R.id.main_pager);
        ImageView avatar = main.findViewById(R.id.user_anatar);
        avatarCycle(tabs, avatar);
        // After a full cycle the avatar shows the default anchor image.
        assertEquals(R.mipmap.ic_zle_anchor_cjg_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        tapShowsVipScreen(avatar);
        becomeVip();
        avatarCycle(tabs, avatar);
        avatar.performClick();
        // The VIP avatar tap runs a reward ad in the anchor slot; 11 seconds later the avatar is
        // gone again.
        assertEquals(ConfigCodes.slotAnchor, watchAd().getStringExtra("scene"));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertNull(avatar.getDrawable());

        // Turning the youxun flag on with a window from 2000 to 2999 must keep the avatar hidden
        // through a whole cycle.
        AppConfigBean config = AppConfigManager.getInstance().getConfig();
        config.setIs_youxun("1");
        config.getYouxun_dingzhi_config().setStartime("2000-01-01 00:00:00");
        config.getYouxun_dingzhi_config().setEndtime("2999-01-01 00:00:00");
        avatarCycle(tabs, avatar);
        assertNull(avatar.getDrawable());
    }

    /** Leaves the tab and comes back: the avatar shows again after time_space seconds. */
    private static void avatarCycle(ViewPager tabs, ImageView avatar) {
        // Moving to tab 2 and back restarts the timer; nothing shows at 29 seconds, and after 2
        // more, 31 in all, the caller expects the avatar to have appeared.
        tabs.setCurrentItem(2);
        tabs.setCurrentItem(0);
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(avatar.getDrawable());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void playerBackCommentAndWechatRunRewardAds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAvtivity.class)
                .putExtra("json", "[{\"id\":\"1\",\"title\":\"Morning dance\"}]").putExtra("page", 1).putExtra("type", "1");
        VideoPlayerAvtivity player = driver.start(VideoPlayerAvtivity.class, intent);
        AppDriver.run(2000);
        View page = ((RecyclerView) player.findViewById(R.id.recycler_view)).getChildAt(0);
        // The comment and WeChat buttons each run a reward ad, checked by the scene extra on its
        // intent.
        page.findViewById(R.id.btn_commend).performClick();
        assertEquals(ConfigCodes.slotComment, watchAd().getStringExtra("scene"));
        page.findViewById(R.id.btn_wechat).performClick();
        assertEquals(ConfigCodes.slotWechat, watchAd().getStringExtra("scene"));
        // Back does not finish the player at once: a pop-scene ad runs first, and the player
        // finishes only after it closes.
        player.findViewById(R.id.video_btn_back).performClick();
        assertFalse(player.isFinishing());
        assertEquals(ConfigCodes.popScene, watchAd().getStringExtra("scene"));
        assertTrue(player.isFinishing());
    }
}
