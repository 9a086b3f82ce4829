package app.util;

import androidx.annotation.NonNull;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

/**
 * Enum singleton: there is one instance per process, and both buses are created when INSTANCE is
 * first used. stickyBus hands its last event to each new subscriber; bus delivers only to
 * subscribers present when an event is posted.
 */
public enum EventBus {
    INSTANCE;

    public final Relay<Object> stickyBus;
    public final Relay<Object> bus;
    /**
     * postEmptyEvent posts this same shared object every time.
     */
    public static final CarEventHolder emptyEvent = new CarEventHolder();

    EventBus() {
        stickyBus = BehaviorRelay.create().toSerialized();
        bus = PublishRelay.create().toSerialized();
    }

    public void postEmptyEvent() {
        bus.accept(emptyEvent);
    }

    public void post(@NonNull Object object) {
        bus.accept(object);
    }

    public void postSticky(@NonNull Object object) {
        stickyBus.accept(object);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> observeSticky(Class<T> eventType) {
        return stickyBus.ofType(eventType);
    }
}
