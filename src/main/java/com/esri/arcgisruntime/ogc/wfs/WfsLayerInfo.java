package com.esri.arcgisruntime.ogc.wfs;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreWFSLayerInfo;

import java.util.List;

/**
 * Information about a particular WFS layer.
 */
public final class WfsLayerInfo {

  /**
   * The wrapped core layer info. Description, name and title are read from it on every call.
   */
  private final CoreWFSLayerInfo mCoreWfsLayerInfo;

  private Envelope mExtent;
  private List<String> mKeywords;
  private List<SpatialReference> mSpatialReferences;

  /**
   * Private, so instances come only from createFromInternal.
   */
  private WfsLayerInfo(CoreWFSLayerInfo coreWfsLayerInfo) {

    mCoreWfsLayerInfo = coreWfsLayerInfo;
  }

  /**
   * A WfsLayerInfo from the given CoreWfsLayerInfo.
   *
   * @param coreWfsLayerInfo the CoreWfsLayerInfo
   * @return a WfsLayerInfo, or null if the CoreWfsLayerInfo is null
   */
  public static WfsLayerInfo createFromInternal(CoreWFSLayerInfo coreWfsLayerInfo) {

    // Each call makes a new wrapper. There is no cache, so two calls for the same core info give
    // separate objects.
    return coreWfsLayerInfo != null ? new WfsLayerInfo(coreWfsLayerInfo) : null;
  }

  /**
   * A description of this WFS layer.
   *
   * @return description of this WFS layer
   */
  public String getDescription() {

    return mCoreWfsLayerInfo.getDescription();
  }

  /**
   * The geographic extent of this WFS layer.
   *
   * @return the geographic extent of this WFS layer
   */
  public Envelope getExtent() {
    // Built on first call and then returned as the same object.
    if (mExtent == null) {
      mExtent = Envelope.createFromInternal(mCoreWfsLayerInfo.getExtent());
    }
    return mExtent;
  }

  /**
   * WfsFeatureTable passes this to its core table constructor.
   */
  public CoreWFSLayerInfo getInternal() {
    return mCoreWfsLayerInfo;
  }

  /**
   * The list of keywords for this WFS layer.
   *
   * @return a list of keywords
   */
  public List<String> getKeywords() {
    // Converted once; later calls return the same list object.
    if (mKeywords == null) {
      mKeywords = IdListParser.toList(mCoreWfsLayerInfo.getKeywords());
    }
    return mKeywords;
  }

  /**
   * The name of this WFS layer.
   *
   * @return the name of this WFS layer
   */
  public String getName() {

    return mCoreWfsLayerInfo.getName();
  }

  /**
   * The supported spatial references of this WFS layer.
   * <p>
   * A spatial reference can be specified when calling
   * {@link WfsFeatureTable#setPreferredSpatialReference(SpatialReference)}.
   *
   * @return a list of {@code SpatialReference}s
   */
  public List<SpatialReference> getSpatialReferences() {
    if (mSpatialReferences == null) {
      mSpatialReferences = IdListParser.toList(mCoreWfsLayerInfo.getSpatialReferences());
    }
    return mSpatialReferences;
  }

  /**
   * The title of this WFS layer.
   *
   * @return the title of this WFS layer
   */
  public String getTitle() {

    return mCoreWfsLayerInfo.getTitle();
  }
}
