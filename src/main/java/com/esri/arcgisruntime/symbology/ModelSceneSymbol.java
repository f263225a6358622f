package com.esri.arcgisruntime.symbology;





import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreModelSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

/**
 * A 3D marker symbol that will render using external 3D models.
 */
public final class ModelSceneSymbol extends MarkerSceneSymbol implements Loadable, RemoteResource {

  /**
   * Handles every Loadable method. It is created in the private constructor with the core symbol
   * and a request callback.
   */
  private final LoadableHelper mLoadableInner;
  /**
   * Assigned by a field initialiser, which runs after super() and before the constructor body, so
   * it exists before the loadable helper is created.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final CoreModelSceneSymbol mCoreModelSceneSymbol;
  /**
   * Kept only on the Java side. Getting or setting it does not touch the core symbol.
   */
  private RequestConfiguration mRequestConfiguration;
  /**
   * Kept only on the Java side. Getting or setting it does not touch the core symbol.
   */
  private Credential mCredential;

  /**
   * Returns null for a null core symbol instead of wrapping it.
   */
  public static ModelSceneSymbol createFromInternal(CoreModelSceneSymbol internal) {
    return internal != null ? new ModelSceneSymbol(internal) : null;
  }

  /**
   * Creates a model scene symbol from a URI.
   *
   * @param uri URI pointing to the model
   * @param scale the scale of the model; must not be negative
   */
  public ModelSceneSymbol(String uri, double scale) {
    // Arguments are validated in a static helper because this() must come first.
    this(createCoreSymbol(uri, scale));
  }

  @Override
  public String getUri() {
    return null;
  }

  /**
   * Gets the units that the symbol dimensions are expressed in.
   *
   * @return the symbol size units
   */
  public SymbolSizeUnits getSymbolSizeUnits() {
    // Converts the core units value to the Java enum.
    return CoreConverter.convert(mCoreModelSceneSymbol.getSymbolSizeUnits());
  }

  private void submitRequest(CoreRequest coreRequest) {
    // Called through the loadable helper's callback for each core request, and passes this symbol
    // along with it.
    mRequestHandler.handleRequest(coreRequest, this);
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Sets the units the symbol dimensions are expressed in.
   *
   * @param symbolSizeUnits the units that the symbol size is in
   * @throws IllegalArgumentException if {@code symbolSizeUnits} is null
   */
  public void setSymbolSizeUnits(SymbolSizeUnits symbolSizeUnits) {
    // The units are checked before conversion, so the core receives only a checked value.
    Preconditions.checkValid(symbolSizeUnits, "symbolSizeUnits");
    mCoreModelSceneSymbol.setSymbolSizeUnits(CoreConverter.convert(symbolSizeUnits));
  }

  /**
   * Creates a ModelSceneSymbol wrapping the given core symbol; requests it issues go through the request handler.
   */
  private ModelSceneSymbol(CoreModelSceneSymbol coreModelSceneSymbol) {
    super(coreModelSceneSymbol);
    mCoreModelSceneSymbol = coreModelSceneSymbol;
    // The lambda calls submitRequest on this instance. The request handler is already assigned at
    // this point, so a request arriving from the helper finds it ready.
    mLoadableInner = new LoadableHelper(this, coreModelSceneSymbol, coreRequest -> submitRequest(coreRequest));
  }

  /**
   * Helper method to validate the arguments and create a {@link CoreModelSceneSymbol} instance.
   *
   * @param uri to the model.
   * @param scale the scale of the model.
   * @return a {@link CoreModelSceneSymbol} instance.
   */
  private static CoreModelSceneSymbol createCoreSymbol(String uri, double scale) {
    // The uri is checked for emptiness and the scale for negativity before any core object is
    // created.
    Preconditions.checkNotEmpty(uri, "uri");
    Preconditions.checkNotNegative(scale, "scale");
    // The scale is narrowed to float. 1.0 stays exact, while 0.1 becomes 0.10000000149011612 when
    // widened back.
    return new CoreModelSceneSymbol(uri, (float) scale);
  }
}
