/*
 * Forwards each scene basemap changed event to the single listener given at construction, and
 * returns that same listener from getListener so a caller can match the adapter to it.
 */
package com.esri.arcgisruntime.impl.listeners;

import com.esri.arcgisruntime.mapping.ArcGISScene;

public final class SceneListenerAdapter implements SceneListenerWrapper {

  private final ArcGISScene.BasemapChangedListener mListener;

  public SceneListenerAdapter(ArcGISScene.BasemapChangedListener listener) {
    mListener = listener;
  }

  @Override
  public ArcGISScene.BasemapChangedListener getListener() {
    return mListener;
  }

  @Override
  public void notifyBasemapChanged(ArcGISScene.BasemapChangedEvent event) {
    mListener.basemapChanged(event);
  }
}
