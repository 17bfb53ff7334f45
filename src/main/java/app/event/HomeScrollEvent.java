/*
 * Event object telling whether the home screen is scrolling. Its equals and hashCode depend only
 * on the mutable isScroll field, and the no-argument constructor uses false.
 */
package app.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeScrollEvent {
    public boolean isScroll;

    public HomeScrollEvent(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public HomeScrollEvent() {
        this(false);
    }

    @Override
    @NotNull
    public String toString() {
        return "HomeScrollEvent(isScroll=" + this.isScroll + ')';
    }

    @Override
    public int hashCode() {
        // 0 * 31 is always 0, so the hash is 1 when scrolling and 0 otherwise. Changing isScroll
        // after the event is used as a map key changes its hash.
        int hashCode = 0 * 31;
        boolean scroll = this.isScroll;
        int i = 0;
        if (scroll) {
            i = 1;
        }

        return hashCode + i;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeScrollEvent)) {
            return false;
        }
        return this.isScroll == ((HomeScrollEvent) other).isScroll;
    }
}
