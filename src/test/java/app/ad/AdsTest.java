package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.App;
import com.android.AppDriver;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.android.com.platform.view.ForegroundActivity;
import com.android.com.platform.view.RewardActivity;
import com.android.com.task.service.TaskReceiver;
import com.android.com.task.widget.CpaActivity;
import com.android.core.bean.Channel;
import com.android.core.widget.PlatformActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.xoox.appi64e861ea4710f.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.config.ConfigCodes;
import app.config.presenter.ConfigPresenter;
import app.download.DownloadManager;
import app.download.TaskDownloadManager;
import app.net.api.VideoApi;
import app.net.callback.RequestCallback;
import app.platform.net.CoreManager;
import app.user.manager.UserSession;
import rx.Observable;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        // startServer sets the skin property on every call but starts the server only once per
        // JVM, so every test class talks to the same server and base URLs.
        AppDriver.startServer("chase");
        App.DEVELOP = false;
        // Both config loads are asynchronous requests; the run(1500) below lets their answers land
        // on the main looper before a test reads the config.
        new ConfigPresenter().loadConfig();
        app.config.AppConfigManager.getInstance().loadAppConfig(null);
        AppDriver.run(1500);
    }

    @After
    public void tearDown() throws Exception {
        App.DEVELOP = false;
        // The download folder and FileProvider's roots outlive the test's application: the next test takes its own.
        DownloadManager.getInstance().downloadPath = null;
        // getDeclaredField throws NoSuchFieldException if FileProvider has no field of this name,
        // which would make tearDown fail for every test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call consumes
     * one start and gives null once the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** FileDownloader's service, created once as in a process of its own: its message flow is a singleton that it takes over. */
    private static IBinder downloadService;

    /** Binds FileDownloader's service in this process, as Robolectric starts no other, with room to store the file. */
    private static void bindDownloadService(Activity page) {
        // Gives the external files directory 1 << 20 total, free and available blocks, so a
        // free-space check sees room for the 1 << 20 byte file that tapAndInstall expects.
        ShadowStatFs.registerStats(page.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        Intent bind = new Intent(page, FileDownloadService.SeparateProcessService.class);
        // The binder is built only on the first call and kept in the static field, so every later
        // test binds the same service instance.
        if (downloadService == null) downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        // Maps this bind intent to the binder, so a bindService call from the download code gets
        // this in-process binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), downloadService);
    }

    /** Taps the button, lets the download run and checks that only the installer opens, on the whole file. */
    private static void tapAndInstall(View button) {
        button.performClick();
        Intent install = null;
        // Polls up to 50 times with 200 ms runs, about 10 s, and stops at the first started
        // activity. Whatever started first is taken as the installer and checked below.
        for (int i = 0; i < 50 && install == null; i++) {
            AppDriver.run(200);
            install = nextStarted();
        }
        // The extra 500 ms lets any further starts land, so the loop below checks all of them and
        // not just the first.
        AppDriver.run(500);
        assertNotNull("the installer opens", install);
        // Drains every started intent. Any start that is not a package-archive VIEW fails the
        // test, which is how "only the installer" is checked.
        for (; install != null; install = nextStarted()) {
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Resolves the file named by the URI's last path segment inside Skin/Download/ and
            // requires exactly 1 << 20 = 1,048,576 bytes, so a partly written file fails.
            assertEquals(1 << 20, new File(button.getContext().getExternalFilesDir("Skin/Download/"), install.getData().getLastPathSegment()).length());
        }
    }

    /** Subscribes as the screens do, opens the reward page that asks for, closes it with its button and gives what the caller got. */
    private static List<PostConfig> watch(Observable<PostConfig> reward) {
        // Nothing may have started before subscribe, which shows that building the Observable
        // alone opens no page.
        assertNull("the reward page opens only when subscribed", nextStarted());
        List<PostConfig> got = new ArrayList<>();
        // This is RxJava 1's subscribe without an error handler, so an onError would surface as
        // OnErrorNotImplementedException instead of being collected.
        reward.subscribe(got::add);
        Intent intent = nextStarted();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the captured intent, so it gets the extras the reward request put
        // in.
        ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class, intent).setup();
        AppDriver.run(300);
        RewardActivity page = controller.get();
        assertTrue(RewardManager.getInstance().isRewardShowing());
        // With no fill the page shows the still loading image rather than the progress bar, and it
        // shows a close button.
        assertEquals(View.GONE, page.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(View.VISIBLE, page.closeButton.getVisibility());
        // Nothing is emitted while the page is open; the value arrives only once the user closes
        // it.
        assertTrue(got.isEmpty());
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
        // The showing flag is checked only after the page has been driven to destroy.
        controller.pause().stop().destroy();
        assertFalse(RewardManager.getInstance().isRewardShowing());
        return got;
    }

    @Test
    public void rewardGateGivesNothingWithoutFillAndAPostConfigInDevelopMode() {
        // In normal mode the gate emits exactly one value, and that value is null, so a caller
        // gets no config.
        List<PostConfig> got = watch(RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.sceneVip, null));
        assertEquals(1, got.size());
        assertNull(got.get(0));

        // With DEVELOP on, the same flow emits one reward-type PostConfig with a non-empty ad
        // code.
        App.DEVELOP = true;
        got = watch(RewardManager.getInstance().requestRewardInScene(ConfigCodes.rewardScene, ConfigCodes.unlockSlot, 1, null));
        assertEquals(1, got.size());
        assertEquals(ConfigCodes.typeReward, got.get(0).getAd_type());
        assertFalse(got.get(0).getAd_code().isEmpty());
    }

    @Test
    public void tipsAskedForAgainKeepOneRepeat() {
        // Three requests in a row; the count is read after them, so only the delayed repeat is
        // counted below.
        for (int i = 0; i < 3; i++) TipsManager.getInstance().showTips(ConfigCodes.sceneVip);
        int shown = ShadowToast.shownToastCount();
        assertEquals("Watch to the end to get VIP", ShadowToast.getTextOfLatestToast());
        // Runs the delayed main-looper tasks due in the next 5 s. One extra toast, not three,
        // means the repeated requests left a single pending repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Cancelling before the count is read stops any later repeat from firing in a later test's
        // looper idle.
        TipsManager.getInstance().cancelRepeat();
        assertEquals("one repeat after show_second + 3 s", shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void noFillSplashInterstitialAndSlotLetTheUserGoOn() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Three trips to the background and back. Each return may try a splash ad; with no fill
        // nothing opens and the screen stays.
        for (int i = 0; i < 3; i++) {
            controller.pause().stop();
            controller.restart().resume();
            AppDriver.run(300);
            assertNull("nothing opens on return with no fill", nextStarted());
            assertFalse(controller.get().isFinishing());
        }
        // 0.2 s delay; the run(500) covers it, so a pending interstitial would have started by the
        // next line.
        InsertManager.getInstance().showInsertDelayedSeconds(0.2);
        AppDriver.run(500);
        assertNull(nextStarted());
        // Both pages finish at once in setup when there is nothing to show, so no empty screen is
        // left.
        assertTrue(Robolectric.buildActivity(ForegroundActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(PlatformActivity.class).setup().get().isFinishing());

        // The stream and banner configs go through the same slot layout.
        for (PostConfig config : new PostConfig[]{AdConfigManager.getInstance().getStreamConfig(), AdConfigManager.getInstance().getBannerConfig()}) {
            LinearLayout slot = (LinearLayout) LayoutInflater.from(controller.get()).inflate(R.layout.view_ad_topon, null);
            ExpressAdView ad = slot.findViewById(R.id.express_ad);
            ad.setAdSource(config.getAd_source());
            ad.setAdType(config.getAd_type());
            ad.setAdPost(config.getAd_code());
            // The ad type is the failure message, so a failure names which config it was.
            assertTrue(config.getAd_type(), ad.loadAd());
            AppDriver.run(200);
            // Measures at an exact width of 480 and an unspecified height, so the height is what
            // the content asks for; 0 means the slot collapses rather than leaving a blank gap.
            slot.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertEquals(0, slot.getMeasuredHeight());
            assertEquals(0, ad.findViewById(R.id.express_container).getLayoutParams().height);
        }
    }

    @Test
    public void promotionPageShowsTheDownloadsProgressAndOpensTheInstaller() {
        Channel channel = new Channel();
        channel.down = "Download";
        channel.start = "Open";
        channel.package_name = "com.example.channel";
        channel.path = "http://127.0.0.1:" + AppDriver.server.getPort() + "/files/channel.apk";
        // The channel sits on the CoreManager singleton; the finally below sets it back to null so
        // later tests see no channel.
        CoreManager.getInstance().channel = channel;
        try {
            ActivityController<PlatformActivity> controller = Robolectric.buildActivity(PlatformActivity.class).setup();
            PlatformActivity page = controller.get();
            assertEquals("Download", page.submitButton.getText().toString());
            bindDownloadService(page);
            List<Integer> shown = new ArrayList<>();
            page.submitButton.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Records each percentage the button shows. Texts without % such as "Download" are
                // skipped, and "42%" is recorded as 42.
                public void afterTextChanged(Editable text) {
                    if (text.toString().endsWith("%")) shown.add(Integer.parseInt(text.toString().replace("%", "")));
                }
            });
            tapAndInstall(page.submitButton);
            // There must be more than one progress step and the last must be above 0, so a jump
            // straight to the installer fails.
            assertTrue(shown.toString(), shown.size() > 1 && shown.get(shown.size() - 1) > 0);
            // The steps must be non-decreasing and at most 100: [3, 40, 100] passes, while [40, 3]
            // or a step of 120 fails.
            for (int i = 1; i < shown.size(); i++) assertTrue(shown.toString(), shown.get(i) >= shown.get(i - 1) && shown.get(i) <= 100);
            // Once the installer has opened, the button goes back to the channel's download text.
            assertEquals("Download", page.submitButton.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            CoreManager.getInstance().channel = null;
        }
    }

    @Test
    public void apkThatAnAdDownloadsIntoAnEmptyFolderIsFound() throws Exception {
        // Called before externalFilesDir is read on the next line.
        TaskDownloadManager.getInstance().loadFiles(28);
        File apk = new File(TaskDownloadManager.externalFilesDir, "ad.apk");
        apk.getParentFile().mkdirs();
        // One byte is enough; findApk("5") must return exactly this file.
        Files.write(apk.toPath(), new byte[]{1});
        try {
            assertEquals(apk, TaskDownloadManager.getInstance().findApk("5"));
        } finally {
            // Deleted in finally, so later tests start with an empty folder again.
            apk.delete();
        }
    }

    @Test
    public void listedTaskOpensItsPageAndTheInstallIsReported() throws Exception {
        File data = File.createTempFile("tasks", ".json");
        String text = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        // The task is added only if the stub contains the exact text "tasks": []; otherwise the
        // file is copied unchanged and the task checks below fail.
        Files.write(data.toPath(), text.replace("\"tasks\": []", "\"tasks\": [{\"type\": \"1\", \"package_name\": \"com.example.promo\","
                + " \"down_path\": \"{host}/files/promo.apk\", \"step\": \"Install the app and open it\", \"btn_close\": \"1\"}]").getBytes(StandardCharsets.UTF_8));
        assertFalse(TaskDownloadManager.getInstance().hasTask());
        // Saves both bases so the finally block can put them back.
        String chase = System.getProperty("chase.api.base"), muggy = System.getProperty("muggy.api.base");
        System.setProperty("server.data", data.getAbsolutePath());
        // server.data is set before this second server starts, so it answers with the edited task
        // list.
        Server server = Server.start(0);
        try {
            System.setProperty("chase.api.base", server.getChaseBase());
            System.setProperty("muggy.api.base", server.getMuggyBase());
            // A one-element array, because the anonymous callback can only change state held in an
            // effectively final variable.
            int[] done = new int[1];
            RequestCallback mark = new RequestCallback() {
                public void onSuccess(Object o) {
                    done[0]++;
                }

                public void onFailure(int code, String msg) {
                }
            };
            UserSession.getInstance().fetchUserInfo(mark);
            VideoApi.loadRewardTasks("", mark);
            AppDriver.run(1500);
            // Both the user request and the task request must have succeeded.
            assertEquals(2, done[0]);

            TaskDownloadManager.getInstance().openRewardPage(1);
            Intent intent = nextStarted();
            assertEquals(CpaActivity.class.getName(), intent.getComponent().getClassName());
            CpaActivity page = Robolectric.buildActivity(CpaActivity.class, intent).setup().get();
            assertEquals("Install the app and open it", ((TextView) page.findViewById(R.id.task_step)).getText().toString());
            // The task's btn_close of "1" shows the close view.
            assertEquals(View.VISIBLE, page.findViewById(R.id.task_close).getVisibility());
            assertEquals(page.getString(R.string.task_download), page.submitButton.getText().toString());
            bindDownloadService(page);
            tapAndInstall(page.submitButton);

            // Delivers the package-added broadcast for the task's package straight to a new
            // receiver, as the system would after an install.
            new TaskReceiver().onReceive(page, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.promo")));
            Field field = Server.class.getDeclaredField("uv");
            field.setAccessible(true);
            // Server's private uv list holds the reports it received and is read by reflection.
            // The cast is unchecked.
            List<Map<String, String>> uv = (List<Map<String, String>>) field.get(server);
            // Waits with real sleeps, up to 50 × 100 ms = 5 s, because the report reaches the
            // server asynchronously.
            for (int i = 0; i < 50 && uv.isEmpty(); i++) Thread.sleep(100);
            assertEquals(1, uv.size());
            // The report's data must carry the task type "1".
            assertTrue(uv.get(0).get("data"), uv.get(0).get("data").contains("\"type\":\"1\""));
            page.findViewById(R.id.task_close).performClick();
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
            System.clearProperty("server.data");
            System.setProperty("chase.api.base", chase);
            System.setProperty("muggy.api.base", muggy);
            // Loads the tasks again against the restored base with no callback, and run(1000) lets
            // it land before the next test.
            VideoApi.loadRewardTasks("", null);
            AppDriver.run(1000);
        }
    }
}
