/*
 * Measures one view through Glide's size callback and reports that width and height as the preload
 * size for every list item. Building with a view, or calling initTarget, creates a ViewTargetImpl
 * that asks Glide for the view's size; onSizeReady stores it and drops the target. Until then
 * getPreloadSize returns null, so no size is offered for preloading.
 */
package app.image.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

public class ViewSizeTarget<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {
    public int[] size;
    public ViewTargetImpl target;

    public ViewSizeTarget() {
    }

    public ViewSizeTarget(@NonNull View view) {
        this.target = new ViewTargetImpl(view, this);
    }

    public void initTarget(@NonNull View view) {
        int[] currentSize = this.size;
        // Starts measuring at most once: skipped when a size is already known or a measurement is
        // still pending.
        if (currentSize == null && this.target == null) {
            this.target = new ViewTargetImpl(view, this);
        }
    }

    @Override
    public void onSizeReady(int width, int height) {
        this.size = new int[]{width, height};
        // The measuring target is no longer needed once the size is stored.
        this.target = null;
    }

    @Override
    @Nullable
    public int[] getPreloadSize(@NonNull T item, int position, int index) {
        int[] currentSize = this.size;
        if (currentSize == null) {
            return null;
        }
        // Returns a copy so a caller can't change the stored size, e.g. stored {300, 200} gives a
        // new {300, 200} array.
        return Arrays.copyOf(currentSize, currentSize.length);
    }

    // Only used to measure the view; the size is reported to the callback.
    public static final class ViewTargetImpl extends ViewTarget<View, Object> {
        public ViewTargetImpl(@NonNull View view, @NonNull SizeReadyCallback callback) {
            super(view);
            // Glide calls onSizeReady once the view has a laid-out size, at once if it already has
            // one.
            getSize(callback);
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
        }
    }
}
