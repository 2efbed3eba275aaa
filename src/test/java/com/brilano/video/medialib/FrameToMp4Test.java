/*
 * Checks with ffprobe that FrameToMp4 writes one frame per Bitmap, sized like the frames, and
 * timed at the rate it was given.
 */
package com.brilano.video.medialib;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameToMp4Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesEveryFrameAtTheFrameRateAndFirstFrameSize() throws Exception {
        String out = tmp.getRoot() + "/slides.mp4";
        FrameToMp4 encoder = new FrameToMp4(out, 10, 96 * 64 * 16);
        Bitmap frame = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
        // Fifteen frames alternating red and blue; at 10 per second they should last 1.5 s.
        for (int i = 0; i < 15; i++) {
            new Canvas(frame).drawColor(i % 2 == 0 ? Color.RED : Color.BLUE);
            encoder.writeFrame(frame);
        }
        encoder.release();

        String probed = Media.probe(out, "v", "width,height,nb_read_frames,duration");
        assertEquals(96, Media.value(probed, "width"), 0);
        assertEquals(64, Media.value(probed, "height"), 0);
        assertEquals(15, Media.value(probed, "nb_read_frames"), 0);
        // Allows 0.05 s either way on the duration.
        assertEquals(1.5, Media.value(probed, "duration"), 0.05);
    }
}
