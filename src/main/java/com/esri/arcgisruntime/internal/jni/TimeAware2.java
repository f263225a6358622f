/*
 * Exposes the time extent, interval and offset, toggles time filtering, and takes a Runnable for
 * full-extent changes; the interval has a getter but no setter.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * A core layer that can be filtered by time.
 */
public interface TimeAware2 {
  CoreTimeExtent getFullTimeExtent();
  CoreTimeValue getTimeInterval();
  CoreTimeValue getTimeOffset();
  boolean isTimeFilteringEnabled();
  boolean isTimeFilteringSupported();
  void setFullTimeExtentChangedCallback(Runnable callback);
  void setTimeFilteringEnabled(boolean enabled);
  void setTimeOffset(CoreTimeValue timeOffset);
}
