package adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that finds each of its views once and sets text, images, visibility and selection by id.
 */
public class AdapterViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public AdapterViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public android.content.Context getContext() {
        return itemView.getContext();
    }

    public AdapterViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    /** Loads the image at url into the ImageView id. */
    public AdapterViewHolder setImage(int id, String url) {
        image.ImageLoader.display(itemView.getContext(), url, (ImageView) getView(id));
        return this;
    }

    /** Shows the view, or hides it (GONE); null hides it. */
    public AdapterViewHolder setVisible(int id, Boolean visible) {
        getView(id).setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows the view, or makes it invisible while keeping its place (INVISIBLE). */
    public AdapterViewHolder setDisplayed(int id, boolean displayed) {
        getView(id).setVisibility(displayed ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public AdapterViewHolder setSelected(int id, boolean selected) {
        getView(id).setSelected(selected);
        return this;
    }
}
