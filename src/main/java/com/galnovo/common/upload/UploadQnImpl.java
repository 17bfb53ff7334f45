package com.galnovo.common.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.FeedApi;
import app.config.CommonAppConfig;
import app.upload.AlbumUploadListener;
import app.upload.RenameHandler;
import app.upload.TokenCallback;
import app.upload.UploadFileCallback;
import app.upload.UploadItem;
import top.zibin.luban.Luban;
import upload.Uploader;

/**
 * Uploads items one after another to the backend's file store: asks for an upload token
 * (TokenCallback), then for each item with a file compresses it first when it is an image and
 * compression is asked for (RenameHandler names the result, UploadFileCallback goes on with it),
 * sends its bytes and keeps the URL the backend answers in the item. The listener hears the items
 * and true once all are sent, or false at the first failed send.
 */
public class UploadQnImpl implements Uploader {
    /** Images smaller than this many KB are sent as they are. */
    private static final int COMPRESS_MIN_KB = 100;

    public final Context context;
    public List<UploadItem> uploadItems = new ArrayList<>();
    public int currentIndex;
    public String token;
    public boolean compress;
    public AlbumUploadListener listener;

    public UploadQnImpl(Context context) {
        this.context = context;
    }

    @Override
    public void upload(List<UploadItem> items, boolean compress, AlbumUploadListener listener) {
        this.uploadItems = items == null ? new ArrayList<>() : items;
        this.compress = compress;
        this.listener = listener;
        currentIndex = 0;
        token = null;
        FeedApi.getUploadToken(new TokenCallback(this));
    }

    /** Goes on with the item at currentIndex, skipping items without a file; finishes after the last. */
    public static void uploadNext(UploadQnImpl uploader) {
        List<UploadItem> items = uploader.uploadItems;
        while (uploader.currentIndex < items.size()) {
            UploadItem item = items.get(uploader.currentIndex);
            if (item != null && item.file != null && item.file.isFile()) {
                break;
            }
            uploader.currentIndex++;
        }
        if (uploader.currentIndex >= items.size()) {
            uploader.finish(true);
            return;
        }
        UploadItem item = items.get(uploader.currentIndex);
        if (item.name == null || item.name.isEmpty()) {
            item.name = item.file.getName();
        }
        if (uploader.compress && isImage(item.file.getName())) {
            Luban.with(uploader.context)
                    .load(item.file)
                    .ignoreBy(COMPRESS_MIN_KB)
                    .setTargetDir(CommonAppConfig.IMAGE_DIR)
                    .setRenameListener(new RenameHandler(uploader))
                    .setCompressListener(new UploadFileCallback(uploader))
                    .launch();
        } else {
            uploader.upload(item);
        }
    }

    /** Sends the item's file; on success keeps its URL and goes on with the next item. */
    public void upload(UploadItem item) {
        HttpClient.getInstance().post("Upload.File", "uploadFile")
                .params("upload_token", token)
                .params("name", item.name)
                .upFile(item.file)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        String url = code == 0 && info.length > 0 ? JSON.parseObject(info[0]).getString("url") : null;
                        if (url == null) {
                            finish(false);
                            return;
                        }
                        item.url = url;
                        item.finished = true;
                        currentIndex++;
                        uploadNext(UploadQnImpl.this);
                    }

                    @Override
                    public void onError(String url, Throwable throwable) {
                        finish(false);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        int size = Math.max(1, uploadItems.size());
                        onProgress((int) ((currentIndex + progress.fraction) * 100 / size));
                    }
                });
    }

    /** Share of the whole upload sent so far, 0 to 100. */
    protected void onProgress(int percent) {
    }

    protected void finish(boolean success) {
        if (listener != null) {
            listener.onFinish(uploadItems, success);
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp");
    }
}
