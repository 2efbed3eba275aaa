/*
 * Encodes a series of Bitmaps into a video file through native calls. The first written frame
 * opens the native encoder, sized to that bitmap. Later frames go to the same handle, and release
 * closes it. The handle lives in ptr, which is 0 whenever no encoder is open.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;

public class FrameToMp4 {
    private String output;
    private int frameRate;
    private int bitrate;
    private long ptr;

    static {
        System.loadLibrary("zenffmpeg");
        System.loadLibrary("mediaapi");
    }
    public FrameToMp4(String output){
        this.output = output;
        frameRate = 0;
        bitrate = 0;
    }
    public FrameToMp4(String output, int frameRate){
        this.output = output;
        this.frameRate = frameRate;
        this.bitrate = 0;
    }
    public FrameToMp4(String output, int frameRate, int bitrate){
        this.output = output;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    public void writeFrame(Bitmap bitmap, int frameTime){
        if (ptr == 0){
            prepare(bitmap);
        }
        // frameTime goes with a time base of 1000. The other overload derives it as
        // 1000/frameRate, which is 40 for a frameRate of 25.
        writeFrame(ptr, bitmap, frameTime, 1000);
    }

    public void writeFrame(Bitmap bitmap){
        if (ptr == 0){
            prepare(bitmap);
        }
        writeFrame(ptr, bitmap, 1000/frameRate, 1000);
    }

    public void release(){
        if (ptr != 0){
            // ptr is cleared before complete runs, so a second release call does nothing.
            long p = ptr;
            ptr = 0;
            complete(p);
        }
    }

    private void prepare(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (bitrate == 0){
            ptr = prepare(output, width, height, 10, 26);
        }else {
            // Example: bitrate 2000000 at 1280x720 gives a ratio of about 2.17 and a power of
            // about 1.26. CRF is then about 40.4, so qmin is 39 and qmax is 40.
            double CRF = (double)51 / Math.pow((float)bitrate/(width * height), 0.3f);
            int max = (int) CRF;
            ptr = prepare(output, width, height, max - 1, max);
        }
    }

    public void exception(int code){
        throw new RuntimeException("frame to mp4 error " + code);
    }

    private native long prepare(String out, int width, int height, int qmin, int qmax);
    private native void writeFrame(long ptr, Bitmap bitmap, int frameTime, int timeBase);
    private native void complete(long ptr);
}
