/*
 * A ResponseBody decorator that passes content type and length through unchanged. It wraps the
 * source so that each read reports the running byte total to the listener. source() builds the
 * wrapper once, so the count accumulates across all reads of this body.
 */
package com.prirovik.videomaker.download;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

class ProgressResponseBody extends ResponseBody {

  private final ResponseBody responseBody;
  final ProgressListener listener;
  private BufferedSource bufferedSource;

  public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
    this.responseBody = responseBody;
    this.listener = progressListener;
  }

  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override
  public long contentLength() throws IOException {
    return responseBody.contentLength();
  }

  @Override
  public BufferedSource source() throws IOException {
    // Built lazily and cached, so repeated source() calls share one counter instead of restarting
    // it or wrapping twice.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
    }
    return bufferedSource;
  }

  private Source wrapSource(Source source) {
    return new ForwardingSource(source) {

      long totalBytesRead = 0;

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // -1 marks end of stream and is not added. Reads of 8192, 8192, 3000 and -1 report totals
        // of 8192, 16384, 19384 and 19384, with done true only on the last.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        listener.onBytesRead(totalBytesRead, ProgressResponseBody.this.contentLength(), bytesRead == -1);
        return bytesRead;
      }
    };
  }
}
