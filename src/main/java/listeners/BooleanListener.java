package listeners;

/** Hears a yes/no result (the media picker's "original image" switch). */
public interface BooleanListener {
    void onResult(boolean bool);
}
