// Stand-in for the in-house share module's image (com.social.media.image), which no registry serves: only the members this app calls.
package com.social.media.image;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/** A picture from the app's resources to go with a share, as an android.resource:// Uri. */
public class ShareImage {
    private final Uri mUri;

    public ShareImage(Context context, int resId) {
        mUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }

    public Uri getUri() {
        return mUri;
    }
}
