package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shown prices, counts and times: each rule's edges. */
public class PriceFormatterTest {

    @Test
    public void pricesGetSeparatorsAndLoseTrailingZeros() {
        assertEquals("150,000", PriceFormatter.formatPrice("150000"));
        assertEquals("9.9", PriceFormatter.formatPrice("9.90"));
        assertEquals("free", PriceFormatter.formatPrice("free"));
    }

    @Test
    public void countsShortenAtThousandsAndMillions() {
        assertEquals("999", PriceFormatter.formatNumber(999));
        assertEquals("1k", PriceFormatter.formatNumber(1000));
        assertEquals("999.9k", PriceFormatter.formatNumber(999_999));
        assertEquals("3.4m", PriceFormatter.formatNumber(3_400_000));
    }

    @Test
    public void countdownRoundsUpAndCallLengthShowsHoursOnlyWhenReached() {
        assertEquals("00:00:01", PriceFormatter.formatTime(1));
        assertEquals("00:01:30", PriceFormatter.formatTime(90_000));
        assertEquals("59:59", PriceFormatter.formatDurationText(3_599_999));
        assertEquals("1:02:05", PriceFormatter.formatDurationText(3_725_000));
    }
}
