/*
 * Answers the LayerContent calls of a layer or sublayer by delegating to its core layer content.
 * Visibility, legend and name calls read or write the core directly on every call.
 */
package com.esri.arcgisruntime.support.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.Loadable2;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * The LayerContent members of a layer or sublayer, over its core layer content.
 */
public final class LayerContentHelper {

  private final LayerContent mOwner;
  private final Loadable2 mCoreLayerContent;
  private ListenableList<LayerContent> mSubLayerContents;

  public LayerContentHelper(LayerContent owner, Loadable2 coreLayerContent) {
    mOwner = owner;
    mCoreLayerContent = coreLayerContent;
  }

  public boolean canChangeVisibility() {
    return mCoreLayerContent.canChangeVisibility();
  }

  public boolean canShowInLegend() {
    // The legend flag maps onto the core's showInLegend property for both get and set.
    return mCoreLayerContent.isShowInLegend();
  }

  public void setCanShowInLegend(boolean canShowInLegend) {
    mCoreLayerContent.setShowInLegend(canShowInLegend);
  }

  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    // Wraps the core task so that the future's result is the core element's array, turned into a
    // list by IdListParser.toList.
    return new CoreTaskFuture<List<LegendInfo>>(mCoreLayerContent.fetchLegendInfos()) {
      @Override
      protected List<LegendInfo> convertResult(CoreElement coreElement) {
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  public String getName() {
    return mCoreLayerContent.getName();
  }

  public synchronized ListenableList<LayerContent> getSubLayerContents() {
    // The list is built once on the first call, under the lock. The same instance is returned
    // every time after that, so all callers share one list.
    if (mSubLayerContents == null) {
      mSubLayerContents = new ListenableListImpl<>(null, mCoreLayerContent.getSubLayerContents());
    }
    return mSubLayerContents;
  }

  public boolean isVisible() {
    return mCoreLayerContent.isVisible();
  }

  public void setVisible(boolean visible) {
    mCoreLayerContent.setVisible(visible);
  }

  public boolean isVisibleAtScale(double scale) {
    return mCoreLayerContent.isVisibleAtScale(scale);
  }
}
