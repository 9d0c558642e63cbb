/*
 * Snapshot of a StyledTextView's text colour and shadow, stored as its view tag so
 * StyledTextContainer can restore them after a press.
 */
package com.renbetix.ads.widget;

class StyleTag
{
  final StyledTextContainer parent;
  int textColor;
  float shadowRadius;
  float shadowDx;
  float shadowDy;
  int shadowColor;

  StyleTag(StyledTextContainer parent)
  {
    this.parent = parent;
  }
}
