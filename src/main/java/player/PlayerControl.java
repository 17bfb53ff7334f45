package player;

/**
 * Controls the video player of a feed page: pause it when the page is left, show or hide it.
 */
public interface PlayerControl {
    /** Stops playback of the page's player (it stays attached to its view). */
    void stopPlayer();

    void setPlayerVisible(boolean visible);
}
