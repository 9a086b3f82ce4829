package app.util;

import android.Manifest.permission;
import android.content.Context;

import l.a.a.c_2;

/**
 * Each method checks one Manifest permission by passing a single-entry array to c_2.a.
 */
public class PermissionUtils {

    /**
     * 检查手机状态读取权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        // A new array is built on every call.
        String[] STATE_PERM = new String[]{
                permission.READ_PHONE_STATE
        };
        return c_2.a(context, STATE_PERM);
    }


    /**
     * 相机权限
     */
    public static boolean hasCameraPermission(Context context) {
        String[] CAMERA_PERM = new String[]{
                permission.CAMERA,
        };
        return c_2.a(context, CAMERA_PERM);
    }


    /**
     * 读取短信权限
     */
    public static boolean hasReadSmsPermission(Context context) {
        String[] SMS_PERMS = new String[]{
                permission.READ_SMS,
        };
        return c_2.a(context, SMS_PERMS);
    }

    /**
     * 麦克风录音权限
     */
    public static boolean hasRecordAudioPermission(Context context) {
        String[] STORAGE_PERMS = new String[]{
                permission.RECORD_AUDIO,
        };

        return c_2.a(context, STORAGE_PERMS);
    }

    /**
     * 存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        // Only write access is checked. Read storage is not part of this check.
        String[] STORAGE_PERMS = new String[]{
                permission.WRITE_EXTERNAL_STORAGE,
        };

        return c_2.a(context, STORAGE_PERMS);
    }

    /**
     * 定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Only fine location is checked. Coarse location does not count here.
        String[] LOCATION_PERM = new String[]{
                permission.ACCESS_FINE_LOCATION,
        };
        return c_2.a(context, LOCATION_PERM);
    }
}
