package listener;

/** Told which item of a list was tapped: the item's data and its position. */
public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
