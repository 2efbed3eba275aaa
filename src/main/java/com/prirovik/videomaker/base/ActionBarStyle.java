/*
 * Chooses whether ActionBar stacks its content below the bar (LINEAR) or overlaps the two (COVER).
 */
package com.prirovik.videomaker.base;

public enum ActionBarStyle {
  LINEAR,
  COVER
}
