package com.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Server;

/** Does the Android host's part for the tests and the start command: server, settings, activities, looper. */
public class AppDriver {
    public static Server server;
    public final List<Activity> screens = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Starts the server stand-in once, on a free loopback port, and points both stacks at it. */
    public static Server startServer(String skin) throws Exception {
        System.setProperty("server.skin", skin);
        if (server == null) {
            server = Server.start(0);
            System.setProperty("chase.api.base", server.getChaseBase());
            System.setProperty("muggy.api.base", server.getMuggyBase());
        }
        return server;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        for (ActivityController<?> shown : controllers)
            if (shown.get().isFinishing() && !shown.get().isDestroyed()) shown.pause().stop().destroy();
        controllers.add(controller);
        screens.add(activity);
        return activity;
    }

    /** Opens what the video view was given to play through the content resolver, as a player does, and gives its length. */
    public static int playedLength(VideoView view) throws IOException {
        try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(shadowOf(view).getVideoURIString()))) {
            return in.readAllBytes().length;
        }
    }

    /** Runs the main looper and lets the requests answer, for about the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the activities that the last screen starts until one of the given type shows, or the time runs out;
     *  a screen that has finished is ended once the next one shows, as Android does. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Class<T> target, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(200);
            Activity last = screens.get(screens.size() - 1);
            Intent next = shadowOf(last).getNextStartedActivity();
            if (next == null) continue;
            Activity started = start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            if (target.isInstance(started)) return (T) started;
        }
        return null;
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
