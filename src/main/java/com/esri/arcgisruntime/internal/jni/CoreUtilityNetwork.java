/*
 * Wraps a native utility network and forwards loading, element creation, association queries,
 * tracing and feature fetching to native code by handle, wrapping the results as CoreTask or typed
 * wrappers. Load events reach Java through three native callbacks, which call onDoneLoading,
 * onLoadStatusChanged and onRequestRequired on this object. Each callback keeps one weakly held
 * listener plus the native callback handle needed to unregister it. dispose tears down those
 * callbacks before destroying the network itself, because unregistering needs the still-valid
 * handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility network object through its handle.
 */
public class CoreUtilityNetwork implements Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer owned by this wrapper; set by createFromHandle or the portal item constructor,
   * and reset to 0 by dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNetwork createFromHandle(long handle) {
    CoreUtilityNetwork instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNetwork();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      // Must run before nativeDestroy and before handle is reset, because each callback teardown
      // passes the current handle to native code.
      destroyCallbacks();
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreUtilityNetwork.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Held weakly, so a listener with no other strong reference can be collected. Events after that
   * are not delivered: done-loading errors are disposed and requests destroyed. The native
   * callback stays registered until it is replaced or the network is disposed.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * Native callback handle returned by nativeSetDoneLoadingCallback; 0 means none is registered,
   * which the destroy method tests before unregistering.
   */
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      // Both fields are cleared after unregistering, so a second call, or dispose, skips the
      // native call.
      nativeDestroyUtilityNetworkDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   */
  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener) {
    destroyDoneLoadingCallback();
    if (listener != null) {
      mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
      // The listener field is set before registering, so a callback that fires at once already
      // finds it. Passing this makes native code call onDoneLoading on this wrapper.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    CoreError coreError = CoreError.fromHandle(nativeError);
    // get() returns null once the weakly held listener is collected, which sends the event to the
    // dispose branch exactly as if no listener were registered.
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyUtilityNetworkLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   */
  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    destroyLoadStatusChangedCallback();
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusListener>(listener);
      // As with done-loading, registration returns a handle that destroyLoadStatusChangedCallback
      // needs later.
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  /**
   * Called from native code.
   */
  protected void onLoadStatusChanged(int status) {
    // A status that arrives after the listener was removed or collected is ignored; there is
    // nothing to release because it is a plain int.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyUtilityNetworkRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    // Replaces any earlier listener, and null only unregisters, the same as the other two listener
    // setters.
    destroyRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  /**
   * Called from native code. Without a live listener the request is released here.
   */
  protected void onRequestRequired(long nativeRequest) {
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      // A live listener receives the wrapped request, and this method then does not destroy it.
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // Uses getHandle, so after dispose these load calls pass 0 to native code.
    nativeCancelLoad(getHandle());
  }

  @Override
  public void load() {
    nativeLoad(getHandle());
  }

  @Override
  public void retryLoad() {
    nativeRetryLoad(getHandle());
  }

  @Override
  public CoreError getLoadError() {
    // Builds a fresh CoreError wrapper from the native handle on each call.
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  protected CoreUtilityNetwork() {
  }

  public CoreUtilityElement createElement(CoreArcGISFeature feature) {
    // Null arguments reach native code as handle 0, and Java checks nothing. The returned handle
    // goes through CoreUtilityElement.createFromHandle.
    return CoreUtilityElement.createFromHandle(nativeCreateElementWithFeature(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  public CoreUtilityElement createElement(CoreArcGISFeature feature, CoreUtilityTerminal terminal) {
    // Same mapping as above, with the terminal also sent as 0 when it is null.
    return CoreUtilityElement.createFromHandle(nativeCreateElementWithFeatureAndTerminal(getHandle(), feature != null ? feature.getHandle() : 0, terminal != null ? terminal.getHandle() : 0));
  }

  public CoreUtilityElement createElement(CoreUtilityAssetType assetType, CoreGUID globalId) {
    // Builds the element from an asset type and a global id instead of a feature; either may be
    // null and then becomes 0.
    return CoreUtilityElement.createFromHandle(nativeCreateElementWithAssetType(getHandle(), assetType != null ? assetType.getHandle() : 0, globalId != null ? globalId.getHandle() : 0));
  }

  public CoreUtilityElement createElement(CoreUtilityAssetType assetType, CoreGUID globalId, CoreUtilityTerminal terminal) {
    return CoreUtilityElement.createFromHandle(nativeCreateElementWithAssetTypeAndTerminal(getHandle(), assetType != null ? assetType.getHandle() : 0, globalId != null ? globalId.getHandle() : 0, terminal != null ? terminal.getHandle() : 0));
  }

  public CoreTask getAssociationsAsync(CoreEnvelope extent) {
    // Starts native work and returns it wrapped by CoreTask.wrap; results are read from that task,
    // not returned here.
    return CoreTask.wrap(nativeGetAssociationsWithExtentAsync(getHandle(), extent != null ? extent.getHandle() : 0));
  }

  public CoreTask getAssociationsAsync(CoreEnvelope extent, CoreUtilityAssociationType type) {
    // Unlike extent, type is dereferenced directly, so a null type throws NullPointerException
    // before any native call.
    return CoreTask.wrap(nativeGetAssociationsWithExtentAndTypeAsync(getHandle(), extent != null ? extent.getHandle() : 0, type.getValue()));
  }

  public CoreTask getAssociationsAsync(CoreUtilityElement element) {
    return CoreTask.wrap(nativeGetAssociationsWithElementAsync(getHandle(), element != null ? element.getHandle() : 0));
  }

  public CoreTask getAssociationsAsync(CoreUtilityElement element, CoreUtilityAssociationType type) {
    // The element overloads follow the same rule: a null element becomes 0, while a null type
    // throws.
    return CoreTask.wrap(nativeGetAssociationsWithElementAndTypeAsync(getHandle(), element != null ? element.getHandle() : 0, type.getValue()));
  }

  public CoreTask traceAsync(CoreUtilityTraceParameters traceParameters) {
    // The trace runs asynchronously; traceParameters becomes handle 0 when it is null.
    return CoreTask.wrap(nativeTraceAsync(getHandle(), traceParameters != null ? traceParameters.getHandle() : 0));
  }

  public CoreTask fetchFeaturesForElementsAsync(CoreVector elements) {
    // elements is passed as one vector handle, not element by element.
    return CoreTask.wrap(nativeFetchFeaturesForElementsAsync(getHandle(), elements != null ? elements.getHandle() : 0));
  }

  public CoreUtilityNetworkDefinition getDefinition() {
    // Each getter call builds a new wrapper around the handle that native code returns.
    return CoreUtilityNetworkDefinition.fromPointer(nativeGetDefinition(getHandle()));
  }

  public CoreGeodatabase getGeodatabase() {
    return CoreGeodatabase.createFromHandle(nativeGetGeodatabase(getHandle()));
  }

  public String getName() {
    // The string comes straight back from native code with no conversion here.
    return nativeGetName(getHandle());
  }

  public CoreServiceGeodatabase getServiceGeodatabase() {
    return CoreServiceGeodatabase.fromPointer(nativeGetServiceGeodatabase(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  /**
   * Public constructor that creates a new native network from a portal item URI. The wrapper owns
   * the returned handle, and the listener fields start empty.
   */
  public CoreUtilityNetwork(String portalItemUri) {
    handle = nativeCreateWithPortalItemUri(portalItemUri);
  }

  public CoreTask queryNamedTraceConfigurations(CoreUtilityNamedTraceConfigurationQueryParameters queryParameters) {
    // Named trace configurations are queried asynchronously; the query parameters handle is
    // passed, or 0 for null.
    return CoreTask.wrap(nativeQueryNamedTraceConfigurations(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0));
  }

  /**
   * Each set call returns a native callback handle, which is kept in the matching field. Each
   * destroy call takes the network handle together with that callback handle.
   */
  private static native void nativeDestroyUtilityNetworkDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyUtilityNetworkLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyUtilityNetworkRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreateElementWithFeature(long handle, long feature);
  private static native long nativeCreateElementWithFeatureAndTerminal(long handle, long feature, long terminal);
  private static native long nativeCreateElementWithAssetType(long handle, long assetType, long globalId);
  private static native long nativeCreateElementWithAssetTypeAndTerminal(long handle, long assetType, long globalId, long terminal);
  private static native long nativeGetAssociationsWithExtentAsync(long handle, long extent);
  private static native long nativeGetAssociationsWithExtentAndTypeAsync(long handle, long extent, int type);
  private static native long nativeGetAssociationsWithElementAsync(long handle, long element);
  private static native long nativeGetAssociationsWithElementAndTypeAsync(long handle, long element, int type);
  private static native long nativeTraceAsync(long handle, long traceParameters);
  private static native long nativeFetchFeaturesForElementsAsync(long handle, long elements);
  private static native long nativeGetDefinition(long handle);
  private static native long nativeGetGeodatabase(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetServiceGeodatabase(long handle);
  private static native String nativeGetUri(long handle);
  private static native long nativeCreateWithPortalItemUri(String portalItemUri);
  private static native long nativeQueryNamedTraceConfigurations(long handle, long queryParameters);
}
