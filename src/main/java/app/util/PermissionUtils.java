/*
 * Reports whether the app currently holds each of six runtime permissions, without requesting any.
 * Each method builds a fresh array per call and returns the result of
 * EasyPermissions.hasPermissions for the given Context.
 */
package app.util;

import android.Manifest.permission;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each method checks one Manifest permission by passing a single-entry array to
 * EasyPermissions.hasPermissions.
 */
public class PermissionUtils {

    /**
     * 检查手机状态读取权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        String[] STATE_PERM = new String[]{
                permission.READ_PHONE_STATE
        };
        return EasyPermissions.hasPermissions(context, STATE_PERM);
    }


    /**
     * 相机权限
     */
    public static boolean hasCameraPermission(Context context) {
        String[] CAMERA_PERM = new String[]{
                permission.CAMERA,
        };
        return EasyPermissions.hasPermissions(context, CAMERA_PERM);
    }


    /**
     * 读取短信权限
     */
    public static boolean hasReadSmsPermission(Context context) {
        String[] SMS_PERMS = new String[]{
                permission.READ_SMS,
        };
        return EasyPermissions.hasPermissions(context, SMS_PERMS);
    }

    /**
     * 麦克风录音权限
     */
    public static boolean hasRecordAudioPermission(Context context) {
        String[] STORAGE_PERMS = new String[]{
                permission.RECORD_AUDIO,
        };

        return EasyPermissions.hasPermissions(context, STORAGE_PERMS);
    }

    /**
     * 存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        // Read access, the storage permission the picture pickers request.
        String[] STORAGE_PERMS = new String[]{
                permission.READ_EXTERNAL_STORAGE,
        };

        return EasyPermissions.hasPermissions(context, STORAGE_PERMS);
    }

    /**
     * 定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Only fine location is checked, so an app granted just coarse location gets false.
        String[] LOCATION_PERM = new String[]{
                permission.ACCESS_FINE_LOCATION,
        };
        return EasyPermissions.hasPermissions(context, LOCATION_PERM);
    }
}
