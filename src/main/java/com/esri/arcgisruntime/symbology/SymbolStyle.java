/*
 * Represents a collection of symbols that can be created from a style name, a portal item or a web
 * style URL, then loaded, searched or asked for symbols. Loading is delegated to a LoadableHelper
 * bound to this object and the core style. When the core raises a request, the helper calls
 * sendRequest, which passes it to the RequestHandler together with this object. Portal, credential
 * and request configuration are resolved lazily. A value set directly wins; otherwise it is copied
 * from the portal, or else from the portal item's portal, and then cached. Search, symbol and
 * default-parameter queries each return a CoreTaskFuture that converts the core result element.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;

/**
 * A collection of symbols used to style graphics in a web scene or map.
 */
public class SymbolStyle implements Loadable, RemoteResource {

  /**
   * The core style shared by the loadable helper and every query method.
   */
  private final CoreSymbolStyle mCoreSymbolStyle;
  /**
   * Holds load state and listeners; every Loadable method forwards to it.
   */
  private final LoadableHelper mLoadableInner;
  /**
   * One handler per style, used for each request the core raises during loading.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();

  /**
   * Set by the portal constructor, or filled in by getPortal from the core style's portal.
   */
  private Portal mPortal;
  /**
   * Set only by the PortalItem constructor, createSymbolStyleFromUrl or setPortalItem; it is never
   * looked up from the core style.
   */
  private PortalItem mPortalItem;
  /**
   * Holds either a credential set directly or one copied from a portal on the first getCredential
   * call. Once non-null, it is no longer re-read from the portal.
   */
  private Credential mCredential;
  /**
   * Follows the same lazy rule as mCredential.
   */
  private RequestConfiguration mRequestConfiguration;

  protected SymbolStyle(CoreSymbolStyle coreSymbolStyle) {
    mCoreSymbolStyle = coreSymbolStyle;
    // this::sendRequest lets the helper send each core request back to this instance.
    mLoadableInner = new LoadableHelper(
        this,
        coreSymbolStyle,
        this::sendRequest
    );
  }

  public static SymbolStyle createFromInternal(CoreSymbolStyle coreSymbolStyle) {
    return coreSymbolStyle == null ? null : new SymbolStyle(coreSymbolStyle);
  }

  private static CoreSymbolStyle createCoreStyle(String styleName, Portal portal) {
    Preconditions.checkNotEmpty(styleName, "styleName");
    // A null portal is allowed and passed as a null core portal.
    return new CoreSymbolStyle(styleName, portal == null ? null : portal.getInternal());
  }

  private static CoreSymbolStyle createCoreStyleFromItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreSymbolStyle(portalItem.getInternal());
  }

  public static SymbolStyle createSymbolStyleFromUrl(String webStyleUrl) {
    Preconditions.checkNotEmpty(webStyleUrl, "webStyleUrl");
    // The core builds the style from the URL. Its portal item is then wrapped and stored, so
    // getPortalItem, getCredential and getRequestConfiguration can use it.
    SymbolStyle symbolStyle = CoreConverter.toSymbolStyle(CoreSymbolStyle.createFromWebStyleUrl(webStyleUrl));
    symbolStyle.setPortalItem(PortalItem.createFromInternal(symbolStyle.getInternal().getPortalItem()));
    return symbolStyle;
  }

  /**
   * Creates a new SymbolStyle from the predefined symbol style name or the path to a style file.
   *
   * @param styleName is the predefined name or file path of the SymbolStyle
   */
  public SymbolStyle(String styleName) {
    // No portal or portal item is recorded here. Credential and configuration therefore stay null
    // unless set directly or unless the core style reports a portal.
    this(new CoreSymbolStyle(styleName));
  }

  /**
   * Creates a new SymbolStyle using the specified PortalItem.
   *
   * @param portalItem is the portalitem from a server
   */
  public SymbolStyle(PortalItem portalItem) {
    this(createCoreStyleFromItem(portalItem));
    // The portal item is kept so credential and configuration can later be taken from its portal.
    mPortalItem = portalItem;
  }

  /**
   * Creates a new instance of the specified predefined symbol style name or the path to a style file, using the
   * given portal.
   */
  public SymbolStyle(String styleName, Portal portal) {
    this(createCoreStyle(styleName, portal));
    mPortal = portal;
  }

  private void sendRequest(CoreRequest request) {
    // Called by the loadable helper for each request the core raises during loading.
    mRequestHandler.handleRequest(request, this);
  }

  /**
   * Adds a done loading listener to this object. The listener is notified when the object has finished loading.
   * 
   * @param listener listener to be added
   */
  @Override public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  /**
   * Adds a listener to be notified when the load status changes.
   * 
   * @param listener listener to add
   */
  @Override public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Cancels an in-progress {@link #loadAsync()} or {@link #retryLoadAsync()} operation.
   */
  @Override public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Gets the credential used to authenticate this remote resource, if available. If none was set, it is taken from
   * the Portal or the PortalItem's Portal.
   */
  @Override public Credential getCredential() {
    // Resolution order is the stored credential, then getPortal (which may come from the core
    // style), then the portal item's portal. The result is cached, so a later change to the
    // portal's credential is not picked up here.
    if (mCredential == null) {
      if (getPortal() != null) {
        mCredential = getPortal().getCredential();
      } else if (getPortalItem() != null) {
        mCredential = getPortalItem().getPortal().getCredential();
      }
    }

    return mCredential;
  }

  /**
   * Creates default search parameters for searching this style.
   * 
   * @return the symbol style search parameters
   */
  public ListenableFuture<SymbolStyleSearchParameters> getDefaultSearchParametersAsync() {
    CoreTask symbolStyleCoreTask = mCoreSymbolStyle.getDefaultSearchParameters();
    return new CoreTaskFuture<SymbolStyleSearchParameters>(symbolStyleCoreTask) {
      @Override protected SymbolStyleSearchParameters convertResult(CoreElement mapResult) {
        // Wraps the core search parameters from the result element as a Java object.
        return SymbolStyleSearchParameters.createFromInternal(mapResult.getSymbolStyleSearchParameters());
      }
    };
  }

  public CoreSymbolStyle getInternal() {
    return mCoreSymbolStyle;
  }

  /**
   * Gets the error which occurred during loading when the load status is failed to load.
   */
  @Override public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * Gets the load status of this object.
   */
  @Override public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Gets the Portal to which this symbol style belongs.
   */
  public Portal getPortal() {
    // Converts the core portal the first time it is needed. While the result is null, the
    // conversion is repeated on each call.
    if (mPortal == null) {
      mPortal = CoreConverter.toPortal(mCoreSymbolStyle.getPortal());
    }

    return mPortal;
  }

  /**
   * Gets the PortalItem from which this symbol style was created.
   */
  public PortalItem getPortalItem() {
    return mPortalItem;
  }

  /**
   * Gets the configuration for interactions with remote resources. The configuration is inherited from Portal, if
   * available, or assigned from one set directly to this resource.
   */
  @Override public RequestConfiguration getRequestConfiguration() {
    // Uses the same order and caching as getCredential, but for the request configuration.
    if (mRequestConfiguration == null) {
      if (getPortal() != null) {
        mRequestConfiguration = getPortal().getRequestConfiguration();
      } else if (getPortalItem() != null) {
        mRequestConfiguration = getPortalItem().getPortal().getRequestConfiguration();
      }
    }

    return mRequestConfiguration;
  }

  /**
   * Gets the style location.
   */
  public String getStyleLocation() {
    return mCoreSymbolStyle.getStyleLocation();
  }

  /**
   * Gets the style name.
   */
  public String getStyleName() {
    return mCoreSymbolStyle.getStyleName();
  }

  /**
   * Creates a symbol from this style for the given keys.
   * 
   * @param keys Symbol style keys
   */
  public ListenableFuture<Symbol> getSymbolAsync(List<String> keys) {
    Preconditions.checkNotNull(keys, "keys");
    // The keys are converted to a String array in list order before the core task is created.
    CoreTask symbolFromCoreSymbolStyleTask = mCoreSymbolStyle.getSymbol(ArrayConverter.toArray(
        keys, String.class));

    return new CoreTaskFuture<Symbol>(symbolFromCoreSymbolStyleTask) {
      @Override protected Symbol convertResult(CoreElement mapResult) {
        return CoreConverter.toSymbol(mapResult.getSymbol());
      }
    };
  }


  /**
   * Gets the URI for the resource's definition.
   */
  @Override public String getUri() {
    return mCoreSymbolStyle.getUri();
  }

  /**
   * Loads this object asynchronously. After calling, continue to check the {@link #getLoadStatus LoadStatus} to monitor
   * the status of the object until it finishes loading, whether successfully or not.
   */
  @Override public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Removes a done loading listener from this object.
   * 
   * @param listener listener to be removed
   * @return false if given listener not found, true otherwise
   */
  @Override public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);

  }

  /**
   * Removes the specified load status changed listener.
   * 
   * @param listener the listener to be removed
   * @return boolean Returns false if the specified listener wasn't found.
   */
  @Override public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);

  }

  /**
   * Attempts to resolve an error that caused a previous failed load (i.e. a visit to {@link #getLoadStatus()} returned
   * LoadStatus.FAILED_TO_LOAD).
   */
  @Override public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Searches the style with the specified style symbol search parameters.
   * 
   * @param styleSymbolSearchParameters symbol style search parameters that describe the symbols to retrieve
   * @return list of symbol style search results
   */
  public ListenableFuture<List<SymbolStyleSearchResult>> searchSymbolsAsync(
      SymbolStyleSearchParameters styleSymbolSearchParameters) {
    // Null parameters are rejected before any core task is created.
    Preconditions.checkNotNull(styleSymbolSearchParameters, "styleSymbolSearchParameters");
    CoreTask styleSearchCoreTask = mCoreSymbolStyle.searchSymbols(
        styleSymbolSearchParameters.getInternal());

    return new CoreTaskFuture<List<SymbolStyleSearchResult>>(styleSearchCoreTask) {
      @Override protected List<SymbolStyleSearchResult> convertResult(CoreElement mapResult) {
        // IdListParser turns the core array into the list of search results.
        return IdListParser.toList(mapResult.getArray());
      }
    };
  }

  /**
   * Sets the credential used to authenticate this remote resource.
   */
  @Override public void setCredential(Credential credential) {
    // Replaces the stored value. Setting null lets the next getCredential resolve it from the
    // portal again.
    mCredential = credential;
  }

  /**
   * Sets the PortalItem from which this symbol style was created.
   */
  protected void setPortalItem(PortalItem portalItem) {
    // Null is rejected, so once a portal item is stored it cannot be cleared through this method.
    Preconditions.checkNotNull(portalItem, "portalItem");
    mPortalItem = portalItem;
  }

  /**
   * Sets the configuration for interactions with remote resources.
   */
  @Override public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    // Setting null lets the next getRequestConfiguration resolve it from the portal again.
    mRequestConfiguration = requestConfiguration;
  }
}
