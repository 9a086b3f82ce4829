/*
 * Tracks whether a pooled object has been released, so code can fail fast on use after release.
 * create returns the flag-based variant; the other variant also keeps where the release happened
 * and attaches it as the cause of its error.
 */
package app.util.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
    public static final boolean DEBUG = false;

    public abstract void checkNotReleased();

    public abstract void setReleased(boolean released);

    @NonNull
    public static StateVerifier create() {
        return new BooleanStateVerifier();
    }

    public StateVerifier() {
    }

    public static class BooleanStateVerifier extends StateVerifier {
        /**
         * volatile so a release on one thread is seen by checks on another.
         */
        public volatile boolean released;

        public BooleanStateVerifier() {
        }

        @Override
        public void checkNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
    }

    // Keeps the stack trace of the release to report where it happened.
    public static class ThrowingStateVerifier extends StateVerifier {
        public volatile RuntimeException exception;

        public ThrowingStateVerifier() {
        }

        @Override
        public void setReleased(boolean released) {
            if (released) {
                // Creating the exception here records the releasing call's stack;
                // setReleased(false) on acquire discards it.
                this.exception = new RuntimeException("Released");
            } else {
                this.exception = null;
            }
        }

        @Override
        public void checkNotReleased() {
            if (this.exception != null) {
                // The stored exception becomes the cause, so the error shows both the late use and
                // the earlier release.
                throw new IllegalStateException("Already released", this.exception);
            }
        }
    }
}
