package app.image.target;

import a.b.h0;
import a.b.i0;

import android.view.View;

import b.b.a.g_2.b_2;
import b.b.a.w.l.o;
import b.b.a.w.l.r;
import b.b.a.w.m.f_2;

import java.util.Arrays;

/**
 * Reports a fixed size once the view has been measured; until then it reports null.
 */
public class ViewSizeTarget<T> implements b_2<T>, o {
    public int[] size;
    public ViewTargetImpl target;

    public ViewSizeTarget() {
    }

    public ViewSizeTarget(@h0 View view) {
        this.target = new ViewTargetImpl(view, this);
    }

    public void initTarget(@h0 View view) {
        int[] currentSize = this.size;
        // A new measuring target is made only while there is neither a size nor a target.
        if (currentSize == null && this.target == null) {
            this.target = new ViewTargetImpl(view, this);
        }
    }

    @Override // b.b.a.w.l.o
    public void a(int width, int height) {
        this.size = new int[]{width, height};
        // The target is dropped after the first measurement. Size stays fixed from here on.
        this.target = null;
    }

    @Override // b.b.a.g_2.b_2
    @i0
    public int[] a(@h0 T item, int position, int index) {
        int[] currentSize = this.size;
        if (currentSize == null) {
            return null;
        }
        // A copy, so callers cannot change the stored size.
        return Arrays.copyOf(currentSize, currentSize.length);
    }

    // Only used to measure the view; the size is reported to the callback.
    public static final class ViewTargetImpl extends r<View, Object> {
        public ViewTargetImpl(@h0 View view, @h0 o callback) {
            super(view);
            b(callback);
        }

        @Override
        public void a(@h0 Object resource, @i0 f_2<? super Object> transition) {
        }
    }
}
