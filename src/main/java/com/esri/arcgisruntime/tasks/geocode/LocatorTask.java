package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.impl.util.ArrayConverter;






import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreLocatorTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.z7;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;
import java.util.Map;

/**
 * A task which provides capabilities to perform forward geocoding and reverse geocoding. Provides capabilities to get
 * search suggestions as well as information about the locator.
 */
public final class LocatorTask implements Loadable, RemoteResource, ApiKeyResource {

  /**
   * Loading is delegated entirely to this helper, and every Loadable method below forwards to it.
   */
  private final LoadableHelper mLoadableInner;
  private final CoreLocatorTask mCoreLocatorTask;

  /**
   * Built over the same core task as mLoadableInner; the API key getter and setter forward to it.
   */
  private final com.esri.arcgisruntime.a.b.a mApiKeyResourceImpl;

  /**
   * The credential and request configuration are held only on this object. The getters return
   * whatever was last set, or null if nothing was set.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Filled once, after the task has loaded; see getLocatorInfo.
   */
  private LocatorInfo mLocatorInfo;

  /**
   * Declared before mCoreRequestRequiredCallbackListener, so it is assigned first. Field
   * initializers run in order, before the constructor body.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();

  /**
   * Assigned in a field initializer, so it is already non-null when the constructor passes it to
   * mLoadableInner.
   */
  private final z7 mCoreRequestRequiredCallbackListener = this::handleCoreRequest;

  private void handleCoreRequest(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Both helpers are built over the same core object that is stored here.
   */
  private LocatorTask(CoreLocatorTask coreLocatorTask) {
    mCoreLocatorTask = coreLocatorTask;
    mLoadableInner = new LoadableHelper(this, coreLocatorTask, mCoreRequestRequiredCallbackListener);
    mApiKeyResourceImpl = new com.esri.arcgisruntime.a.b.a(coreLocatorTask);
  }

  /**
   * Static because it runs as an argument to this(...), where instance members cannot yet be used.
   */
  private static CoreLocatorTask createCoreLocatorTask(String uri) {
    Preconditions.checkNotEmpty(uri, "uri");
    return new CoreLocatorTask(uri);
  }

  /**
   * Constructs a LocatorTask with the given locator URL string.
   *
   * @param locatorUrlString the locator url
   */
  public LocatorTask(String locatorUrlString) {
    this(createCoreLocatorTask(locatorUrlString));
  }

  /**
   * Wraps an existing core task; null gives null. Each wrapper gets its own request handler and
   * loading helper.
   */
  public static LocatorTask createFromInternal(CoreLocatorTask coreLocatorTask) {
    if (coreLocatorTask != null) {
      return new LocatorTask(coreLocatorTask);
    }
    return null;
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Returns a list of GeocodeResult objects for the input search text.
   *
   * @param searchText the text string to search for in the geocoding operation
   * @return a list of geocode result objects
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText) {
    Preconditions.checkNotEmpty(searchText, "searchText");
    // The core call runs here, while the future is being constructed, not when its result is first
    // read.
    return new CoreTaskFuture<List<GeocodeResult>>(mCoreLocatorTask.b(searchText)) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Returns a list of GeocodeResult objects for the input search text, using the given geocode parameters.
   *
   * @param searchText the text string to search for in the geocoding operation
   * @param geocodeParameters the geocode parameters the geocoding operation
   * @return a list of geocode result objects
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText, GeocodeParameters geocodeParameters) {
    Preconditions.checkNotNull(searchText, "searchText");
    Preconditions.checkNotNull(geocodeParameters, "parameters");
    // The parameters are passed as their core object; nothing here copies them.
    return new CoreTaskFuture<List<GeocodeResult>>(
        mCoreLocatorTask.a(searchText, geocodeParameters.getInternal())) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Returns a list of GeocodeResult objects for the input field values.
   *
   * @param searchValues a dictionary of search values keyed on the field name
   * @return a list of geocode result objects
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(Map<String, String> searchValues) {
    Preconditions.checkNotEmpty(searchValues, "searchValues");
    // The map is converted with String keys and String values, matching the Map<String, String>
    // parameter.
    CoreDictionary coreDictionary = ArrayConverter.toCoreDictionary(searchValues, String.class, String.class);
    return new CoreTaskFuture<List<GeocodeResult>>(mCoreLocatorTask.a(coreDictionary)) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Returns a list of GeocodeResult objects for the input field values.
   *
   * @param searchValues a dictionary of search values keyed on the field name
   * @param geocodeParameters the geocode parameters the geocoding operation
   * @return a list of geocode result objects
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(Map<String, String> searchValues, GeocodeParameters geocodeParameters) {
    Preconditions.checkNotEmpty(searchValues, "searchValues");
    Preconditions.checkNotNull(geocodeParameters, "parameters");
    CoreDictionary coreDictionary = ArrayConverter.toCoreDictionary(searchValues, String.class, String.class);
    return new CoreTaskFuture<List<GeocodeResult>>(
        mCoreLocatorTask.a(coreDictionary, geocodeParameters.getInternal())) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Gets geocode results for the input suggest result object.
   *
   * @param suggestResult suggest result object
   * @return geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestResult) {
    Preconditions.checkNotNull(suggestResult, "suggestResult");
    return new CoreTaskFuture<List<GeocodeResult>>(mCoreLocatorTask.a(suggestResult.getInternal())) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Gets geocode results for the input suggest result object, using the given geocode parameters.
   *
   * @param suggestResult suggest result object
   * @param geocodeParameters the geocode parameters the geocoding operation
   * @return geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestResult, GeocodeParameters geocodeParameters) {
    Preconditions.checkNotNull(suggestResult, "suggestResult");
    Preconditions.checkNotNull(geocodeParameters, "parameters");
    return new CoreTaskFuture<List<GeocodeResult>>(
        mCoreLocatorTask.a(suggestResult.getInternal(), geocodeParameters.getInternal())) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Get the api key from the API key resource.
   *
   * @return api key
   */
  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  /**
   * Get the credential.
   *
   * @return credential
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Returns this locator task's internal core locator task.
   *
   * @return internal core locator task
   */
  public CoreLocatorTask getInternal() {
    return mCoreLocatorTask;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Returns a {@link LocatorInfo} instance, or null while the task is not loaded.
   *
   * @return LocatorInfo
   */
  public LocatorInfo getLocatorInfo() {
    // Returns null until the task is loaded, and caches nothing in that case, so an early call
    // does not block a later one from getting the loaded value. Once cached, the info is never
    // refreshed, even if loading is retried.
    if (mLocatorInfo == null && getLoadStatus() == LoadStatus.LOADED) {
      mLocatorInfo = CoreConverter.convert(mCoreLocatorTask.i());
    }
    return mLocatorInfo;
  }

  /**
   * Get the request configuration.
   *
   * @return request configuration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Get the locator URL string.
   *
   * @return the locator url
   */
  @Override
  public String getUri() {
    // The URI is read from the core each time; it is not stored on this object.
    return mCoreLocatorTask.k();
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
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Returns an address for the given location, using the default parameters.
   *
   * @param location the coordinates of the location to be reverse geocoded
   * @return reverse geocode results
   */
  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location) {
    Preconditions.checkNotNull(location, "location");
    return new CoreTaskFuture<List<GeocodeResult>>(
        mCoreLocatorTask.a(location.getInternal())) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Returns an address for the given location, using the given reverse geocode parameters.
   *
   * @param location the coordinates of the location to be reverse geocoded
   * @param reverseGeocodeParameters the reverse geocode parameters under which results are sought
   * @return reverse geocode results
   */
  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location,
                                                                   ReverseGeocodeParameters reverseGeocodeParameters) {
    Preconditions.checkNotNull(location, "location");
    // The error name is "parameters", not the argument's own name, just as in the geocode and
    // suggest overloads.
    Preconditions.checkNotNull(reverseGeocodeParameters, "parameters");
    return new CoreTaskFuture<List<GeocodeResult>>(
        mCoreLocatorTask.a(location.getInternal(), reverseGeocodeParameters.getInternal())) {
      @Override
      protected List<GeocodeResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Set an API Key for this resource.
   *
   * @param apiKey an API Key string
   */
  @Override
  public void setApiKey(String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);
  }

  /**
   * Set the credential.
   *
   * @param credential credential
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Set the request configuration.
   *
   * @param config request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration config) {
    mRequestConfiguration = config;
  }

  /**
   * Asynchronously returns search suggestions for the input search text. A suggestion result can be used as input to
   * either {@link #geocodeAsync(SuggestResult)} or {@link #geocodeAsync(SuggestResult, GeocodeParameters)}
   * to get the location of the suggested candidate.
   *
   * @param searchText the text string for which suggestions should be retrieved
   * @return suggest results
   */
  public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText) {
    Preconditions.checkNotEmpty(searchText, "searchText");
    return new CoreTaskFuture<List<SuggestResult>>(
        mCoreLocatorTask.c(searchText)) {
      @Override
      protected List<SuggestResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

  /**
   * Asynchronously returns search suggestions for the input search text and suggest parameters. A suggestion result
   * can be used as input to either {@link #geocodeAsync(SuggestResult)} or
   * {@link #geocodeAsync(SuggestResult, GeocodeParameters)} to get the location of the suggested candidate.
   *
   * @param searchText the text string for which suggestions should be retrieved
   * @param suggestParameters the suggest parameters under which results are sought
   * @return suggest results
   */
  public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText, SuggestParameters suggestParameters) {
    Preconditions.checkNotEmpty(searchText, "searchText");
    Preconditions.checkNotNull(suggestParameters, "parameters");
    return new CoreTaskFuture<List<SuggestResult>>(
        mCoreLocatorTask.a(searchText, suggestParameters.getInternal())) {
      @Override
      protected List<SuggestResult> convertResult(CoreElement coreElement) {
        return i0
            .a(coreElement.j());
      }
    };
  }

}
