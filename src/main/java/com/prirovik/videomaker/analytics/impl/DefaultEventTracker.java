/*
 * Inherits all timing and reporting from TimedEventTracker unchanged.
 */
package com.prirovik.videomaker.analytics.impl;

import com.prirovik.videomaker.analytics.TimedEventTracker;

public class DefaultEventTracker extends TimedEventTracker {
}
