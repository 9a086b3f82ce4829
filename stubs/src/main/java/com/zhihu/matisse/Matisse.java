// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: only the members this app calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry point: from(activity).choose(types, exclusive) gives a SelectionCreator whose forResult
 * opens Android's own picker (and the camera, when capture is on). obtainPathResult turns the
 * returned pictures into readable file paths.
 */
public final class Matisse {
    /** State of the last forResult, read back by obtainPathResult. */
    static Context sAppContext;
    static String sCapturePath;
    static int sMaxSelectable = 1;

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    /** mediaTypeExclusive only matters for mixing images and videos; the image set has one kind. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity, mimeTypes);
    }

    /**
     * Paths of the chosen pictures, at most maxSelectable: file:// results as they are, content://
     * results copied into the cache folder; with no picture returned, the camera shot if one was
     * written.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Unlike Matisse, whose obtainPathResult reads the list of paths its own picker activity
        // puts in the result, this reads the Uris that Android's picker returns, in the clip data
        // or the data Uri, and turns them into paths.
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<String> paths = new ArrayList<>();
        if (uris.isEmpty()) {
            if (sCapturePath != null && new File(sCapturePath).length() > 0) paths.add(sCapturePath);
            return paths;
        }
        for (int i = 0; i < uris.size() && paths.size() < sMaxSelectable; i++) {
            String path = toPath(uris.get(i), i);
            if (path != null) paths.add(path);
        }
        return paths;
    }

    private static String toPath(Uri uri, int n) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (sAppContext == null) return null;
        ContentResolver resolver = sAppContext.getContentResolver();
        String type;
        try {
            type = resolver.getType(uri);
        } catch (RuntimeException e) { // a resolver without that provider (e.g. Robolectric's) throws instead of giving null
            type = null;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(sAppContext.getCacheDir(), "matisse");
        dir.mkdirs();
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "_" + n + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) throw new IOException("no stream for " + uri);
            byte[] buf = new byte[8192];
            for (int len; (len = in.read(buf)) > 0; ) os.write(buf, 0, len);
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }
}
