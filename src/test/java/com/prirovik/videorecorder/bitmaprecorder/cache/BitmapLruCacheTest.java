package com.prirovik.videorecorder.bitmaprecorder.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.source.CachingFrameSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapLruCacheTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void dropsTheLeastRecentlyUsedOverItsPixelBudgetWithoutRecycling() {
        // The budget is counted in pixels: exactly three 100x100 bitmaps.
        BitmapLruCache cache = new BitmapLruCache(3 * 100 * 100);
        Bitmap a = bitmap();
        Bitmap b = bitmap();
        cache.putBitmap("a", a);
        cache.putBitmap("b", b);
        cache.putBitmap("c", bitmap());
        // Touching "a" leaves "b" as the least recently used, so adding "d" evicts "b".
        cache.getBitmap("a");
        cache.putBitmap("d", bitmap());

        assertSame(a, cache.getBitmap("a"));
        assertNull(cache.getBitmap("b"));
        // An evicted bitmap stays usable by anyone still holding it.
        assertFalse(b.isRecycled());
    }

    @Test
    public void cachingSourceAsksItsSourceOnlyOnAMissPerSizeAndAgainAfterANull() {
        final List<String> asked = new ArrayList<>();
        final Bitmap[] next = {null};
        FrameSource file = new FrameSource() {
            @Override
            public Bitmap getFrame(int width, int height) {
                asked.add(width + "x" + height);
                return next[0];
            }
        };
        CachingFrameSource source = new CachingFrameSource(new BitmapLruCache(1920 * 1080), "/dcim/a.jpg", file);

        // A null from the source is not cached, so the next call asks the source again.
        assertNull(source.getFrame(360, 360));
        next[0] = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        Bitmap first = source.getFrame(360, 360);
        assertSame(first, source.getFrame(360, 360));
        source.getFrame(720, 720);
        // The source is asked for 360 (null), 360 (the bitmap) and 720. The repeated 360 comes
        // from the cache.
        assertEquals(3, asked.size());
        assertEquals("720x720", asked.get(2));
    }
}
