package listener;

/** Asked for the next page when a list's "loading" footer comes into view. */
public interface LoadMoreListener {
    void onLoadMore();
}
