/*
 * Shared, stateless generator that labels a progress bar with a seconds countdown.
 */
package app.callback;

import com.galnovo.common.custom.EdithProgressBar;

public final class CountdownTextGenerator implements EdithProgressBar.EdithProgressBarTextGenerator {
    public static final CountdownTextGenerator INSTANCE = new CountdownTextGenerator();

    @Override
    public final String generateText(EdithProgressBar progressBar, int current, int rawMax) {
        // Integer division gives the whole remaining seconds plus one: with max 15000, current
        // 14500 shows 1, current 0 shows 16, and current 15000 shows 1.
        return String.valueOf((rawMax + 1000 - current) / 1000);
    }
}
