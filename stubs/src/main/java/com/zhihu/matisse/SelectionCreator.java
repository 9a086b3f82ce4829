// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: only the members this app calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * The picker's settings, chained. Android's picker honours the types, the count and the camera;
 * countable, originalEnable, maxOriginalSize, autoHideToolbarOnSingleTap, showSingleMediaType,
 * showPreview, restrictOrientation and thumbnailScale shape Matisse's own grid screen, which
 * Android's picker has no counterpart for: they are kept here and change nothing on screen.
 */
public final class SelectionCreator {
    private final Activity mActivity;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;
    private boolean mCountable, mOriginalEnable, mAutoHideToolbar, mShowSingleMediaType, mShowPreview = true;
    private int mMaxOriginalSize = Integer.MAX_VALUE;
    private int mOrientation = -1;
    private float mThumbnailScale = 0.5f;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mOriginalEnable = enable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        mMaxOriginalSize = size;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        mAutoHideToolbar = enable;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mShowSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        mShowPreview = showPreview;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        mThumbnailScale = scale;
        return this;
    }

    /**
     * Opens Android's content picker for the chosen types (several pictures when maxSelectable > 1);
     * with capture on, a chooser that also offers the camera, writing to a new JPEG_*.jpg file.
     */
    public void forResult(int requestCode) {
        String[] types = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType type : mMimeTypes) types[i++] = type.toString();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        Intent launch = pick;
        Matisse.sCapturePath = null;
        Matisse.sMaxSelectable = mMaxSelectable;
        // With capture on but no captureStrategy, the camera is left out and the picker opens
        // alone; Matisse instead throws when its screen opens without a CaptureStrategy.
        if (mCapture && mCaptureStrategy != null) {
            File file = createImageFile(mActivity);
            Uri uri = FileProvider.getUriForFile(mActivity, mCaptureStrategy.authority, file);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            launch = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            Matisse.sCapturePath = file.getAbsolutePath();
        }
        // Matisse starts its own grid activity here. This starts Android's picker, so the result
        // Intent carries content Uris, which Matisse.obtainPathResult reads and copies into files.
        mActivity.startActivityForResult(launch, requestCode);
    }

    private File createImageFile(Context context) {
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File dir = mCaptureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (mCaptureStrategy.directory != null) dir = new File(dir, mCaptureStrategy.directory);
        dir.mkdirs();
        return new File(dir, name);
    }
}
