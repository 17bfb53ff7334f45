/*
 * Download callback for FeedCommentDialog. Once a voice file arrives, it is played through
 * playVoice. Progress and errors are ignored, so a failed download shows nothing.
 */
package app.dialog2;

import java.io.File;

import app.VoiceDownloader;

public class VoiceDownloadCallback implements VoiceDownloader.DownloadCallback {

    public VoiceDownloadCallback(FeedCommentDialog commentDialog) {
        this.commentDialog = commentDialog;
    }

    @Override
    public void onProgress(int p) {

    }

    @Override
    public void onSuccess(File file) {
        commentDialog.playVoice(file);
    }

    @Override
    public void onError(Throwable e) {
    }

    public final FeedCommentDialog commentDialog;
}
