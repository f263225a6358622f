package com.esri.arcgisruntime.raster;



import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.ArcGISImageServiceInfo;
import com.esri.arcgisruntime.internal.jni.CoreImageServiceRaster;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * A raster backed by an ArcGIS image service.
 */
public final class ImageServiceRaster extends Raster implements RemoteResource {

  /**
   * One handler per raster, used for every request the core raster raises.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final CoreImageServiceRaster mCoreImageServiceRaster;
  /**
   * The credential and request configuration are held only in this wrapper. Their setters do not
   * forward them to the core raster.
   */
  private Credential mCredential;
  private MosaicRule mMosaicRule;
  private RenderingRule mRenderingRule;
  private RequestConfiguration mRequestConfiguration;
  private ArcGISImageServiceInfo mServiceInfo;

  /**
   * Initializes a new instance of the ImageServiceRaster type with the specified service URL.
   *
   * @param url the ArcGIS image service URL
   */
  public ImageServiceRaster(String url) {
    this(createInternal(url));
  }

  private static CoreImageServiceRaster createInternal(String url) {
    // Rejects an empty URL as well as a null one before the core raster is created.
    Preconditions.checkNotEmpty(url, "url");
    return new CoreImageServiceRaster(url);
  }

  public static ImageServiceRaster createFromInternal(CoreImageServiceRaster coreImageServiceRaster) {
    return coreImageServiceRaster != null ? new ImageServiceRaster(coreImageServiceRaster) : null;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Gets the mosaic rule.
   *
   * @return the mosaic rule, else null
   */
  public MosaicRule getMosaicRule() {
    // Cached after the first read. setMosaicRule updates both the core raster and this cache.
    if (mMosaicRule == null) {
      mMosaicRule = MosaicRule.createFromInternal(mCoreImageServiceRaster.getMosaicRule());
    }

    return mMosaicRule;
  }

  /**
   * Gets the rendering rule.
   *
   * @return the rendering rule
   */
  public RenderingRule getRenderingRule() {
    if (mRenderingRule == null) {
      mRenderingRule = RenderingRule.createFromInternal(mCoreImageServiceRaster.getRenderingRule());
    }

    return mRenderingRule;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets the metadata and configuration information from the image service.
   *
   * @return image service info, else null
   */
  public ArcGISImageServiceInfo getServiceInfo() {
    // Wrapped once and reused after that, so later changes in the core service info are not picked
    // up.
    if (mServiceInfo == null) {
      mServiceInfo = ArcGISImageServiceInfo.createFromInternal(mCoreImageServiceRaster.getServiceInfo());
    }
    return mServiceInfo;
  }

  @Override
  public String getUri() {
    return mCoreImageServiceRaster.getUrl();
  }

  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // The core raster calls back here when it needs a network request. The handler is given this
    // raster.
    mRequestHandler.handleRequest(coreRequest, this);
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Sets the mosaic rule applied to the image service.
   *
   * @param mosaicRule the mosaic rule applied to the image service, may be null
   */
  public void setMosaicRule(MosaicRule mosaicRule) {
    // Null clears the rule on the core raster. The cache is written only after the core call, so
    // it follows what the core raster accepted.
    mCoreImageServiceRaster.setMosaicRule(mosaicRule == null ? null : mosaicRule.getInternal());
    mMosaicRule = mosaicRule;
  }

  /**
   * Sets the rendering rule applied to the image service.
   *
   * @param renderingRule the rendering rule applied to the image service
   */
  public void setRenderingRule(RenderingRule renderingRule) {
    // Unlike the mosaic rule, a null rendering rule is rejected.
    Preconditions.checkNotNull(renderingRule, "renderingRule");
    mCoreImageServiceRaster.setRenderingRule(renderingRule.getInternal());
    mRenderingRule = renderingRule;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  private ImageServiceRaster(CoreImageServiceRaster coreImageServiceRaster) {
    super(coreImageServiceRaster);
    mCoreImageServiceRaster = coreImageServiceRaster;
  }

  @Override
  public CoreImageServiceRaster getInternal() {
    return mCoreImageServiceRaster;
  }
}
