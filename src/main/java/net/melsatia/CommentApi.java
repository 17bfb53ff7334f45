package net.melsatia;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import app.config.CommonAppConfig;

/**
 * The story comments sheet's requests: a page of a story's comments, and the next replies under a
 * comment.
 */
public final class CommentApi {
    private CommentApi() {
    }

    /** Page p of the comments on the story dynamicId: {"comments", "commentlist"}. */
    public static void getComments(String dynamicId, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.GetComments", "getComments")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("dynamicid", dynamicId)
                .params("p", p)
                .execute(callback);
    }

    /** Page p of the replies under comment commentId after the reply lastReplyId: {"lists"}. */
    public static void getChildComments(String commentId, String lastReplyId, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.GetReplys", "getChildComments")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("commentid", commentId)
                .params("last_replyid", lastReplyId)
                .params("p", p)
                .execute(callback);
    }

    /** Comments content on the story dynamicId, or replies to commentId when it is not empty. */
    public static void setComment(String dynamicId, String toUid, String commentId, String content, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.SetComment", "setComment")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("dynamicid", dynamicId)
                .params("touid", toUid)
                .params("commentid", commentId == null ? "" : commentId)
                .params("content", content)
                .execute(callback);
    }
}
