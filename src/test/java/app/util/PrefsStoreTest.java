/*
 * Checks that a string put into PrefsStore is read back after init is called again with the same
 * name and mode, and that missing keys give null or the given default.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsStoreTest {
    @Test
    public void storedStringIsReadBackAfterReinit() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.init(context, "store", Context.MODE_PRIVATE);
        assertNull(PrefsStore.getInstance().getString("token"));
        PrefsStore.getInstance().putString("token", "abc");
        // A second init on the same name must still see "abc", so putString has to write through
        // to the backing preferences.
        PrefsStore.init(context, "store", Context.MODE_PRIVATE);
        assertEquals("abc", PrefsStore.getInstance().getString("token"));
        assertEquals("none", PrefsStore.getInstance().getStringOrDefault("other", "none"));
    }
}
