package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreWebTiledLayer;

import java.util.List;

/**
 * Displays map content from a tile service described by a URI template.
 */
public class WebTiledLayer extends ServiceImageTiledLayer {

  /**
   * Wrappers made by the cache pass false, because the cache itself holds them. Only the public
   * constructors pass true.
   */
  private static final WrapperCache.WrapperCallback<CoreWebTiledLayer, WebTiledLayer> WRAPPER_CALLBACK = new WrapperCache
      .WrapperCallback<CoreWebTiledLayer, WebTiledLayer>() {
    @Override
    public WebTiledLayer create(CoreWebTiledLayer coreWebTiledLayer) {
      return new WebTiledLayer(coreWebTiledLayer, false);
    }
  };
  private static final WrapperCache<CoreWebTiledLayer, WebTiledLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreWebTiledLayer mCoreWebTiledLayer;

  private List<String> mSubDomains;

  /**
   * Creates a WebTiledLayer with the specified template URI.
   *
   * @param templateUri template URI with placeholders
   */
  public WebTiledLayer(String templateUri) {
    // Passing true registers this wrapper, so createFromInternal on its core returns this object
    // and does not build another.
    this(createCoreFromUri(templateUri), true);
  }

  /**
   * Creates a core WebTiledLayer with the specified template URI.
   * @param templateUri template URI
   * @return core WebTiledLayer
   */
  private static CoreWebTiledLayer createCoreFromUri(String templateUri) {
    // A null or empty template is rejected before the core layer is created.
    Preconditions.checkNotEmpty(templateUri, "templateUri");
    return new CoreWebTiledLayer(templateUri);
  }

  /**
   * Gets a WebTiledLayer wrapper for a given core object. If there is already a WebTiledLayer wrapper referencing the
   * given core object, the existing wrapper is returned.
   *
   * @param coreWebTiledLayer the core WebTiledLayer object
   * @return the WebTiledLayer wrapper for the core object
   */
  public static WebTiledLayer createFromInternal(CoreWebTiledLayer coreWebTiledLayer) {
    return coreWebTiledLayer != null ? WRAPPER_CACHE.get(coreWebTiledLayer) : null;
  }

  /**
   * Creates a copy of the current WebTiledLayer
   * @return a new WebTiledLayer object.
   */
  public WebTiledLayer copy() {
    // Clone the core first, wrap the clone through the cache, then copyTo copies the state held by
    // the superclass into the new wrapper.
    CoreWebTiledLayer cloneCoreWebTiledLayer = (CoreWebTiledLayer) mCoreWebTiledLayer.clone();
    WebTiledLayer webTiledLayerCopy = WebTiledLayer.createFromInternal(cloneCoreWebTiledLayer);
    super.copyTo(webTiledLayerCopy);
    return webTiledLayerCopy;
  }

  /**
   * List of domain identifiers which are used to complete the URL template. This is used to distribute requests to
   * several hosts.
   *
   * @return list of sub domains
   */
  public List<String> getSubDomains() {
    // Read from the core on the first call only. The same list object is returned afterwards.
    if (mSubDomains == null) {
      mSubDomains = IdListParser.toList(mCoreWebTiledLayer.getSubDomains());
    }
    return mSubDomains;
  }

  /**
   * The template URI used in this layer.
   *
   * @return template
   */
  public String getTemplateUri() {
    return mCoreWebTiledLayer.getTemplateURI();
  }

  /**
   * Always throws UnsupportedOperationException!
   *
   * @throws UnsupportedOperationException not implemented for this layer.
   */
  @Override
  protected String getTileUrl(TileKey tileKey) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Sets a string describing how this tiled layer can be attributed.
   * @param attribution attributes available for this tiled layer
   */
  public void setAttribution(String attribution) {
    // The attribution is passed to the core unchecked, so null reaches it as null.
    mCoreWebTiledLayer.setAttribution(attribution);
  }

  /**
   * Creates a WebTiledLayer with the specified parameters.
   *
   * @param templateUri template URI with placeholders
   * @param subDomains  the sub-domain string list
   */
  public WebTiledLayer(String templateUri, Iterable<String> subDomains) {
    this(createCoreWithSubDomains(templateUri, subDomains), true);
  }

  /**
   * Creates a WebTiledLayer with the specified parameters.
   *
   * @param templateUri     template URI with placeholders
   * @param tileSchemeInfo  tiling information to use for this layer, may be null
   * @param initialExtent   initial extent of the layer, may be null
   */
  public WebTiledLayer(String templateUri, TileInfo tileSchemeInfo, Envelope initialExtent) {
    this(createCoreWithTileInfo(templateUri, tileSchemeInfo, initialExtent), true);
  }

  /**
   * Creates a WebTiledLayer with the specified parameters.
   *
   * @param templateUri     template URI with placeholders
   * @param subDomains      the sub-domain string list
   * @param tileSchemeInfo  tiling information to use for this layer, may be null
   * @param initialExtent   initial extent of the layer, may be null
   */
  public WebTiledLayer(String templateUri, Iterable<String> subDomains, TileInfo tileSchemeInfo, Envelope initialExtent) {
    this(createCoreWithSubDomainsAndTileInfo(templateUri, subDomains, tileSchemeInfo, initialExtent), true);
  }

  /**
   * Gets the core WebTiledLayer object.
   *
   * @return the core WebTiledLayer object
   */
  @Override
  public CoreWebTiledLayer getInternal() {
    return mCoreWebTiledLayer;
  }

  /**
   * Creates a WebTiledLayer wrapper for a given core WebTiledLayer.
   *
   * @param coreWebTiledLayer the core WebTiledLayer object
   * @param register          whether the wrapper is to be registered in {@link #WRAPPER_CACHE}
   */
  protected WebTiledLayer(CoreWebTiledLayer coreWebTiledLayer, boolean register) {
    // The superclass is given false. When registration is asked for, it happens below, in this
    // class's WRAPPER_CACHE.
    super(coreWebTiledLayer, false);
    mCoreWebTiledLayer = coreWebTiledLayer;
    // This runs after mCoreWebTiledLayer is set, so a wrapper found in the cache already has its
    // core reference.
    if (register) {
      WRAPPER_CACHE.put(coreWebTiledLayer, this);
    }
  }

  /**
   * Creates a core WebTiledLayer object with the specified parameters.
   *
   * @param templateUri template URI with placeholders
   * @param tileSchemeInfo tiling information to use for this layer, may be null
   * @param initialExtent initial extent of the layer, may be null
   * @return the WebTiledLayer core object
   */
  private static CoreWebTiledLayer createCoreWithTileInfo(String templateUri, TileInfo tileSchemeInfo, Envelope initialExtent) {
    // Only the template is checked. A null tile info or a null extent is passed to the core as
    // null.
    Preconditions.checkNotEmpty(templateUri, "templateUri");
    return new CoreWebTiledLayer(
        templateUri,
        tileSchemeInfo == null ? null : tileSchemeInfo.getInternal(),
        initialExtent != null ? initialExtent.getInternal() : null);
  }

  /**
   * Creates a core WebTiledLayer object with the specified parameters.
   *
   * @param templateUri template URI with placeholders
   * @param subDomains the sub-domain string list
   * @return the WebTiledLayer core object
   */
  private static CoreWebTiledLayer createCoreWithSubDomains(String templateUri, Iterable<String> subDomains) {
    // Only the template is checked here. subDomains goes to ArrayConverter unchecked.
    Preconditions.checkNotEmpty(templateUri, "templateUri");
    return new CoreWebTiledLayer(templateUri, ArrayConverter.toCoreVector(subDomains, String.class));
  }

  /**
   * Creates a core WebTiledLayer object with the specified parameters.
   *
   * @param templateUri template URI with placeholders
   * @param subDomains the sub-domain string list
   * @param tileSchemeInfo tiling information to use for this layer, may be null
   * @param initialExtent initial extent of the layer, may be null
   * @return the WebTiledLayer core object
   */
  private static CoreWebTiledLayer createCoreWithSubDomainsAndTileInfo(String templateUri, Iterable<String> subDomains, TileInfo tileSchemeInfo, Envelope initialExtent) {
    // Only the template is checked. subDomains is unchecked, and a null tile info or extent
    // becomes null for the core.
    Preconditions.checkNotEmpty(templateUri, "templateUri");
    return new CoreWebTiledLayer(
        templateUri,
        ArrayConverter.toCoreVector(subDomains, String.class),
        tileSchemeInfo == null ? null : tileSchemeInfo.getInternal(),
        initialExtent != null ? initialExtent.getInternal() : null);
  }

  /**
   * Gets the URI to this resource.
   *
   * @return always null for this layer
   */
  @Override
  public String getUri() {
    // Always null for this layer. The template is available from getTemplateUri instead.
    return null;
  }
}
