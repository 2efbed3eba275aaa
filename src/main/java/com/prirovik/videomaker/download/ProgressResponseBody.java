package com.prirovik.videomaker.download;

import c.d_2;
import c.f;
import c.j;
import c.t;
import c.n;

import com.a.a.al;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * Response body wrapper that reports read progress to a ProgressListener and passes the length
 * through unchanged.
 */
class ProgressResponseBody extends al {

  private final al responseBody;
  final ProgressListener listener;
  private f bufferedSource;

  public ProgressResponseBody(al responseBody, ProgressListener progressListener) {
    this.responseBody = responseBody;
    this.listener = progressListener;
  }

  @Override
  public long a() {
    return responseBody.a();
  }

  @Override
  public f b() {
    // The wrapped source is created once and kept, so every read goes through the same counter.
    if (bufferedSource == null) {
      bufferedSource = n.a(wrapSource(responseBody.b()));
    }
    return bufferedSource;
  }

  private t wrapSource(t source) {
    return new j(source) {

      long totalBytesRead = 0;

      @Override
      public long a(d_2 sink, long byteCount) throws EOFException,
          InterruptedIOException, ProtocolException {
        long bytesRead = super.a(sink, byteCount);
        // A return of -1 marks the end of the stream and adds nothing to the total.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // The listener is called on every read, including the final read that returns -1.
        listener.onBytesRead(totalBytesRead, ProgressResponseBody.this.a(), bytesRead == -1);
        return bytesRead;
      }
    };
  }
}
