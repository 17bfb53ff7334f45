/*
 * Immutable event holding an unread message count. Its equals and hashCode depend only on count,
 * and the no-argument constructor uses 0.
 */
package app.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnReadCsMessageCountEvent {
    public final int count;

    public UnReadCsMessageCountEvent(int count) {
        this.count = count;
    }

    public UnReadCsMessageCountEvent() {
        this(0);
    }

    @Override
    @NotNull
    public String toString() {
        return "UnReadCsMessageCountEvent(count=" + this.count + ')';
    }

    @Override
    public int hashCode() {
        // The hash is simply the count; for example, a count of 5 gives 0 * 31 + 5 = 5.
        return 0 * 31 + this.count;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UnReadCsMessageCountEvent)) {
            return false;
        }
        return this.count == ((UnReadCsMessageCountEvent) object).count;
    }
}
