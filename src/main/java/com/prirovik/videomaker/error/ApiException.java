/*
 * Unchecked exception that carries only a detail message.
 */
package com.prirovik.videomaker.error;

public class ApiException extends RuntimeException{
  public ApiException(String detailMessage) {
    super(detailMessage);
  }
}
