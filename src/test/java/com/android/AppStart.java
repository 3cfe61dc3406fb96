package com.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: mvn -q test -Dtest=AppStart -Dskin=chase|muggy. Starts the server stand-in, grants the
 * permission that FirstActivity asks for, starts FirstActivity and follows the screens to the skin's MainActivity,
 * printing each and saving its screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String skin = System.getProperty("skin", "chase");
        AppDriver.startServer(skin);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver driver = new AppDriver();
        driver.start(FirstActivity.class, null);
        Class<? extends Activity> main = "muggy".equals(skin)
                ? com.android.muggy.main.activity.MainActivity.class : com.android.chase.start.MainActivity.class;
        Activity shown = driver.follow(main, 30000);
        AppDriver.run(3000);
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < driver.screens.size(); i++) {
            Activity screen = driver.screens.get(i);
            path.append(i == 0 ? "" : " -> ").append(screen.getClass().getSimpleName());
            AppDriver.screenshot(screen, new File("target/screens/" + skin + "-" + i + "-" + screen.getClass().getSimpleName() + ".png"));
        }
        System.out.println("Screens: " + path);
        assertNotNull("did not reach " + main.getName(), shown);
    }
}
