/*
 * Declares a scene basemap changed listener paired with the call that delivers the event to it.
 */
package com.esri.arcgisruntime.impl.listeners;

import com.esri.arcgisruntime.mapping.ArcGISScene;

/**
 * A registered basemap changed listener of a scene.
 */
public interface SceneListenerWrapper {

  ArcGISScene.BasemapChangedListener getListener();

  void notifyBasemapChanged(ArcGISScene.BasemapChangedEvent event);
}
