package net.melsatia;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;


/**
 * The story comments sheet's requests: a page of a story's comments, and the next replies under a
 * comment.
 */
public final class CommentApi {
    private CommentApi() {
    }

    /** Page p of the comments on the story dynamicId: {"comments", "commentlist"}. */
    public static void getComments(String dynamicId, int p, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Dynamic.GetComments", "getComments")
                .params("dynamicid", dynamicId)
                .params("p", p)
                .execute(callback);
    }

    /** Page p of the replies under comment commentId after the reply lastReplyId: {"lists"}. */
    public static void getChildComments(String commentId, String lastReplyId, int p, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Dynamic.GetReplys", "getChildComments")
                .params("commentid", commentId)
                .params("last_replyid", lastReplyId)
                .params("p", p)
                .execute(callback);
    }

    /** Comments content on the story dynamicId, or replies to commentId when it is not empty. */
    public static void setComment(String dynamicId, String toUid, String commentId, String content, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Dynamic.SetComment", "setComment")
                .params("dynamicid", dynamicId)
                .params("touid", toUid)
                .params("commentid", commentId == null ? "" : commentId)
                .params("content", content)
                .execute(callback);
    }
}
