package app.model;

/**
 * The push registration of this device for the chat service: the push token (extra) and its
 * state (0 none, 2 token registered).
 */
public class WelcomeConfig {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_REGISTERED = 2;

    public String extra = "";
    public int status = STATUS_NONE;
}
