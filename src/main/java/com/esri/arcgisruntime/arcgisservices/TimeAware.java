/*
 * Declares the time-filtering contract: a full time extent with change listeners, a time interval,
 * an adjustable time offset, and a filtering switch paired with a check of whether filtering is
 * supported.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;

/**
 * Data whose content can be filtered by time.
 */
public interface TimeAware {

  void addFullTimeExtentChangedListener(FullTimeExtentChangedListener listener);

  boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener listener);

  TimeExtent getFullTimeExtent();

  TimeValue getTimeInterval();

  TimeValue getTimeOffset();

  void setTimeOffset(TimeValue timeOffset);

  boolean isTimeFilteringEnabled();

  void setIsTimeFilteringEnabled(boolean enabled);

  boolean isTimeFilteringSupported();
}
