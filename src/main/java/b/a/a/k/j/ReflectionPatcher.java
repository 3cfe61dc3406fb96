/*
 * Sets the private mHiddenApiWarningShown flag of the current process's ActivityThread to true
 * through reflection. It calls the static currentActivityThread to get that object. The
 * application argument is not used, and every reflection failure is thrown to the caller.
 */
package b.a.a.k.j;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: <关闭 Android P 的隐藏 API 警告弹窗（没有该字段的系统上抛 NoSuchFieldException）><br>
 */
public class ReflectionPatcher {

    public static void patch(Application application) throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("android.app.ActivityThread");
        Method current = cls.getDeclaredMethod("currentActivityThread");
        current.setAccessible(true);
        // The method is static, so the receiver is null.
        Object activityThread = current.invoke(null);
        // Throws NoSuchFieldException on system versions that lack this field, so callers must
        // catch it.
        Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
        shown.setAccessible(true);
        shown.setBoolean(activityThread, true);
    }
}
