/*
 * Forwards each map basemap changed event to the single listener given at construction, and
 * returns that same listener from getListener so callers can match the wrapper to it.
 */
package com.esri.arcgisruntime.impl.listeners;

import com.esri.arcgisruntime.mapping.ArcGISMap;

public final class MapListenerWrapper implements ListenerWrapper {

  private final ArcGISMap.BasemapChangedListener mListener;

  public MapListenerWrapper(ArcGISMap.BasemapChangedListener listener) {
    mListener = listener;
  }

  @Override
  public ArcGISMap.BasemapChangedListener getListener() {
    return mListener;
  }

  @Override
  public void notifyBasemapChanged(ArcGISMap.BasemapChangedEvent event) {
    mListener.basemapChanged(event);
  }
}
