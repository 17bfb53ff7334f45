// Stand-in for the OkGo HTTP library (not served): a POST of a form, of a JSON body, or of a file's bytes
// (parameters then go in the query, and the callback hears the upload progress).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private String json;
    private File file;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> upFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest(okhttp3.Request.Builder builder) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
            return builder.url(urlWithParams()).post(body).build();
        }
        if (file != null) {
            return builder.url(urlWithParams()).post(new FileBody(file, callback)).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return builder.url(url).post(form.build()).build();
    }

    /** A file's bytes, written in chunks; after each chunk the callback hears the progress on the main thread. */
    private static final class FileBody extends RequestBody {
        private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
        private final File file;
        private final Callback<?> callback;

        FileBody(File file, Callback<?> callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] bytes = Files.readAllBytes(file.toPath());
            int chunk = 8192;
            for (int offset = 0; offset < bytes.length; offset += chunk) {
                int count = Math.min(chunk, bytes.length - offset);
                sink.write(bytes, offset, count);
                if (callback != null) {
                    Progress progress = new Progress();
                    progress.currentSize = offset + count;
                    progress.totalSize = bytes.length;
                    progress.fraction = (float) progress.currentSize / bytes.length;
                    OkGo.getInstance().getDelivery().post(() -> callback.uploadProgress(progress));
                }
            }
        }
    }
}
