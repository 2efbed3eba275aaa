/*
 * Receives cumulative bytes read, the total length (-1 when unknown), and an end-of-stream flag.
 */
package com.prirovik.videomaker.download;

interface ProgressListener {

  void onBytesRead(long bytesRead, long contentLength, boolean done);
}
