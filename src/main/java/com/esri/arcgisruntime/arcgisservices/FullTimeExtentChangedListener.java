/*
 * Defines a callback for full time extent changes together with its event, whose source is typed
 * as the TimeAware passed to the event's constructor.
 */
package com.esri.arcgisruntime.arcgisservices;

import java.util.EventObject;

/**
 * Told when the full time extent of time-aware data changes.
 */
public interface FullTimeExtentChangedListener {

  void fullTimeExtentChanged(FullTimeExtentChangedEvent event);

  final class FullTimeExtentChangedEvent extends EventObject {

    private static final long serialVersionUID = 1;

    public FullTimeExtentChangedEvent(TimeAware source) {
      super(source);
    }

    @Override
    public TimeAware getSource() {
      // The cast holds because the only constructor accepts a TimeAware.
      return (TimeAware) super.getSource();
    }
  }
}
