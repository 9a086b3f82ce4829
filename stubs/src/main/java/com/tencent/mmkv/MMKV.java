// Stand-in for MMKV (com.tencent.mmkv): the served artifact holds only Android native libraries, which cannot
// load on this host (UnsatisfiedLinkError: no mmkv). Only the member this app calls; nothing reads or writes
// through MMKV (UserSession uses SPUtils).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    /** Creates MMKV's root folder, files/mmkv, and returns its path. */
    public static String initialize(Context context) {
        // Only makes the folder and returns its path, unlike MMKV, whose initialize also loads its
        // native library.
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
