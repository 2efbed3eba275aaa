/*
 * Plain mutable holder for properties of a media file: duration, frame size, rotation, frame rate,
 * pixel and sample formats, codec, container formats, sample rate and channel layout. Each field
 * has a getter and setter with no checks, and nothing is set at construction, so unset enum fields
 * read as null and numbers as zero.
 */
package com.brilano.video.medialib;

public class MediaInfo {

    /*
    VideoCodecs
     */
    public enum VideoCodec {
        /**
         * Only H264 is named; other codecs have no constant of their own here.
         */
        UNKNOWN,H264
    }

    /*
    VideoFormat
     */
    public enum VideoFormat {
        /**
         * NONE is a value distinct from null; an unset videoFormat field reads as null, not NONE.
         */
        MP4, MKV, THREEGP, FLV, AVI, NONE
    }


    public enum AudioFormat {
        MP3, AAC, NONE /*no audio*/
    }

    private double duration;
    /**
     * width and height are stored as given, independent of rotate; this class applies no swap for
     * rotated video.
     */
    private int width;
    private int height;
    private int rotate;
    private int fps;
    private PixelFormat pixelFormat;
    private SampleFormat sampleFormat;
    private VideoCodec videoCodec;

    public SampleFormat getSampleFormat() {
        return sampleFormat;
    }

    public void setSampleFormat(SampleFormat sampleFormat) {
        this.sampleFormat = sampleFormat;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }


    /**
     * sampleRate and channelLayout are raw ints that this class neither checks nor interprets.
     */
    private int sampleRate;
    private int channelLayout;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelLayout() {
        return channelLayout;
    }

    public void setChannelLayout(int channelLayout) {
        this.channelLayout = channelLayout;
    }

    private MediaInfo.AudioFormat audioFormat;
    private MediaInfo.VideoFormat videoFormat;

    public MediaInfo.AudioFormat getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(MediaInfo.AudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public MediaInfo.VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(MediaInfo.VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    /*
    pixel_format
     */
    public enum PixelFormat {
        /**
         * Enum lookups by name, such as valueOf, must use UNKNOW exactly as spelled.
         */
        UNKNOW, YUV420P, YUYV422, YUV422P, NV12, NV21, RGB24
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    /*
        audio sample formats
     */
    public enum SampleFormat {
        UNKNOW, U8, S16, S32, FLT, U8P, S16P, S32P, FLTP
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public VideoCodec getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(VideoCodec videoCodec) {
        this.videoCodec = videoCodec;
    }
}
