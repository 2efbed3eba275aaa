/*
 * Receives the final outcome of an HttpRequest after retries, from deliver().
 */
package com.prirovik.videomaker.request;

public interface ResultListener {

  void onComplete(HttpRequest request, HttpResponse response);
}
