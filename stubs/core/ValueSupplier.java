// Stand-in for a Google Play services internal supplier interface (obfuscated inside the library):
// supplies one value when asked.
package core;

public interface ValueSupplier {
    Object get();
}
