/*
 * Checks that InputStreamFilter reads a color matrix from a text stream and closes the stream
 * afterwards. The text holds twenty numbers split by commas, spaces or tabs, and '#' comments and
 * blank lines are skipped. Malformed input must raise IllegalArgumentException. The other tests
 * load each listed raw-resource filter through RawResourceFilterFactory and the gray filter
 * through GrayFilterFactory, reading each 4x5 matrix as a row-major array of 20.
 */
package com.prirovik.filter;

import android.content.Context;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.record.filters.GrayFilterFactory;
import com.prirovik.videomaker.record.filters.RawResourceFilterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class InputStreamFilterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses the platform default charset; every input here is plain ASCII.
     */
    private static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void readsTwentyNumbersSkippingCommentsAndClosesTheStream() {
        final AtomicBoolean closed = new AtomicBoolean();
        // The anonymous subclass overrides close so the test can see that the filter closed its
        // input.
        InputStream in = new ByteArrayInputStream((
                "# sepia-ish\n"
                        + "1, 0, 0, 0, 10   # red row\n"
                        + "0 1 0 0 -20\n"
                        + "\n"
                        + "0\t0 0.5 0 0\n"
                        + "0 0 0 1 0\n").getBytes()) {
            @Override
            public void close() {
                closed.set(true);
            }
        };
        InputStreamFilter filter = new InputStreamFilter(context, in);

        // In row-major 4x5 order, entries 0-4 are the red row, so the 10 offset lands at index 4
        // and the green offset -20 at index 9. The tab-separated line puts 0.5 at index 12.
        assertArrayEquals(new float[]{1, 0, 0, 0, 10, 0, 1, 0, 0, -20, 0, 0, 0.5f, 0, 0, 0, 0, 0, 1, 0},
                filter.getColorMatrix().getArray(), 0f);
        assertTrue(closed.get());
    }

    @Test
    public void rejectsTooFewTooManyOrBadNumbers() {
        String nineteen = "1 0 0 0 0 0 1 0 0 0 0 0 1 0 0 0 0 0 1";
        // Three cases: 19 numbers, 21 numbers, and 19 numbers followed by a token that is not a
        // number.
        for (String bad : new String[]{nineteen, nineteen + " 0 7", nineteen + " x"}) {
            try {
                new InputStreamFilter(context, text(bad));
                fail("accepted: " + bad);
            } catch (IllegalArgumentException expected) {
                // NumberFormatException is an IllegalArgumentException too.
            }
        }
    }

    @Test
    public void everyShippedFilterParsesAndChangesThePicture() {
        // Each pair is a raw resource holding the matrix text and the string resource holding that
        // filter's display name.
        int[][] raws = {
                {R.raw.pink, R.string.filter_pink},
                {R.raw.fogy_green, R.string.filter_fogy_green},
                {R.raw.fresh, R.string.filter_fresh},
                {R.raw.memory, R.string.filter_memory},
                {R.raw.moonlight, R.string.filter_moonlight},
                {R.raw.sweet, R.string.filter_sweet},
                {R.raw.wine, R.string.filter_wine},
        };
        // A default ColorMatrix is the identity, and a filter equal to it would leave pixels
        // unchanged.
        float[] identity = new android.graphics.ColorMatrix().getArray();
        for (int[] raw : raws) {
            FilterFactory factory = new RawResourceFilterFactory(raw[0], raw[1]);
            float[] m = ((InputStreamFilter) factory.createFilter(context)).getColorMatrix().getArray();
            assertEquals(20, m.length);
            // The factory's name is the failure message, so a filter that fails is named in the
            // report.
            assertFalse(factory.getName(context), java.util.Arrays.equals(identity, m));
            // Alpha is left alone.
            assertArrayEquals(new float[]{0, 0, 0, 1, 0}, java.util.Arrays.copyOfRange(m, 15, 20), 0f);
        }
    }

    @Test
    public void grayGivesEveryChannelTheLuminance() {
        float[] m = ((InputStreamFilter) GrayFilterFactory.INSTANCE.createFilter(context)).getColorMatrix().getArray();
        // Each of the first three rows must hold these weights with a zero offset, so red, green
        // and blue all get the same weighted sum; 0.299 + 0.587 + 0.114 = 1.0.
        float[] luminance = {0.299f, 0.587f, 0.114f, 0, 0};
        for (int row = 0; row < 3; row++) {
            assertArrayEquals(luminance, java.util.Arrays.copyOfRange(m, row * 5, row * 5 + 5), 1e-6f);
        }
        assertEquals("Gray", GrayFilterFactory.INSTANCE.getName(context));
    }
}
