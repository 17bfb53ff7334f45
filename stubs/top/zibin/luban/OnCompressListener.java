// Stand-in for Luban (top.zibin:Luban, image compression, not served): told, on the main thread, when
// a compression starts and what came of it.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
