/*
 * Visibility, legend and sub-content calls; CoreWMSSublayer implements each one by forwarding it
 * to its native object.
 */
package com.esri.arcgisruntime.internal.jni;

public interface Loadable2 {
  boolean canChangeVisibility();
  CoreTask fetchLegendInfos();
  String getName();
  CoreArrayObservable getSubLayerContents();
  boolean isShowInLegend();
  boolean isVisible();
  boolean isVisibleAtScale(double value);
  void setShowInLegend(boolean value);
  void setVisible(boolean value);
}
