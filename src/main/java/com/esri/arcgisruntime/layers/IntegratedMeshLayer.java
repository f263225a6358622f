package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreIntegratedMeshLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * A layer that displays an integrated mesh scene service.
 * <p>
 * An integrated mesh layer is created from a {@code PortalItem} or from the URI of the service.
 * </p>
 */
public final class IntegratedMeshLayer extends Layer implements RemoteResource {

  /**
   * Builds a wrapper for a core layer that has none in the cache yet. Passing false means the
   * constructor never calls WRAPPER_CACHE.put itself, and the null portal item makes it take the
   * item from the core layer.
   */
  private static final WrapperCache.WrapperCallback<CoreIntegratedMeshLayer, IntegratedMeshLayer> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<>() {

        @Override
        public IntegratedMeshLayer create(CoreIntegratedMeshLayer coreObject) {

          return new IntegratedMeshLayer(coreObject, null, false);
        }
      };

  private static final WrapperCache<CoreIntegratedMeshLayer, IntegratedMeshLayer>
      WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreIntegratedMeshLayer mCoreIntegratedMeshLayer;

  private RequestConfiguration mRequestConfiguration;
  private Credential mCredential;

  /**
   * Validated before the core layer is built, so a bad URI is rejected here and no core object is
   * created for it.
   */
  private static CoreIntegratedMeshLayer createCoreFromUri(String uri) {

    Preconditions.checkNotEmpty(uri, "uri");

    return new CoreIntegratedMeshLayer(uri);
  }

  private static CoreIntegratedMeshLayer createCoreFromItem(PortalItem portalItem) {

    Preconditions.checkNotNull(portalItem, "portalItem");

    return new CoreIntegratedMeshLayer(portalItem.getInternal());
  }

  private IntegratedMeshLayer(CoreIntegratedMeshLayer coreIntegratedMeshLayer,
          PortalItem portalItem, boolean shouldCache) {

    super(coreIntegratedMeshLayer);

    mCoreIntegratedMeshLayer = coreIntegratedMeshLayer;

    // When a portal item is given, that same instance is kept so getItem returns the caller's
    // object. Otherwise the item is converted from the core layer.
    if (portalItem == null) {
      mItem = CoreConverter.toItem(coreIntegratedMeshLayer.getItem());
    } else {
      mItem = portalItem;
    }

    // registers this wrapper so later lookups of the same core object return it
    if (shouldCache) {
      WRAPPER_CACHE.put(coreIntegratedMeshLayer, this);
    }
  }

  /**
   * Null maps to null. Otherwise repeated calls with the same core layer return the wrapper
   * registered by a public constructor or built by WRAPPER_CALLBACK.
   */
  public static IntegratedMeshLayer createFromInternal(CoreIntegratedMeshLayer coreIntegratedMeshLayer) {
    if (coreIntegratedMeshLayer == null) {
      return null;
    }

    return WRAPPER_CACHE.get(coreIntegratedMeshLayer);
  }

  /**
   * Constructs a new IntegratedMeshLayer using the URI of a scene service.
   *
   * @param uri the URI of the scene service
   * @see #getUri()
   */
  public IntegratedMeshLayer(String uri) {
    // Public constructors pass true so the new wrapper is registered, and createFromInternal later
    // hands back this instance.
    this(IntegratedMeshLayer.createCoreFromUri(uri), null, true);
  }

  /**
   * Constructs an IntegratedMeshLayer using a PortalItem.
   *
   * @param portalItem a PortalItem defining a remote integrated mesh scene layer
   * @see #getItem()
   * @see PortalItem
   */
  public IntegratedMeshLayer(PortalItem portalItem) {
    this(IntegratedMeshLayer.createCoreFromItem(portalItem), portalItem, true);
  }

  /**
   * Gets the altitude offset.
   *
   * @return the altitude offset
   * @see #setAltitudeOffset(double)
   */
  public double getAltitudeOffset() {
    return mCoreIntegratedMeshLayer.getAltitudeOffset();
  }

  /**
   * Sets the altitude offset.
   *
   * @param altitudeOffset the altitude offset
   * @see #getAltitudeOffset()
   */
  public void setAltitudeOffset(double altitudeOffset) {
    mCoreIntegratedMeshLayer.setAltitudeOffset(altitudeOffset);
  }

  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // Passes this layer as the remote resource for the request, which carries the credential and
    // request configuration held below.
    mRequestHandler.handle(coreRequest, this);
  }

  @Override
  public CoreIntegratedMeshLayer getInternal() {
    return mCoreIntegratedMeshLayer;
  }

  /**
   * Gets the URI of the service describing the layer data.
   *
   * @return the URI of the service
   */
  @Override
  public String getUri() {
    return mCoreIntegratedMeshLayer.getUri();
  }

  /**
   * The credential and request configuration live only on this wrapper. The setters never pass
   * them to the core layer.
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }
}
