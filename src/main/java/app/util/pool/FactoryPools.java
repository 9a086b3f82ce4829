package app.util.pool;

import a.b.h0;
import app.ktx.m_2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    public static final int POOL_SIZE = 20;
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override // app.util.pool.FactoryPools.Resetter
        public void reset(@h0 Object object) {
        }
    };
    public static final String TAG = "FactoryPools";

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        @h0
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(@h0 T t);
    }

    @h0
    public static <T extends Poolable> m_2.a_2<T> createPool(int size, @h0 Factory<T> factory) {
        return wrapPool(new m_2.b_2(size), factory);
    }

    @h0
    public static <T extends Poolable> m_2.a_2<T> createCachedPool(int size, @h0 Factory<T> factory) {
        return wrapPool(new m_2.c_2(size), factory);
    }

    @h0
    public static <T> m_2.a_2<List<T>> createListPool(int size) {
        return wrapPoolWithResetter(new m_2.c_2(size), new Factory<List<T>>() {
            @Override // app.util.pool.FactoryPools.Factory
            @h0
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override // app.util.pool.FactoryPools.Resetter
            public void reset(@h0 List<T> list) {
                // Cleared on release, so a reused list always starts empty.
                list.clear();
            }
        });
    }

    @h0
    public static <T> m_2.a_2<List<T>> createDefaultListPool() {
        // The same value as POOL_SIZE.
        return createListPool(20);
    }

    @h0
    public static <T extends Poolable> m_2.a_2<T> wrapPool(@h0 m_2.a_2<T> pool, @h0 Factory<T> factory) {
        return wrapPoolWithResetter(pool, factory, noOpResetter());
    }

    @h0
    public static <T> m_2.a_2<T> wrapPoolWithResetter(@h0 m_2.a_2<T> pool, @h0 Factory<T> factory, @h0 Resetter<T> resetter) {
        return new PoolImpl(pool, factory, resetter);
    }

    @h0
    public static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds for any T because reset ignores its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Wraps a plain pool: creates on empty, marks release state and resets on return.
     */
    public static final class PoolImpl<T> implements m_2.a_2<T> {
        public final Factory<T> factory;
        public final m_2.a_2<T> pool;
        public final Resetter<T> resetter;

        public PoolImpl(@h0 m_2.a_2<T> pool, @h0 Factory<T> factory, @h0 Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating one when the pool is empty.
        @Override
        public T a() {
            T instance = this.pool.a();
            if (instance == null) {
                instance = this.factory.create();
                // 2 is Log.VERBOSE; this logs only when verbose logging is on for the tag.
                if (Log.isLoggable(FactoryPools.TAG, 2)) {
                    Log.v(FactoryPools.TAG, "Created new " + instance.getClass());
                }
            }
            // Both new and reused instances are marked not released before use.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(false);
            }
            return instance;
        }

        // Resets the instance and hands it back to the pool.
        @Override
        public boolean a(@h0 T t) {
            // Marked released before reset, so checkNotReleased on a stale reference throws from
            // here on. Returns whatever the wrapped pool reports.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setReleased(true);
            }
            this.resetter.reset(t);
            return this.pool.a(t);
        }
    }
}
