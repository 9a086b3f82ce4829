/*
 * Builds object pools on top of androidx Pools that never come back empty: acquire falls back to a
 * Factory when nothing is stored, and release runs a Resetter before storing the object. Poolable
 * objects have their StateVerifier marked released on release and live on acquire, so use after
 * release can be detected. List pools are synchronized and clear each list on return; createPool
 * wraps an unsynchronized SimplePool.
 */
package app.util.pool;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Default capacity for createDefaultListPool; a pool keeps at most this many idle objects.
     */
    public static final int POOL_SIZE = 20;
    /**
     * Shared resetter that leaves objects unchanged; noOpResetter hands out this one instance for
     * every type.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };
    public static final String TAG = "FactoryPools";

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(@NonNull T t);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        // SimplePool has no locking, so this pool belongs to one thread; createCachedPool wraps a
        // SynchronizedPool for use across threads.
        return wrapPool(new Pools.SimplePool(size), factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createCachedPool(int size, @NonNull Factory<T> factory) {
        return wrapPool(new Pools.SynchronizedPool(size), factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        return wrapPoolWithResetter(new Pools.SynchronizedPool(size), new Factory<List<T>>() {
            @Override
            @NonNull
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> list) {
                // Lists go back empty so the next caller starts with no elements; the list's
                // capacity is kept.
                list.clear();
            }
        });
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(POOL_SIZE);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> wrapPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return wrapPoolWithResetter(pool, factory, noOpResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> wrapPoolWithResetter(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new PoolImpl(pool, factory, resetter);
    }

    @NonNull
    public static <T> Resetter<T> noOpResetter() {
        // The resetter never touches its argument, so one instance can be cast to any element
        // type.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static final class PoolImpl<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public PoolImpl(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating one when the pool is empty.
        @Override
        public T acquire() {
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                if (Log.isLoggable(FactoryPools.TAG, Log.VERBOSE)) {
                    Log.v(FactoryPools.TAG, "Created new " + instance.getClass());
                }
            }
            // Marks the object live again so checkNotReleased passes while it is in use.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(false);
            }
            return instance;
        }

        // Resets the instance and hands it back to the pool.
        @Override
        public boolean release(@NonNull T t) {
            // Marked released before reset and return, so code still holding the object fails
            // checkNotReleased.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setReleased(true);
            }
            this.resetter.reset(t);
            // Returns false when the pool is full and the object is dropped; SimplePool throws if
            // the same object is released twice.
            return this.pool.release(t);
        }
    }
}
