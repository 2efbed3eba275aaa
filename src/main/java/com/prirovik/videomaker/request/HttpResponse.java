/*
 * Holds the outcome of one HttpRequest: the OkHttp response when there was one, and a PageInfo
 * status that decides success, deliverability and the 401 check. It also holds a mutable body that
 * starts as the raw bytes of a 200 response.
 */
package com.prirovik.videomaker.request;

import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {

  private Response rawResponse;
  private Map<String, String> responseHeaders;

  private PageInfo status;

  private Object body;

  protected HttpResponse(Response response, PageInfo status) {
    this.status = status;
    rawResponse = response;
    responseHeaders = new HashMap<>();
  }


  public String getHeader(String name) {
    return getHeaderOrDefault(name, null);
  }

  /**
   * Reads from the OkHttp response, which exists only when the result came from onResponse.
   */
  public String getHeaderOrDefault(String name, String defaultValue) {
    return rawResponse.header(name, defaultValue);
  }

  public boolean isSuccess() {
    return getStatus().isSuccess();
  }

  public boolean isUnauthorized() {
    return getStatus().getCode() == 401;
  }

  public PageInfo getStatus() {
    return status;
  }

  public <E> E getBody() {
    return (E) body;
  }

  public void setBody(Object body) {
    this.body = body;
  }

  public int getStatusCode() {
    return getStatus().getCode();
  }

  public boolean isDeliverable() {
    return getStatus().isDeliverable();
  }

  /**
   * Starts empty; nothing in this class fills it.
   */
  public Map<String, String> getResponseHeaders() {
    return responseHeaders;
  }

}
