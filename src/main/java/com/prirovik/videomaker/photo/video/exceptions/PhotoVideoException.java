/*
 * Unchecked base type for photo video errors, adding no members.
 */
package com.prirovik.videomaker.photo.video.exceptions;

public class PhotoVideoException extends RuntimeException {
}
