// Stand-in for Luban (top.zibin:Luban 1.1.8, image compression; JitPack/JCenter only, not served):
// compresses images as Luban does, down-sampling by the ratio of the long side to 1280 px and
// re-encoding as JPEG at quality 60 into the target directory, on a background thread, telling the
// listener on the main thread. Files no larger than ignoreBy KB are handed back unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private final List<File> files;
    private final int leastCompressKb;
    private final String targetDir;
    private final OnRenameListener renameListener;
    private final OnCompressListener compressListener;
    private final CompressionPredicate predicate;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        this.context = builder.context;
        this.files = builder.files;
        this.leastCompressKb = builder.leastCompressKb;
        this.targetDir = builder.targetDir;
        this.renameListener = builder.renameListener;
        this.compressListener = builder.compressListener;
        this.predicate = builder.predicate;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        if (files.isEmpty() && compressListener != null) {
            compressListener.onError(new NullPointerException("image file cannot be null"));
        }
        for (final File file : files) {
            Thread worker = new Thread(() -> {
                handler.post(() -> {
                    if (compressListener != null) {
                        compressListener.onStart();
                    }
                });
                try {
                    final File result = compress(file);
                    handler.post(() -> {
                        if (compressListener != null) {
                            compressListener.onSuccess(result);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    handler.post(() -> {
                        if (compressListener != null) {
                            compressListener.onError(e);
                        }
                    });
                }
            }, "luban");
            worker.start();
        }
    }

    /** The compressed copy of file (or file itself when it is small enough to leave alone). */
    File compress(File file) throws IOException {
        if (predicate != null && !predicate.apply(file.getAbsolutePath())) {
            return file;
        }
        if (leastCompressKb > 0 && file.length() <= ((long) leastCompressKb << 10)) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        File out = outputFile(file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /** Luban's sample size: how many source pixels a side of the output keeps one of. */
    static int sampleSize(int width, int height) {
        int srcWidth = width % 2 == 1 ? width + 1 : width;
        int srcHeight = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    private File outputFile(File source) throws IOException {
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = renameListener != null ? renameListener.rename(source.getAbsolutePath()) : null;
        if (name == null || name.isEmpty()) {
            name = System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg";
        }
        return new File(dir, name);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int leastCompressKb = 100;
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;
        private CompressionPredicate predicate;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(String path) {
            files.add(new File(path));
            return this;
        }

        /** Files of at most this many KB are left as they are. */
        public Builder ignoreBy(int kb) {
            this.leastCompressKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        /** Only files the predicate accepts are compressed; the others are handed back unchanged. */
        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        /** Compresses every loaded file in the background. */
        public void launch() {
            new Luban(this).launch();
        }
    }
}
