package com.prirovik.videomaker.events;

/**
 * Base class for events without parameters that can post themselves.
 */
public class SimpleBusEvent extends PostableMessage implements BusEvent { }
