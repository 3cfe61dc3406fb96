/*
 * Static helpers for number parsing, count formatting, HTML text, random numbers, clipboard copy
 * and a network check. Most calls forward unchanged to the AppInfo singleton, and the network
 * check goes to AppHelper. Several differently named methods make the same delegate call:
 * parseInt, toInt and normalizeCode are one case, and parseLong, parseNumber and parseSeconds
 * another. Only parseTimeMillis, intToString and copyToClipboard do their own work.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.net.api2.AppHelper;
import app.util2.AppInfo;

/**
 * Description: <数字、文本的静态工具，多数交给 AppInfo><br>
 */
public class NumberUtils {

    /**
     * parseInt, toInt and normalizeCode all resolve to AppInfo.parseInt, so they give the same
     * result for the same input.
     */
    public static int parseInt(String number) {
        return AppInfo.getInstance().parseInt(number);
    }

    public static int toInt(String number) {
        return AppInfo.getInstance().parseInt(number);
    }

    public static int parseIntOrDefault(String number, int defaultValue) {
        return AppInfo.getInstance().parseIntOrDefault(number, defaultValue);
    }

    public static int normalizeCode(String code) {
        return AppInfo.getInstance().parseInt(code);
    }

    /**
     * parseLong, parseNumber and parseSeconds all call AppInfo.parseLong. parseSeconds does no
     * unit conversion.
     */
    public static long parseLong(String number) {
        return AppInfo.getInstance().parseLong(number);
    }

    public static long parseNumber(String number) {
        return AppInfo.getInstance().parseLong(number);
    }

    public static long parseSeconds(String seconds) {
        return AppInfo.getInstance().parseLong(seconds);
    }

    public static float parseFloat(String number) {
        // Reads through parseDouble with a default of 0, then narrows to float. Precision beyond a
        // float's range of digits is lost.
        return (float) AppInfo.getInstance().parseDouble(number, 0);
    }

    public static double toDouble(String number, double defaultValue) {
        return AppInfo.getInstance().parseDouble(number, defaultValue);
    }

    public static double parseDoubleOrDefault(String number, double defaultValue) {
        return AppInfo.getInstance().parseDouble(number, defaultValue);
    }

    /** A date-time "yyyy-MM-dd HH:mm:ss" in milliseconds, 0 when it can't be read. */
    public static long parseTimeMillis(String time) {
        try {
            // A new formatter per call keeps SimpleDateFormat instances from being shared between
            // threads. Parsing uses the device's default locale and time zone, so the same text
            // can give different milliseconds on devices set to different zones.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            // Null input or text that does not match the pattern ends here. The method then
            // returns 0, which cannot be told apart from an input that really maps to the epoch.
            e.printStackTrace();
        }
        return 0;
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String formatCount(String count, boolean shortFormat) {
        return AppInfo.getInstance().formatCountFromString(count, shortFormat);
    }

    public static String formatCount(long count) {
        // Always asks for the short format. formatNumber lets the caller choose.
        return AppInfo.getInstance().formatLargeCount(count, true);
    }

    public static String formatNumber(long count, boolean shortFormat) {
        return AppInfo.getInstance().formatLargeCount(count, shortFormat);
    }

    public static int randomInt(int min, int max) {
        return AppInfo.getInstance().randomInt(min, max);
    }

    /**
     * randomInt and randomBetween are the same delegate. Whether max is inclusive is decided by
     * AppInfo.
     */
    public static int randomBetween(int min, int max) {
        return AppInfo.getInstance().randomInt(min, max);
    }

    public static CharSequence formatText(String html) {
        return AppInfo.getInstance().fromHtmlText(html);
    }

    /**
     * formatText and formatContent both convert HTML through AppInfo.fromHtmlText.
     */
    public static CharSequence formatContent(String html) {
        return AppInfo.getInstance().fromHtmlText(html);
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        // Throws if context is null. A missing clipboard service is tolerated and the copy is
        // skipped.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Replaces the current primary clip. "text" is only the clip's label, and the copied
            // content is the text argument.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static boolean isNetworkAvailable() {
        return AppHelper.getInstance().isNetworkAvailable();
    }
}
