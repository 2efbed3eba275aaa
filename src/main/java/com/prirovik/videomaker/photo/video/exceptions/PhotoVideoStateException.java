/*
 * Subtype of PhotoVideoException, itself unchecked, that adds no members.
 */
package com.prirovik.videomaker.photo.video.exceptions;

public class PhotoVideoStateException extends PhotoVideoException {
}
