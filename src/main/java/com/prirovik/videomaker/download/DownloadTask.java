/*
 * Downloads a URL asynchronously with OkHttp into savePath. It writes a ".temp" sibling first and
 * renames it only after the full body is written. An existing file at savePath is reused or
 * deleted according to the subclass's isCacheValid. State codes gate the callbacks: 0 idle, 1
 * running, 2 succeeded, 3 failed, 4 cancelled; only a running task reports success or failure. A
 * listener must be set before start(), which calls it without a null check, and network callbacks
 * arrive on OkHttp's background thread.
 */
package com.prirovik.videomaker.download;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DownloadTask {

  private String url;
  private String savePath;
  DownloadListener listener;
  private OkHttpClient client;
  /**
   * See the overview for the meaning of each code. Only start, onSuccess, handleFailure and cancel
   * change it.
   */
  int state = 0;

  public DownloadTask setUrl(String url) {
    this.url = url;
    return this;
  }

  public DownloadTask setSavePath(String savePath) {
    this.savePath = savePath;
    return this;
  }

  public String getSavePath() {
    return this.savePath;
  }

  public DownloadTask setListener(DownloadListener listener) {
    this.listener = listener;
    return this;
  }

  public void start() {
    // Precondition: both values are non-null and non-empty, otherwise the call throws before
    // touching any file.
    if (this.url == null || this.url.length() <= 0 || this.savePath == null
        || this.savePath.length() <= 0) {
      throw new RuntimeException("url or savePath can't be empty.");
    }
    final File target = new File(this.savePath);
    if (target.exists()) {
      if (this.isCacheValid(target)) {
        // the file is already downloaded, reuse it
        target.setLastModified(System.currentTimeMillis());
        this.listener.onStart();
        onSuccess();
        return;
      }
      // An invalid cached file is removed so that the download replaces it.
      target.delete();
    }

    // A leftover temp file from an earlier run is deleted so that createNewFile in onResponse can
    // succeed.
    final File tempFile = new File(this.savePath + ".temp");
    tempFile.getParentFile().mkdirs();
    if (tempFile.exists()) {
      tempFile.delete();
    }

    // the url doubles as the request tag so that cancel() can find it
    final Request request = new Request.Builder().url(url).tag(url).build();
    // A new client is created for each start, and cancel() uses this instance to find the call by
    // its tag.
    client = new OkHttpClient();
    // Swaps the response body for a ProgressResponseBody, so the copy loop's reads drive
    // onBytesRead.
    client.interceptors().add(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Response orgResponse = chain.proceed(chain.request());
        return orgResponse.newBuilder().body(
            new ProgressResponseBody(orgResponse.body(), new ProgressListener() {
              @Override
              public void onBytesRead(long bytesRead, long contentLength, boolean done) {
                // An unknown (-1) or empty length gives no progress; success is reported after the
                // rename below.
                if (listener != null && contentLength > 0) {
                  // The product is computed in long before dividing, so large files do not
                  // overflow: 51200 of 204800 bytes gives 25.
                  int progress = (int) (100 * bytesRead / contentLength);
                  listener.onProgress(progress);
                }
              }
            })).build();
      }
    });

    this.listener.onStart();
    // Set before enqueueing so that the callbacks below pass the state checks in onSuccess and
    // handleFailure.
    this.state = 1;
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Request request, IOException e) {
        handleFailure(tempFile, target);
      }

      @Override
      public void onResponse(Response response) {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
          // A non-2xx response closes its body and jumps to the catch, which reports failure.
          if (!response.isSuccessful()) {
            response.body().close();
            throw new RuntimeException("Response failed:" + response.toString());
          }
          inputStream = response.body().byteStream();

          final byte[] buffer = new byte[1024];
          int readCount = inputStream.read(buffer, 0, buffer.length);
          // Returns false if the temp file already exists, which also ends in failure.
          if (!tempFile.createNewFile()) {
            throw new RuntimeException("Create file failed.");
          }
          fileOutputStream = new FileOutputStream(tempFile);

          // Copies in 1024-byte chunks until read returns -1 at end of stream.
          while (readCount != -1) {
            fileOutputStream.write(buffer, 0, readCount);
            readCount = inputStream.read(buffer, 0, buffer.length);
          }
          fileOutputStream.flush();

          fileOutputStream.close();
          inputStream.close();

        } catch (Exception e) {
          // On any error both streams are closed, then handleFailure deletes the partial files.
          if (fileOutputStream != null) {
            try {
              fileOutputStream.close();
            } catch (IOException e1) {
              e1.printStackTrace();
            }
          }
          if (inputStream != null) {
            try {
              inputStream.close();
            } catch (IOException e1) {
              e1.printStackTrace();
            }
          }
          handleFailure(tempFile, target);
          return;
        }

        // The rename runs only after the whole body was written and both streams were closed, and
        // only a running task reports success, so a cancelled one stays silent.
        try {
          if (!tempFile.renameTo(target)) {
            throw new RuntimeException("Rename failed.");
          }
          if (state == 1) {
            onSuccess();
          }
        } catch (Exception e) {
          handleFailure(tempFile, target);
        }
      }
    });
  }

  /**
   * State 2 is set before notifying, so any later handleFailure stays silent.
   */
  private void onSuccess() {
    this.state = 2;
    if (listener != null) {
      listener.onSuccess();
    }
  }

  /**
   * Deletes both files every time, but notifies only the first failure of a running task. Finished
   * or cancelled tasks are not reported.
   */
  final void handleFailure(File tempFile, File target) {
    tempFile.delete();
    target.delete();
    if (this.state == 1) {
      this.state = 3;
      if (listener != null) {
        listener.onFailure();
      }
    }
  }

  /**
   * Acts only on a running task. If the cancelled call then fails, handleFailure removes the files
   * without a callback, because the state is 4.
   */
  public void cancel() {
    if (this.client != null && this.state == 1) {
      this.state = 4;
      this.client.cancel(url);
    }
  }

  /**
   * Called only when savePath already exists. start() reuses the file when this returns true and
   * deletes it when this returns false.
   */
  protected abstract boolean isCacheValid(File file);
}
