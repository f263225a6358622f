/*
 * Declares a map basemap changed listener paired with the call that delivers the event to it.
 */
package com.esri.arcgisruntime.impl.listeners;

import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * A registered basemap changed listener of a map.
 */
public interface ListenerWrapper {

  ArcGISMap.BasemapChangedListener getListener();

  void notifyBasemapChanged(ArcGISMap.BasemapChangedEvent event);
}
