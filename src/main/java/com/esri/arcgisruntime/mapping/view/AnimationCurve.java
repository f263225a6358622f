/*
 * Linear pacing, plus quadratic and cubic easing at the start, at the end or at both.
 */
package com.esri.arcgisruntime.mapping.view;

/**
 * The easing curves of viewpoint animations.
 */
public enum AnimationCurve {
  LINEAR,
  EASE_IN_QUAD,
  EASE_OUT_QUAD,
  EASE_IN_OUT_QUAD,
  EASE_IN_CUBIC,
  EASE_OUT_CUBIC,
  EASE_IN_OUT_CUBIC
}
