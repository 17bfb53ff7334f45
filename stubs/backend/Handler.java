// Stand-in for the app's HTTP backend (the real one can't be had here): one service of the API.
package backend;

import java.util.Map;

/** Answers one service call from its merged query and form parameters. */
@FunctionalInterface
public interface Handler {
    Answer handle(Map<String, String> params);
}
