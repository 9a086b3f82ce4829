package app.util;

import a.b.h0;

import c.a.b0;

/**
 * Enum singleton: there is one instance per process, and both buses are created when INSTANCE is
 * first used.
 */
public enum EventBus {
    INSTANCE;

    public final b.g.a.d_2<Object> stickyBus;
    public final b.g.a.d_2<Object> bus;
    /**
     * postEmptyEvent posts this same shared object every time.
     */
    public static final CarEventHolder emptyEvent = new CarEventHolder();

    EventBus() {
        stickyBus = b.g.a.c_2.Q().P();
        bus = b.g.a.b_2.U().P();
    }

    public void postEmptyEvent() {
        bus.c(emptyEvent);
    }

    public void post(@h0 Object object) {
        bus.c(object);
    }

    public void postSticky(@h0 Object object) {
        stickyBus.c(object);
    }

    public <T> b0<T> observe(Class<T> eventType) {
        return bus.b(eventType);
    }

    public <T> b0<T> observeSticky(Class<T> eventType) {
        return stickyBus.b(eventType);
    }
}
