/*
 * Static helpers that take the caller's Context. The preference getters and setters all use one
 * private file, which also holds the fallback device id. The remaining helpers check network
 * state, show toasts, and validate or decode text.
 */
package com.rendalio.user.framework.stack;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.rendalio.user.framework.appcation.App;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具：本地存储、设备 id、网络状态、Toast、输入校验
 */
public class CommonUtils {

    /**
     * 所有键值都存在这一个 SharedPreferences 文件里
     */
    private static final String PREFS_NAME = "rendalio_prefs";
    /**
     * This key is stored in the same preferences file as the keys that callers pass in.
     */
    private static final String KEY_DEVICE_ID = "DEVICE_ID";
    private static final Pattern NAME_PATTERN = Pattern.compile("^\\w+$");
    /**
     * 数字字符引用：&#128512; 或 &#x1F600;
     */
    private static final Pattern CHAR_REF_PATTERN = Pattern.compile("&#(?:[xX]([0-9a-fA-F]+)|([0-9]+));");

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply changes the in-memory value at once and writes it to disk in the background.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void removePref(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public static float getFloat(Context context, String key, float def) {
        return getPrefs(context).getFloat(key, def);
    }

    public static void putFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    /**
     * 本机的设备 id（ANDROID_ID）；取不到时生成一个 32 位的 id 存起来，以后都用它
     */
    public static String getDeviceId() {
        Context context = App.getAppContext();
        // The lookup order is ANDROID_ID first, then the id stored earlier, then a new random
        // UUID. The UUID has its 4 hyphens removed, leaving 32 hex characters, and is saved so
        // every later call returns the same value.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getString(context, KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                putString(context, KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device with no connectivity service is reported as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    /**
     * 只含字母、数字和下划线，且不为空
     */
    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name).matches();
    }

    /**
     * 把服务器写成数字字符引用的 emoji（码点 >= 0x10000）还原成字符，其余文字原样保留
     */
    public static String decodeEmoji(String text) {
        // Text without "&#" skips the regex and is returned as the same instance. Null is returned
        // as null.
        if (text == null || text.indexOf("&#") < 0) {
            return text;
        }
        Matcher matcher = CHAR_REF_PATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String replacement = matcher.group();
            try {
                // Group 1 holds the hex digits and group 2 the decimal digits. For example,
                // "&#x1F600;" parses to 0x1F600.
                int codePoint = matcher.group(1) != null
                        ? Integer.parseInt(matcher.group(1), 16)
                        : Integer.parseInt(matcher.group(2));
                // 0x1F600 is at or above 0x10000, so it becomes a two-char surrogate pair. A
                // reference such as "&#65;" is below that limit and stays as literal text, and so
                // do values above the Unicode range.
                if (codePoint >= 0x10000 && Character.isValidCodePoint(codePoint)) {
                    replacement = new String(Character.toChars(codePoint));
                }
            } catch (NumberFormatException e) {
                // 数字过大，原样保留
            }
            // quoteReplacement keeps any '$' or '\' in the replacement literal, so
            // appendReplacement does not treat them as group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
