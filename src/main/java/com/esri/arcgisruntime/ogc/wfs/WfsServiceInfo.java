package com.esri.arcgisruntime.ogc.wfs;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreWFSServiceInfo;

import java.util.List;

/**
 * Information from the WFS metadata endpoint.
 */
public final class WfsServiceInfo {

  /**
   * The wrapped core service info. Description and title are read from it on every call.
   */
  private final CoreWFSServiceInfo mCoreWfsServiceInfo;

  private List<String> mKeywords;
  private List<WfsLayerInfo> mWfsLayerInfos;

  private WfsServiceInfo(CoreWFSServiceInfo coreWfsServiceInfo) {
    mCoreWfsServiceInfo = coreWfsServiceInfo;
  }

  /**
   * A WfsServiceInfo from the given CoreWfsServiceInfo.
   *
   * @param coreWfsServiceInfo the service info
   * @return a WFS Service Info, or null if the CoreWfsServiceInfo is null
   */
  public static WfsServiceInfo createFromInternal(CoreWFSServiceInfo coreWfsServiceInfo) {

    // Each call makes a new wrapper; nothing is cached here.
    return coreWfsServiceInfo != null ? new WfsServiceInfo(coreWfsServiceInfo) : null;
  }

  /**
   * A description of what this WFS service represents.
   *
   * @return the description of this WFS service
   */
  public String getDescription() {

    return mCoreWfsServiceInfo.getDescription();
  }

  /**
   * The list of keywords for this WFS service info.
   *
   * @return a list of keywords
   */
  public List<String> getKeywords() {
    // Converted once; later calls return the same list.
    if (mKeywords == null) {
      mKeywords = IdListParser.toList(mCoreWfsServiceInfo.getKeywords());
    }
    return mKeywords;
  }

  /**
   * The collection of this WFS service layers.
   *
   * @return a collection of WfsLayerInfos
   */
  public List<WfsLayerInfo> getLayerInfos() {
    // The list is built once, so the same WfsLayerInfo objects come back each call and keep their
    // own cached extent, keywords and spatial references.
    if (mWfsLayerInfos == null) {
      mWfsLayerInfos = IdListParser.toList(mCoreWfsServiceInfo.getLayerInfos());
    }
    return mWfsLayerInfos;
  }

  /**
   * The title of this WFS service.
   *
   * @return the title of this WFS service
   */
  public String getTitle() {

    return mCoreWfsServiceInfo.getTitle();
  }
}
