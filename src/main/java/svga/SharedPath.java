/*
 * A single Path, created when the class loads and shared by every caller.
 */
package svga;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class SharedPath {
   @NotNull
   public static final Path path;

   static {
       path = new Path();
   }
}
