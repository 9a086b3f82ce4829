// Stand-in for the in-house share module (com.social.share), which no registry serves: only the members this app calls.
package com.social.share;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;

import com.social.media.image.ShareImage;

/** Shares through Android's share sheet; init(Application) must run first (App.onCreate). */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    private Application mApplication;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
    }

    /** Sends "desc url" as text with title as its subject; the image is the share sheet's preview. */
    public void share(Activity activity, String title, String desc, ShareImage image, String url) {
        if (mApplication == null) throw new IllegalStateException("ShareManager.init(Application) was not called");
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, desc + " " + url);
        if (image != null) {
            send.setClipData(ClipData.newRawUri(title, image.getUri()));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(send, title));
    }
}
