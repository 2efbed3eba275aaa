/*
 * Declares one method that unpacks the contents into an object of the class passed in.
 */
package com.prirovik.videomaker.api.beans;

public interface Envelope {
    <T> T unPack(final Class<T> clazz);
}
