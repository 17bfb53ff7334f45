// Stand-in for Luban (top.zibin:Luban, image compression, not served): names a compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    /** The file name (no directory) for the compressed copy of the file at filePath. */
    String rename(String filePath);
}
