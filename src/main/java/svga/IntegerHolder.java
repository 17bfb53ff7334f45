/*
 * Mutable holder for a nullable Integer.
 */
package svga;

import org.jetbrains.annotations.Nullable;

public final class IntegerHolder {

    @Nullable
    public Integer value;
}
