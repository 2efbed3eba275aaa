/*
 * Test helpers that run ffmpeg to make sample media and ffprobe to read stream fields, then pick
 * values out of its key=value output.
 */
package com.brilano.video.medialib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Makes test media with ffmpeg and measures results with ffprobe. */
public final class Media {
    private Media() {
    }

    /**
     * A 64x48 test pattern at 10 frames per second, x264 in yuv420p, for the given seconds;
     * returns the path, or null if ffmpeg fails.
     */
    static String video(String path, double seconds) throws Exception {
        return exec("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi",
                "-i", "testsrc=size=64x48:rate=10", "-t", String.valueOf(seconds),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", path) == null ? null : path;
    }

    /**
     * A 440 Hz sine of the given length; returns null if ffmpeg fails.
     */
    public static String audio(String path, double seconds) throws Exception {
        return exec("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=" + seconds, path) == null ? null : path;
    }

    /** Entries of the first stream of the type (v or a), e.g. "duration", as key=value lines. */
    public static String probe(String path, String streamType, String entries) throws Exception {
        // -count_frames makes ffprobe decode the stream, which fills nb_read_frames.
        return exec("ffprobe", "-v", "error", "-count_frames", "-select_streams", streamType + ":0",
                "-show_entries", "stream=" + entries, "-of", "default=nw=1", path);
    }

    /**
     * Returns the first matching line's value; a missing key throws AssertionError, so the test
     * fails with the whole output.
     */
    public static double value(String probed, String key) {
        for (String line : probed.split("\n")) {
            if (line.startsWith(key + "=")) {
                return Double.parseDouble(line.substring(key.length() + 1).trim());
            }
        }
        throw new AssertionError(key + " not in " + probed);
    }

    private static String exec(String... cmd) throws Exception {
        // Errors go to this process's own error stream; stdout is read to the end before waitFor,
        // so a full pipe cannot stall the tool.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        // null on a nonzero exit code.
        return p.waitFor() == 0 ? out.toString() : null;
    }
}
