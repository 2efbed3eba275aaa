package com.brilano.video.shadows;

import android.graphics.Bitmap;

import com.brilano.video.medialib.MediaApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the native side of com.brilano.video.medialib.MediaApi (libmediaapi / libzenffmpeg,
 * whose .so files are absent): the natives the app reaches, each done with Debian's ffmpeg/ffprobe.
 * Results follow the Java side: 0 on success, a negative code on failure.
 */
@Implements(MediaApi.class)
public class ShadowMediaApi {

    /** Video plus audio into out; strategy 1 loops the audio over the whole video, 0 pads it with silence. */
    @Implementation
    protected int mergeVideoEx(String videoPath, String audioPath, String outPath, int strategy) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-i", videoPath));
        if (strategy == MediaApi.MERGE_STRATEGY_AUDIO_CIRCULATION) {
            cmd.addAll(Arrays.asList("-stream_loop", "-1", "-i", audioPath));
        } else {
            cmd.addAll(Arrays.asList("-i", audioPath, "-af", "apad"));
        }
        cmd.addAll(Arrays.asList("-map", "0:v:0", "-map", "1:a:0", "-c:v", "copy", "-c:a", "aac",
                "-shortest", "-f", "mp4", outPath));
        return run(cmd) == null ? -1 : 0;
    }

    /** Audio of infile to AAC in an mp4 container, cut to timeLimit seconds unless it is not positive. */
    @Implementation
    protected int toMP4(String infile, String outfile, double timeLimit) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-i", infile, "-vn", "-c:a", "aac"));
        if (timeLimit > 0) {
            cmd.addAll(Arrays.asList("-t", String.valueOf(timeLimit)));
        }
        cmd.addAll(Arrays.asList("-f", "mp4", outfile));
        return run(cmd) == null ? -1 : 0;
    }

    /** Length in seconds, -1 when the file can't be read. */
    @Implementation
    protected double getMediaDuration(String path) {
        try {
            return Double.parseDouble(probe(path, "format=duration", "default=nw=1:nk=1").trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Hands the first frame, unrotated, with its clockwise display rotation to obj.saveFrameToPath. */
    @Implementation
    protected int getVideoThumb(MediaApi obj, String videoPath) {
        String info = probe(videoPath, "stream=width,height:stream_side_data=rotation", "default=nw=1");
        if (info == null) {
            return -1;
        }
        int width = 0, height = 0, rotation = 0;
        for (String line : info.split("\n")) {
            String[] kv = line.trim().split("=");
            if (kv.length != 2) continue;
            int value = (int) Math.round(Double.parseDouble(kv[1]));
            if (kv[0].equals("width")) width = value;
            else if (kv[0].equals("height")) height = value;
            else if (kv[0].equals("rotation")) rotation = value;
        }
        byte[] raw = run(Arrays.asList("ffmpeg", "-noautorotate", "-i", videoPath, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "argb", "-"));
        if (raw == null || width <= 0 || height <= 0 || raw.length < width * height * 4) {
            return -1;
        }
        int[] pixels = new int[width * height];
        ByteBuffer.wrap(raw).asIntBuffer().get(pixels);
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // ffprobe gives the counterclockwise angle; the Java side rotates clockwise.
        obj.saveFrameToPath(frame, ((-rotation) % 360 + 360) % 360);
        return 0;
    }

    /** Plays the video value times faster (value < 1 slows it down). */
    @Implementation
    protected int videoSpeedy(String path, String outPath, double value) {
        if (value <= 0) {
            return -1;
        }
        return run(Arrays.asList("ffmpeg", "-i", path, "-filter:v", "setpts=PTS/" + value,
                "-fps_mode", "passthrough", "-af", "atempo=" + value, "-f", "mp4", outPath)) == null ? -1 : 0;
    }

    private static String probe(String path, String entries, String format) {
        byte[] out = run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", entries, "-of", format, path));
        return out == null ? null : new String(out);
    }

    /** Runs the command; its stdout, or null when it exits non-zero or can't start. */
    static byte[] run(List<String> cmd) {
        List<String> args = new ArrayList<>(cmd);
        if (args.get(0).equals("ffmpeg")) {
            args.addAll(1, Arrays.asList("-nostdin", "-v", "error", "-y"));
        }
        try {
            Process process = new ProcessBuilder(args)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return process.waitFor() == 0 ? out.toByteArray() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
