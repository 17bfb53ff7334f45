/*
 * Gives the compressed file the name of the upload item at the uploader's current index, ignoring
 * the name the compressor proposes.
 */
package app.upload;

import com.galnovo.common.upload.UploadQnImpl;

import top.zibin.luban.OnRenameListener;

public class RenameHandler implements OnRenameListener {
    public final UploadQnImpl uploader;

    public RenameHandler(UploadQnImpl uploader) {
        this.uploader = uploader;
    }

    @Override
    public String rename(String oldName) {
        // Requires currentIndex to be a valid position in uploadItems.
        return uploader.uploadItems.get(uploader.currentIndex).name;
    }
}
