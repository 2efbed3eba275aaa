package com.prirovik.videomaker.request;

/**
 * The status of a request: an HTTP code and message, or one of the negative codes for failures
 * that produced no HTTP response.
 */
public class PageInfo {
  /**
   * Negative codes never fall in 200..299, so none of these constants is deliverable or a success.
   */
  public static final PageInfo INTERNAL_ERROR = new PageInfo(-1, "Internal error");
  public static final PageInfo PROCESSING_ERROR = new PageInfo(-2, "Processing error");
  public static final PageInfo NETWORK_ERROR = new PageInfo(-3, "Network error");
  public static final PageInfo UNKNOWN_HOST = new PageInfo(-4, "Unknown host");
  public static final PageInfo TIMEOUT = new PageInfo(-5, "Timeout");

  private final int code;
  private final String message;

  public PageInfo(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public boolean isSuccess() {
    return isDeliverable();
  }

  /**
   * Any 2xx counts, so 204 is deliverable; 199 and 300 are not.
   */
  public boolean isDeliverable() {
    return code >= 200 && code < 300;
  }

  @Override
  public String toString() {
    // Gives, for example, "-3 Network error".
    return code + " " + message;
  }
}
