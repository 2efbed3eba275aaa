/*
 * Wraps a native media library for transcoding, merging video with audio, splitting, frame
 * extraction, thumbnails and media info. Most native calls receive this object itself. Its public
 * callback-style methods (saveFrameToPath, onMergeProgress, splitProgressCallback, mergeSuccess,
 * transcodeSucess) forward to whichever listener is set. Several wrappers turn a negative native
 * result into an error event on mCallback. Listeners and the thumbnail name are kept in fields, so
 * extractVideoStep and getVideoThumb store them before making the native call that may use them.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

public class MediaApi {

    private static final String TAG = "MediaApi";

    /**
     * When non-empty, this is the one path that saveFrameToPath(Bitmap, int) writes to;
     * getVideoThumb sets it and nothing clears it.
     */
    private String mThumbName;

    /**
     * Receives result events; every use checks for null, so it may be left unset.
     */
    MediaOperationCallback mCallback;

    private String destDir;

    /**
     * Number for the next numbered frame file; it is post-incremented each time a name is built,
     * so names run 0.jpg, 1.jpg and so on.
     */
    private int imageIndex = 0;

    private MergeCallback mergeCallback;

    private ExtractFrameCallback extractFrameCallback;

    private OnFrameSavedListener onFrameSavedListener;

    private SplitProgressCallback splitProgressCallback;

    public void setMergeCallback(MergeCallback callback){
        mergeCallback = callback;
    }

    public void setSplitProgressCallback(SplitProgressCallback callback){
        splitProgressCallback = callback;
    }

    /**
     * Passes -1 as the timeLimit argument of the native toMP4.
     */
    public int toMP4(String srcFile, String targetFile){
        return toMP4(srcFile, targetFile, -1);
    }
    
    /**
     * Strategy values for mergeVideoEx; mergeVideo always passes MERGE_STRATEGY_AUDIO_CIRCULATION.
     */
    public static final int MERGE_STRATEGY_ADJUST = 0;
    public static final int MERGE_STRATEGY_AUDIO_CIRCULATION = 1;

    public MediaApi() {
        super();
    }

    public MediaApi(MediaOperationCallback callback) {
        super();
        mCallback = callback;
    }

    public void setOnFrameSavedListener(OnFrameSavedListener listener){
        onFrameSavedListener = listener;
    }

    /**
     * Returns the native result as is and raises no callback, unlike transcodeWatermark.
     */
    public int transCodeFile(String src, String target){
        return transcode(this, src, target);
    }

    public void mergeSuccess(){
        if(mCallback != null)
            mCallback.mergeSuccess();
    }

    /**
     * Logs, then forwards to transcodeSuccess if a callback is set.
     */
    public void transcodeSucess(){
        android.util.Log.d(TAG, "transcode video file success");
        if(mCallback != null)
            mCallback.transcodeSuccess();
    }

    public void onMergeProgress(double time, double duration){
        if (mergeCallback != null){
            mergeCallback.onMergeProgress(time, duration);
        }
    }

    /**
     * Steps run in a fixed order: pick the path, rotate if needed, let the listener replace the
     * bitmap, then write a JPEG at quality 80.
     */
    public void saveFrameToPath(Bitmap bitmap, int degree){
        String saveFilePath;
        android.util.Log.d(TAG, "thumb rotate angle:"+degree);
        if (TextUtils.isEmpty(mThumbName)){
            // This parses as imageIndex++ + ".jpg"; with an index of 3 it yields destDir/3.jpg and
            // leaves imageIndex at 4.
            saveFilePath = destDir+"/"+imageIndex+++".jpg";
        }else {
            saveFilePath = mThumbName;
        }

        // Any multiple of 360, including 0 and -360, skips rotation; 450 gives 450 % 360 = 90 and
        // rotates.
        if (degree%360 != 0) {
            bitmap = createRotatedBitmap(bitmap, degree);
        }

        // The listener sees the rotated bitmap, and its return value is what gets written; a null
        // return ends in the crash callback via the catch below.
        if (onFrameSavedListener != null){
            bitmap = onFrameSavedListener.onFrameSaved(saveFilePath, bitmap);
        }

        BufferedOutputStream bos = null;
        try {
            //拿到文件后开始保存文件
            File saveFile = new File(saveFilePath);
            // createNewFile returns false if the file already exists, and FileOutputStream then
            // truncates and overwrites it anyway.
            saveFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(saveFile), 8192);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            //刷新输出流
            bos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            if(mCallback != null)
                mCallback.crash(e);
            return;
        } finally {
            // Runs on success and on failure, so the stream is closed even after the early return
            // in catch.
            closeSilently(bos);
        }
        // getVideoThumbSuccess is reported only when the file was written; a failure goes to crash.
        if(mCallback != null)
            mCallback.getVideoThumbSuccess(saveFilePath);
    }

    /**
     * Prints and swallows any failure from close, so a call from a finally block never throws.
     */
    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * This overload only hands the frame to extractFrameCallback, which extractVideoStep set;
     * nothing is written to disk here.
     */
    public void saveFrameToPath(Bitmap bitmap, int index, int width, int height){
        if (extractFrameCallback != null){
            extractFrameCallback.onExtractedFrame(bitmap, index, width, height);
        }
    }

    public void splitProgressCallback(double progress){
        if (splitProgressCallback != null){
            splitProgressCallback.onSplit(progress);
        }
    }

    /**
     * Rotates with filtering; createBitmap sizes the result to the rotated bounds, so 90 degrees
     * swaps width and height.
     */
    protected Bitmap createRotatedBitmap(Bitmap unrotatedBitmap, int rotateAngle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateAngle);
        return Bitmap.createBitmap(unrotatedBitmap, 0, 0,
                unrotatedBitmap.getWidth(), unrotatedBitmap.getHeight(), matrix,
                true);
    }

    public void merge(String srcVideo, String srcAudio, String dstFile){
        // mergeError fires only when both inputs are missing, and the merge is not tried then.
        if(!new File(srcVideo).exists() && !new File(srcAudio).exists()){
            if(mCallback != null)
                mCallback.mergeError();
            return;
        }
        // Only a negative result reports mergeError; zero or a positive result raises no event
        // here.
        if(mergeVideo(this, srcVideo, srcAudio, dstFile) < 0){
            if(mCallback != null)
                mCallback.mergeError();
        }
    }

    /**
     * Merge video and audio.
     * @param videoPath Path of video file.
     * @param audioPath Path of audio file.
     * @param outPath Export target path.
     */
    public int mergeVideo(String videoPath, String audioPath, String outPath){
        return mergeVideoEx(videoPath, audioPath, outPath, MERGE_STRATEGY_AUDIO_CIRCULATION);
    }

    /**
     * Merge video and audio.
     * @param videoPath Path of video file.
     * @param audioPath Path of audio file.
     * @param outPath Export target path.
     * @param strategy Strategy of merge.
     */
    public native int mergeVideoEx(String videoPath, String audioPath, String outPath, int strategy);

    public void getVideoThumb(String videoPath, String thumbPath){
        // Set before the native call, so any saveFrameToPath(Bitmap, int) reached during it writes
        // to thumbPath instead of a numbered file.
        mThumbName = thumbPath;
        if(getVideoThumb(this, videoPath) < 0){
            if(mCallback != null)
                mCallback.getVideoThumbError();
        }
    }

    public boolean transCodeWatermarkSync(String src, String watermarkPath, String out){
        // Only 0 counts as success here, while transcodeWatermark treats any non-negative result
        // as success.
        return processVideo(this, src, watermarkPath, out) == 0;
    }
    public void transcodeWatermark(String src, String watermarkPath, String out){
        if(processVideo(this, src, watermarkPath, out) < 0){
            android.util.Log.d(TAG, "transcode for wartermark error");
            if(mCallback != null)
                mCallback.transcodeError();
        }else {
            if(mCallback != null)
                mCallback.transcodeSuccess();
        }
    }

    public void terminationTranscode(){
        terminationTranscode(this);
    }

    public MediaInfo getMediaInfo(String path){
        MediaInfo mediaInfo = new MediaInfo();
        // The format comes from the path's ending alone and is case-sensitive, so "clip.MP4" gets
        // NONE; the native call fills in the rest.
        if (path.endsWith("mp4")){
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.MP4);
        }else if (path.endsWith("avi")){
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.AVI);
        }else if (path.endsWith("mkv")){
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.MKV);
        }else if (path.endsWith("flv")){
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.FLV);
        }else if (path.endsWith("3gp")){
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.THREEGP);
        }else {
            mediaInfo.setVideoFormat(MediaInfo.VideoFormat.NONE);
        }
        // A negative native result discards the partly filled object and returns null.
        if (getMediaInfo(mediaInfo, path) < 0)
            return null;
        return mediaInfo;
    }

    public MediaInfo getAudioInfo(String path){
        MediaInfo mediaInfo = new MediaInfo();
        // Returns null on a negative native result rather than a partly filled object.
        if (getAudioInfo(mediaInfo, path) < 0){
            return null;
        }
        return mediaInfo;
    }

    /**
     * 
     * @param videoPath video path
     * @param interval interval between frames
     * @param callback receives the extracted frames
     *
     */
    public void extractVideoStep(String videoPath, double interval, ExtractFrameCallback callback) {
        // The callback is stored before extraction starts, so frames passed to
        // saveFrameToPath(Bitmap, int, int, int) reach it; the native result is ignored.
        extractFrameCallback = callback;
        extractVideoFrame(this, videoPath, interval);
    }

    /**
     * Split video.
     * @param videoPath Path of source video.
     * @param outPath Target path.
     * @param start Start time.
     * @param duration Duration.
     */
    public int splitVideo(String videoPath, String outPath, double start, double duration){
        // Returns the native result directly; progress arrives through splitProgressCallback if a
        // listener is set.
        return splitMedia(this, videoPath, outPath, start, duration);
    }


    private native int extractVideoFrame(MediaApi obj, String videoPath, double interval);

    private native int getMediaInfo(MediaInfo formatInfo, String videoPath);


    private native int getAudioInfo(MediaInfo formatInfo, String audioPath);

    private native int transcode(MediaApi obj, String src, String dst);

    private native int processVideo(MediaApi obj, String src, String srcWatermark, String dst);

    private native void terminationTranscode(MediaApi obj);

    private native int getVideoThumb(MediaApi obj, String videoPath);

    private native int mergeVideo(MediaApi obj, String videoPath, String audioPath, String outPath);

    private native int splitMedia(MediaApi obj, String videoPath, String outPath, double start, double duration);

    public native int videoSpeedy(String path, String outPath, double bpsThreshold);

    public native int videoSpliteEx(String videoPath, String outPath, double start, double duration, int ratio);

    public native double getMediaDuration(String path);

    public native int fullFrameExtractor(String path, String dest);

    public native int videoAdjusting(String path, String outPath, int option, int choose);

     public native void writeFrame(byte[] data, int size);

    public native int openOutputVideo(String destPath);

    public native int toMP4(String infile, String outfile, double timeLimit);

    public native int gifReEncode(String infile, String outfile);

    public native void releaseRecorder();

    /**
     * Result events for thumbnails, merges and transcodes; crash carries the exception from
     * writing a frame file.
     */
    public interface MediaOperationCallback{
        void crash(Exception e);
        void mergeSuccess();
        void mergeError();
        void getVideoThumbSuccess(String path);
        void getVideoThumbError();
        void transcodeSuccess();
        void transcodeError();
    }

    /**
     * Can replace the bitmap before it is written; the returned bitmap is the one saved to
     * saveFilePath.
     */
    public interface OnFrameSavedListener{
        Bitmap onFrameSaved(String saveFilePath, Bitmap bitmap);
    }

    public interface MergeCallback{
        void onMergeProgress(double time, double duration);
    }

    public interface SplitProgressCallback{
        void onSplit(double time);
    }

    public interface ExtractFrameCallback{
        void onExtractedFrame(Bitmap bitmap, int index, int width, int height);
    }

    public interface ExtractFrameListener{
        void extractSuccess();
        void extractError();
    }

}
