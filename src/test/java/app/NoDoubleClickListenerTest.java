package app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Clicks closer together than the minimum delay count once. */
@RunWith(RobolectricTestRunner.class)
public class NoDoubleClickListenerTest {
    private int clicks;

    @Test
    public void secondClickWithinTheDelayIsDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks++;
            }
        };
        listener.onClick(view);
        ShadowSystemClock.advanceBy(Duration.ofMillis(NoDoubleClickListener.MIN_CLICK_DELAY_TIME - 1));
        listener.onClick(view);
        assertEquals(1, clicks);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        listener.onClick(view);
        assertEquals(2, clicks);
    }
}
