package com.brilano.video.shadows;

import android.graphics.Bitmap;

import com.brilano.video.medialib.FrameToMp4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native side of com.brilano.video.medialib.FrameToMp4 (libmediaapi /
 * libzenffmpeg, whose .so files are absent): an H.264 mp4 encoder fed with the Bitmaps' raw pixels
 * through Debian's ffmpeg. Errors go to FrameToMp4.exception(code), as the native side reports them.
 */
@Implements(FrameToMp4.class)
public class ShadowFrameToMp4 {
    private static final AtomicLong HANDLES = new AtomicLong();

    @RealObject
    private FrameToMp4 realObject;

    private String out;
    private int width;
    private int height;
    private int qmin;
    private int qmax;
    private Process ffmpeg;
    private OutputStream pixels;
    // the output runs at the first frame's rate; later frames are repeated or dropped to keep time
    private double frameRate;
    private double elapsed;
    private long framesWritten;

    @Implementation
    protected long prepare(String out, int width, int height, int qmin, int qmax) {
        this.out = out;
        this.width = width;
        this.height = height;
        this.qmin = qmin;
        this.qmax = qmax;
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected void writeFrame(long ptr, Bitmap bitmap, int frameTime, int timeBase) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height || frameTime <= 0) {
            realObject.exception(-22);
        }
        try {
            if (ffmpeg == null) {
                frameRate = (double) timeBase / frameTime;
                ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y",
                        "-f", "rawvideo", "-pix_fmt", "argb", "-s", width + "x" + height,
                        "-framerate", timeBase + "/" + frameTime, "-i", "-",
                        "-c:v", "libx264", "-pix_fmt", "yuv420p",
                        "-qmin", String.valueOf(qmin), "-qmax", String.valueOf(qmax), "-f", "mp4", out)
                        .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                pixels = ffmpeg.getOutputStream();
            }
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            ByteBuffer frame = ByteBuffer.allocate(argb.length * 4);
            frame.asIntBuffer().put(argb);
            elapsed += (double) frameTime / timeBase;
            for (long end = Math.round(elapsed * frameRate); framesWritten < end; framesWritten++) {
                pixels.write(frame.array());
            }
        } catch (Exception e) {
            e.printStackTrace();
            realObject.exception(-5);
        }
    }

    @Implementation
    protected void complete(long ptr) {
        if (ffmpeg == null) {
            return;
        }
        try {
            pixels.close();
            if (ffmpeg.waitFor() != 0) {
                realObject.exception(-5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            realObject.exception(-5);
        } finally {
            ffmpeg = null;
        }
    }
}
