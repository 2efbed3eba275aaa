/*
 * Hook called by HttpRequest; global listeners get a null response at start.
 */
package com.prirovik.videomaker.request;

public interface RequestListener {

  void onComplete(HttpRequest request, HttpResponse response);
}
