package listener;

/**
 * Hears a tap on an item of a list: the item and its position.
 */
public interface ItemClickListener<T> {
    void onItemClick(T bean, int position);
}
