// Stand-in for Luban (top.zibin:Luban 1.1.8, not served): decides whether a file is compressed
// at all (false hands it back unchanged).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
