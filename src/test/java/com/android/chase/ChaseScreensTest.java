package com.android.chase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.App;
import com.android.AppDriver;
import com.android.FirstActivity;
import com.android.chase.friend.fragment.BoxActivity;
import com.android.chase.friend.fragment.ShowDialog;
import com.android.chase.friend.fragment.SucessfulDilog;
import com.android.chase.picture.dialog.PhotoSuccessDialog;
import com.android.chase.picture.widget.PictureActivity;
import com.android.chase.start.MainActivity;
import com.android.chase.user.dialog.HYSuperUserDialog;
import com.android.chase.user.widget.UserActivity;
import com.android.chase.web.GameActivity;
import com.android.com.platform.view.RewardActivity;
import com.android.com.task.service.TaskReceiver;
import com.android.muggy.view.TabView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;
import com.xoox.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.callback.RequestCallback;
import app.user.manager.UserSession;
import server.Server;

/** The chase skin's start branches, main screen, friend, photo and user tabs and the VIP screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChaseScreensTest {
    /**
     * JUnit makes a new instance for each test, so the driver's screen lists start empty every
     * time.
     */
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private Server other;

    @After
    public void reset() {
        App.DEVELOP = false;
        dismissAll();
        if (other != null) other.stop();
        System.setProperty("chase.api.base", AppDriver.server.getChaseBase());
    }

    /** A base URL on a loopback port where no server listens. */
    private static String down() throws Exception {
        // Port 0 gets a free port, and the socket is closed on leaving the try, so nothing listens
        // there and requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/chase/api/";
        }
    }

    private static void dismissAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
    }

    private void toStart() throws Exception {
        AppDriver.startServer("chase");
        // Grants the permission FirstActivity asks for, so the start does not stop at a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        driver.start(FirstActivity.class, null);
    }

    private MainActivity main() throws Exception {
        toStart();
        // StartActivity is reached through the driver; the main screen is then opened from the
        // intent StartActivity starts.
        assertNotNull(driver.follow(StartActivity.class, 30000));
        main = open(MainActivity.class, 30000);
        AppDriver.run(1000);
        return main.get();
    }

    private Intent next(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) AppDriver.run(100);
        return next;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, long millis) {
        Intent next = next(millis);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The reward page over the given screen, closed by the user; with App.DEVELOP it grants the reward. */
    private void reward(ActivityController<?> under) {
        // Lets the reward page's start reach the queue. The screen below is paused before the page
        // is built and resumed before the page is destroyed, the order Android uses.
        AppDriver.run(300);
        under.pause();
        ActivityController<RewardActivity> page = open(RewardActivity.class, 5000);
        AppDriver.run(300);
        tap(page.get(), R.id.tv_close);
        page.pause();
        under.resume();
        page.stop().destroy();
        // The 1500 ms lets the reward's callbacks and any requests they start complete.
        AppDriver.run(1500);
    }

    private static <T extends View> T find(Object on, int id) {
        // Searches from an activity's or a dialog's decor view, or from the view itself.
        View root = on instanceof Activity ? ((Activity) on).getWindow().getDecorView()
                : on instanceof Dialog ? ((Dialog) on).getWindow().getDecorView() : (View) on;
        return root.findViewById(id);
    }

    private static void tap(Object on, int id) {
        find(on, id).performClick();
    }

    private static String text(Object on, int id) {
        return ((TextView) find(on, id)).getText().toString();
    }

    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        // Depth-first, and it keeps searching inside a match, so nested matches are found too.
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    private void tab(int index) {
        views(main.get().findViewById(R.id.main_tab), TabView.class, new ArrayList<>()).get(index).performClick();
        // The 2000 ms lets the newly shown tab's fragment load its data.
        AppDriver.run(2000);
    }

    private View page(int tab) {
        // The fragment index matches the tab index.
        return main.get().fragments.get(tab).getView();
    }

    private View photo(int position) {
        // Works only for positions that are laid out; findViewHolderForAdapterPosition gives null
        // otherwise.
        return ((RecyclerView) find(page(3), R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** True when the image view shows the server's picture (one solid blue), not a placeholder. */
    private static boolean fromServer(View view) {
        // Draws the drawable into an 8 × 8 bitmap and compares the centre pixel (4, 4); a
        // placeholder of any other colour gives false.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ((ImageView) view).getDrawable().setBounds(0, 0, 8, 8);
        ((ImageView) view).getDrawable().draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4) == 0xFF5B7DB1;
    }

    private String clipboard() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static <T> T shown(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is of this type and still showing, so a dismissed dialog
        // fails.
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    /** Taps a view with no dialog over the screen: a non-VIP user gets the VIP screen. */
    private static HYSuperUserDialog vipAfter(View view) {
        // Dismisses everything first, so the check below can only pass on a dialog the tap opens.
        dismissAll();
        view.performClick();
        AppDriver.run(500);
        return shown(HYSuperUserDialog.class);
    }

    private void becomeVip(HYSuperUserDialog vip) {
        // DEVELOP makes each reward page grant its reward. The loop asserts the dialog is still
        // showing before each press, so it must close after exactly the third.
        App.DEVELOP = true;
        for (int press = 1; press <= 3; press++) {
            assertTrue(vip.isShowing());
            tap(vip, R.id.btn_deblocking);
            reward(main);
        }
        assertFalse(vip.isShowing());
    }

    @Test
    public void blackPackageInstalledOpensGame() throws Exception {
        AppDriver.startServer("chase");
        Path data = Files.createTempFile("data", ".json");
        // Puts a blocked package and a game URL into a copy of the stub data.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/data.json"))
                .replaceFirst("\"black_package\": \\[]", "\"black_package\": [\"com.example.blocked\"]")
                .replaceFirst("\"game_url\": \"\"", "\"game_url\": \"{host}/files/game.html\""));
        System.setProperty("server.data", data.toString());
        other = Server.start(0);
        // Cleared right after start, so later servers use the default data.
        System.clearProperty("server.data");
        System.setProperty("chase.api.base", other.getChaseBase());
        PackageInfo blocked = new PackageInfo();
        blocked.packageName = "com.example.blocked";
        shadowOf(app.getPackageManager()).installPackage(blocked);
        toStart();
        GameActivity game = driver.follow(GameActivity.class, 30000);
        assertEquals(other.getChaseBase().replace("chase/api/", "files/game.html"), shadowOf(game.webView).getLastLoadedUrl());
    }

    @Test
    public void failedLoginShowsRetryDialog() throws Exception {
        toStart();
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) AppDriver.run(100);
        System.setProperty("chase.api.base", down());
        assertNotNull(driver.follow(StartActivity.class, 5000));
        AppDriver.run(2000);
        AlertDialog retry = shown(AlertDialog.class);
        // Nothing may start while the retry dialog is shown.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        System.setProperty("chase.api.base", AppDriver.server.getChaseBase());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), next(10000).getComponent().getClassName());
        assertFalse(retry.isShowing());
    }

    @Test
    public void loginAnsweredWithAnEmptyBodyFailsWithTheCodeForIt() throws Exception {
        AppDriver.startServer("chase");
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with 200 and a length of -1, which with this HttpServer means a
        // response with no body.
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty("chase.api.base", "http://127.0.0.1:" + empty.getAddress().getPort() + "/chase/api/");
        int[] failed = new int[1];
        try {
            UserSession.getInstance().fetchUserInfo(new RequestCallback() {
                public void onSuccess(Object data) {
                }

                public void onFailure(int code, String msg) {
                    failed[0] = code;
                }
            });
            AppDriver.run(1500);
            // An empty body must fail with code 708.
            assertEquals(708, failed[0]);
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void mainScreenTabsReceiverVipScheduleAndUserCentre() throws Exception {
        MainActivity activity = main();
        List<String> names = new ArrayList<>();
        for (TabView tab : views(activity.findViewById(R.id.main_tab), TabView.class, new ArrayList<>())) names.add(text(tab, R.id.tab_tv));
        assertEquals(List.of("Videos", "Friend", "Movies", "Photos", "Me"), names);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app"));
        // TaskReceiver must be registered for package-added broadcasts.
        assertTrue(shadowOf(app).getReceiversForIntent(added).stream().anyMatch(r -> r instanceof TaskReceiver));

        View strip = activity.findViewById(R.id.main_tab), decor = activity.getWindow().getDecorView();
        tab(4);
        // On the Me tab the strip is white and the status bar uses light mode; going back to tab 0
        // restores black_style and clears the flag.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) strip.getBackground()).getColor());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        String id = text(page(4), R.id.user_tv_id);
        assertTrue(id, id.matches("ID:\\d+"));
        // The id reads like "ID:123"; substring(3) drops "ID:", so the nickname must be
        // "guest123".
        assertEquals("guest" + id.substring(3), text(page(4), R.id.user_tv_nickname));
        tab(0);
        assertEquals(activity.getColor(R.color.black_style), ((ColorDrawable) strip.getBackground()).getColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        dismissAll();
        Dialog before = ShadowDialog.getLatestDialog();
        // Pausing and resuming schedules the VIP dialog: nothing new by 7.5 s, then a VIP dialog
        // by 8.1 s.
        main.pause().resume();
        ShadowLooper.idleMainLooper(7500, TimeUnit.MILLISECONDS);
        assertSame(before, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        HYSuperUserDialog vip = shown(HYSuperUserDialog.class);
        // The player must open the whole video_ad raw resource, byte for byte in length.
        assertEquals(activity.getResources().openRawResource(R.raw.video_ad).available(), AppDriver.playedLength(find(vip, R.id.video_player)));
        tap(vip, R.id.btn_deblocking);
        reward(main);
        // One reward keeps the dialog open with el_init visible; only three rewards close it.
        assertTrue(vip.isShowing());
        assertEquals(View.VISIBLE, find(vip, R.id.el_init).getVisibility());
    }

    @Test
    public void closedVipScreensStopTheirCounts() throws Exception {
        main();
        dismissAll();
        ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class).setup();
        assertEquals(View.VISIBLE, find(screen.get(), R.id.el_init).getVisibility());
        String shown = text(screen.get(), R.id.tv_num1);
        // The count changes within 3 s while the screen is open and must stop once it is closed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(shown.equals(text(screen.get(), R.id.tv_num1)));
        tap(screen.get(), R.id.btn_close);
        assertTrue(screen.get().isFinishing());
        shown = text(screen.get(), R.id.tv_num1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, text(screen.get(), R.id.tv_num1));
        screen.pause().stop().destroy();

        // A dialog closed by its button must also stop its count.
        HYSuperUserDialog vip = new HYSuperUserDialog(main.get());
        vip.show();
        tap(vip, R.id.btn_close);
        assertFalse(vip.isShowing());
        shown = text(vip, R.id.tv_num1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, text(vip, R.id.tv_num1));
    }

    @Test
    public void photoTabErrorRetryRefreshAndVipPathToSavedSet() throws Exception {
        main();
        // The photo tab loads against the dead base and shows its error state; the base is
        // restored before the retry tap.
        System.setProperty("chase.api.base", down());
        tab(3);
        System.setProperty("chase.api.base", AppDriver.server.getChaseBase());
        RecyclerView list = find(page(3), R.id.recycler_view);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, find(list, R.id.iv_loading).getVisibility());
        // Tapping the error view retries, and the list fills with three photos.
        tap(list, R.id.lv_root);
        AppDriver.run(2000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Spring garden", text(photo(0), R.id.item_title));

        SwipeRefreshLayout swipe = find(page(3), R.id.swiper_refresh);
        long t = SystemClock.uptimeMillis();
        // A synthetic pull: down at y 5, moves every 10 px to 400, then up, a drag long enough to
        // start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int y = 15; y <= 400; y += 10) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        AppDriver.run(500);
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(swipe.getChildAt(1)); // Robolectric ends the spinner's animation without this framework call
        AppDriver.run(1500);
        assertFalse(swipe.isRefreshing());
        // The refresh must end and leave the same three items.
        assertEquals(3, list.getAdapter().getItemCount());

        // After becoming VIP, opening a photo costs one more reward before PictureActivity starts.
        becomeVip(vipAfter(photo(1)));
        photo(1).performClick();
        reward(main);
        ActivityController<PictureActivity> picture = open(PictureActivity.class, 5000);
        AppDriver.run(1000);
        assertEquals("Old harbour", text(picture.get(), R.id.tv_title));
        assertEquals("16张", text(picture.get(), R.id.tv_num));
        assertEquals("8MB", text(picture.get(), R.id.tv_size));
        assertTrue(fromServer(find(picture.get(), R.id.ic_cover)));
        tap(picture.get(), R.id.btn_save);
        // Saving costs another reward over the picture screen; the dialog then shows the code.
        reward(picture);
        PhotoSuccessDialog saved = shown(PhotoSuccessDialog.class);
        assertEquals("Code: 4821", text(saved, R.id.dialog_content));
        tap(saved, R.id.dialog_submit);
        // Submitting copies the zip's URL on the same server.
        assertEquals(AppDriver.server.getChaseBase().replace("chase/api/", "files/photos.zip"), clipboard());
    }

    @Test
    public void friendTabVipPathToBoxAndBack() throws Exception {
        main();
        tab(1);
        View page = page(1);
        assertEquals("Someone near you wants to chat", text(page, R.id.user_plush));
        assertEquals("Open a box to meet", text(page, R.id.user_light_money));
        // All three images must come from the server, not placeholders.
        for (int id : new int[]{R.id.show_first_image, R.id.bg_image_gril, R.id.bg_image_boy}) assertTrue(fromServer(find(page, id)));
        becomeVip(vipAfter(find(page, R.id.grils_beautiful)));
        // Once VIP, resuming no longer brings up the VIP dialog, even after 10 s.
        main.pause().resume();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof HYSuperUserDialog && ShadowDialog.getLatestDialog().isShowing());

        tap(page, R.id.boy_beautiful);
        AppDriver.run(500);
        ShowDialog box = shown(ShowDialog.class);
        // The box shows the boy box image because the boy's picture was tapped.
        assertEquals(R.mipmap.ic_bg_boy_box, shadowOf(((ImageView) find(box, R.id.image_girls)).getDrawable()).getCreatedFromResId());
        // Opening the box costs one reward, and the success dialog's button another, before
        // BoxActivity starts.
        tap(box, R.id.look_open);
        reward(main);
        assertFalse(box.isShowing());
        tap(shown(SucessfulDilog.class), R.id.sucessful_ok);
        reward(main);
        ActivityController<BoxActivity> contact = open(BoxActivity.class, 5000);
        AppDriver.run(1500);
        assertEquals("24", text(contact.get(), R.id.box_age));
        assertEquals("lena_chat24", text(contact.get(), R.id.box_wechat));
        assertEquals("Lisbon", text(contact.get(), R.id.box_town));
        assertEquals("Coffee this weekend?", text(contact.get(), R.id.box_tell));
        // Tapping the wechat field copies its text.
        tap(contact.get(), R.id.box_wechat);
        assertEquals("lena_chat24", clipboard());
        tap(contact.get(), R.id.btn_open);
        reward(contact);
        Intent back = next(3000);
        // Class and extra are compared as one string, so a failure shows both; the extra "friend"
        // must be "1".
        assertEquals(MainActivity.class.getName() + " 1", back.getComponent().getClassName() + " " + back.getStringExtra("friend"));
        // Delivered to the existing main screen as a new intent, which must show the success
        // dialog.
        main.newIntent(back);
        AppDriver.run(300);
        shown(SucessfulDilog.class);
    }

    @Test
    public void boxWechatKeyPressWhileDataLoads() throws Exception {
        main();
        // A server that takes the request and has not answered yet: a keyboard user presses the field meanwhile.
        try (ServerSocket slow = new ServerSocket(0)) {
            System.setProperty("chase.api.base", "http://127.0.0.1:" + slow.getLocalPort() + "/chase/api/");
            ActivityController<BoxActivity> box = Robolectric.buildActivity(BoxActivity.class).setup();
            AppDriver.run(500);
            assertNull(box.get().intention);
            assertTrue(find(box.get(), R.id.box_wechat).requestFocusFromTouch());
            // A D-pad centre press on the focused field while the data is still null must not
            // finish the screen or throw.
            box.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            box.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            assertFalse(box.get().isFinishing());
            box.pause().stop().destroy();
        }
    }
}
