/*
 * A concrete DownloadTask that reposts each callback onto the Looper of the thread that built it,
 * falling back to the main Looper. Each callback is dropped once cancel() has run or when no
 * caller listener was given. Cache validity is just the cacheEnabled flag passed in by
 * DownloadTaskBuilder.
 */
package com.prirovik.videomaker.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class MainThreadDownloadTask extends DownloadTask {

  private final boolean cacheEnabled;
  DownloadListener callerListener;
  Handler handler;
  boolean cancelled;

  protected MainThreadDownloadTask(String url, boolean cacheEnabled, String savePath, DownloadListener listener) {
    super();
    setUrl(url).setSavePath(savePath);
    this.cacheEnabled = cacheEnabled;
    this.callerListener = listener;
    // myLooper is null on threads without a Looper, so callbacks then go to the main thread.
    Looper looper = Looper.myLooper();
    if (looper == null) {
      looper = Looper.getMainLooper();
    }
    handler = new Handler(looper);
    // The forwarding listener becomes DownloadTask's listener, so start() has a non-null listener
    // even when the caller passed none.
    initListener();
  }

  @Override
  public void cancel() {
    // Set unconditionally and before super.cancel. Callbacks already posted but not yet run are
    // dropped too, even when the task had already finished.
    cancelled = true;
    super.cancel();
  }

  // forwards every callback to callerListener on the handler's thread
  private void initListener() {
    setListener(new DownloadListener() {

      @Override
      public void onStart() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (!cancelled && callerListener != null) {
              callerListener.onStart();
            }
          }
        });
      }

      @Override
      public void onFailure() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (!cancelled && callerListener != null) {
              callerListener.onFailure();
            }
          }
        });
      }

      @Override
      public void onSuccess() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (!cancelled && callerListener != null) {
              callerListener.onSuccess();
            }
          }
        });
      }

      @Override
      public void onProgress(final int progress) {
        // The value is captured as final so that the posted Runnable delivers this exact
        // percentage.
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (!cancelled && callerListener != null) {
              callerListener.onProgress(progress);
            }
          }
        });
      }
    });
  }

  @Override
  protected boolean isCacheValid(File file) {
    // Returns cacheEnabled unchanged. DownloadTask.start reuses an existing file when this returns
    // true.
    return cacheEnabled;
  }
}
