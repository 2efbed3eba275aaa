package com.prirovik.videomaker.api.beans;

import java.io.Serializable;

/**
 * Decoding target for an envelope response (see EntityTypeDecoder); nothing in the app reads its contents.
 */
public class EntityAes implements Serializable {
}
