/*
 * Robolectric tests of app start for both skins. FirstActivity hands over to the skin's start
 * screen and then to its main screen, the tab bars and pager stay in step, trips to the background
 * start nothing, and a stopped server brings up retry dialogs. next and awaitStart follow started
 * intents and destroy the finished screen, as Android would. failsThenRetries stops the shared
 * AppDriver.server, expects the retry dialog, starts the server again on the same port and taps
 * retry.
 */
package com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.android.chase.StartActivity;
import com.android.muggy.SplashActivity;
import com.android.muggy.view.TabView;
import com.xoox.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ShadowApplication host;

    @Before
    public void setUp() {
        // Each test gets a fresh application, so these checks see what its onCreate did.
        host = shadowOf(RuntimeEnvironment.getApplication());
        host.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue("App.onCreate clears the chase session", TextUtils.isEmpty(app.user.manager.UserSession.getInstance().getUserId()));
        assertEquals("App.onCreate keeps the app label for requests", "Video", app.net.request.RequestParams.getCommonParams().get("app_name"));
    }

    @Test
    public void chaseStartShowsConfigTabsThatFollowThePager() throws Exception {
        AppDriver.startServer("chase");
        // Each hop through next also checks that the previous screen finished itself and destroys
        // it.
        ActivityController<StartActivity> start = next(Robolectric.buildActivity(FirstActivity.class).setup(), StartActivity.class);
        com.android.chase.start.MainActivity main = next(start, com.android.chase.start.MainActivity.class).get();
        app.user.manager.UserSession user = app.user.manager.UserSession.getInstance();
        // The nickname is "guest" plus the user id, so id 123 gives "guest123".
        assertEquals("guest" + user.getUserId(), user.getNickname());

        List<TabView> tabs = tabs(main);
        assertEquals("[Videos, Friend, Movies, Photos, Me]", texts(tabs).toString());
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertSelected(tabs, 0);
        // A tab click must move the pager; only the current page's fragment has its menu visible.
        tabs.get(3).performClick();
        AppDriver.run(500);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.fragments.get(3).isMenuVisible());
        assertFalse(main.fragments.get(0).isMenuVisible());
        assertSelected(tabs, 3);
        // Changing the pager directly must move the selection on the tabs as well.
        pager.setCurrentItem(1);
        AppDriver.run(500);
        assertSelected(tabs, 1);
    }

    @Test
    public void muggyStartLoadsItsConfigAndUserAndSurvivesTripsToTheBackground() throws Exception {
        AppDriver.startServer("muggy");
        // Clears the muggy session first, so the start has to load the user again.
        app.util2.UserSession.getInstance().clearSession();
        ActivityController<SplashActivity> splash = next(Robolectric.buildActivity(FirstActivity.class).setup(), SplashActivity.class);
        ActivityController<com.android.muggy.main.activity.MainActivity> main = next(splash, com.android.muggy.main.activity.MainActivity.class);
        AppDriver.run(2000);
        assertEquals("[Videos, Me]", texts(tabs(main.get())).toString());
        app.util2.UserSession user = app.util2.UserSession.getInstance();
        assertEquals("guest" + user.getUid(), user.getNickname());

        // Closes the dialog shown on the main screen. The empty loop drains every start left in
        // the queue, so the null checks below see only new starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        while (host.getNextStartedActivity() != null) ;
        for (int i = 0; i < 3; i++) {
            main.pause().stop();
            AppDriver.run(300);
            main.restart().resume();
            AppDriver.run(500);
            assertNull(host.getNextStartedActivity());
            assertFalse(main.get().isFinishing());
        }
    }

    @Test
    public void firstActivityRetriesTheConfigWhenTheServerIsBack() throws Exception {
        AppDriver.startServer("chase");
        failsThenRetries(FirstActivity.class, null, StartActivity.class);
    }

    @Test
    public void chaseGuestLoginOnAStoppedServerShowsTheLoginRetry() throws Exception {
        AppDriver.startServer("chase");
        Robolectric.buildActivity(FirstActivity.class).setup();
        failsThenRetries(StartActivity.class, awaitStart(), com.android.chase.start.MainActivity.class);
        assertFalse(TextUtils.isEmpty(app.user.manager.UserSession.getInstance().getUserId()));
    }

    @Test
    public void muggyConfigOnAStoppedServerShowsTheSplashRetry() throws Exception {
        AppDriver.startServer("muggy");
        Robolectric.buildActivity(FirstActivity.class).setup();
        failsThenRetries(SplashActivity.class, awaitStart(), com.android.muggy.main.activity.MainActivity.class);
    }

    private Intent awaitStart() {
        // Polls 100 times with 200 ms runs, about 20 s, before failing.
        for (int i = 0; i < 100; i++) {
            AppDriver.run(200);
            Intent next = host.getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("nothing started");
    }

    /** Opens the screen that the given one starts, then ends the given one, which has finished, as Android does. */
    private <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) {
        Intent intent = awaitStart();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> to = Robolectric.buildActivity(type, intent).setup();
        // The screen being left must already have finished itself; this helper only ends its
        // lifecycle.
        assertTrue(from.get().isFinishing());
        from.pause().stop().destroy();
        return to;
    }

    /** Opens the screen with the server stopped, expects its retry dialog, brings the server back and retries. */
    private void failsThenRetries(Class<? extends Activity> screen, Intent intent, Class<? extends Activity> type) throws Exception {
        // Keeps the port so the restarted server answers at the same base URLs that startServer
        // set.
        int port = AppDriver.server.getPort();
        AppDriver.server.stop();
        ActivityController<? extends Activity> controller;
        AlertDialog dialog;
        try {
            controller = Robolectric.buildActivity(screen, intent).setup();
            AppDriver.run(1500);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertNull(host.getNextStartedActivity());
        } finally {
            // Restarts in finally, so the shared server comes back even if an assertion fails and
            // later tests can still use it.
            AppDriver.server = Server.start(port);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(100);
        // The positive button closes the dialog and retries; next then expects the screen after
        // it.
        assertFalse(dialog.isShowing());
        next(controller, type);
    }

    private static List<TabView> tabs(Activity main) {
        List<TabView> tabs = new ArrayList<>();
        collect(main.findViewById(R.id.main_tab), tabs);
        return tabs;
    }

    private static void collect(View view, List<TabView> tabs) {
        // Does not descend into a TabView, so views nested in a tab are not collected.
        if (view instanceof TabView) tabs.add((TabView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), tabs);
    }

    private static List<String> texts(List<TabView> tabs) {
        List<String> texts = new ArrayList<>();
        for (TabView tab : tabs) texts.add(((TextView) tab.findViewById(R.id.tab_tv)).getText().toString());
        return texts;
    }

    private static void assertSelected(List<TabView> tabs, int index) {
        // Exactly the given tab is selected; every other tab must be unselected.
        for (int i = 0; i < tabs.size(); i++)
            assertEquals("tab " + i, i == index, tabs.get(i).findViewById(R.id.tab_tv).isSelected());
    }
}
