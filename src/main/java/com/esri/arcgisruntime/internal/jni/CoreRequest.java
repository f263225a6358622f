/*
 * Wraps a native request so Java code can read what is to be fetched and hand back the answer.
 * fromTypedHandle asks native code for the request's type and builds the matching subclass
 * wrapper. Callers then read the URI, HTTP operation, parameters, body, attachments and
 * destination, and reply with handleResponse or handleCachedResponse. A cancel listener can be
 * registered: native code calls onCancelRequest, which forwards to the listener if it is still
 * reachable. release, destroy and the finalizer all lead to dispose, which unregisters the cancel
 * callback before freeing the native request.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreRequest implements com.esri.arcgisruntime.internal.jni.TextProperty, HasInstanceId {
  protected long handle;
  /**
   * Filled in by the first getInstanceId call. It is volatile so other threads see the cached
   * value.
   */
  private volatile Long mInstanceId;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreRequest() {
  }

  /**
   * Builds a plain CoreRequest around newHandle without checking its type, while fromTypedHandle
   * picks a subclass. A zero handle gives null.
   */
  public static CoreRequest fromHandle(long newHandle) {
    if (newHandle != 0) {
      CoreRequest result = new CoreRequest();
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = newHandle;
      return result;
    }
    return null;
  }

  // Creates the wrapper subclass that matches the native object type of the handle.
  public static CoreRequest fromTypedHandle(long newHandle) {
    if (newHandle != 0) {
      CoreRequest result;
      // The native type code decides which wrapper is built. For example, a handle whose type maps
      // to TILEREQUEST becomes a CoreTileRequest.
      RequestType objectType = RequestType.fromValue(nativeGetObjectType(newHandle));
      switch(objectType) {
        case FILEREQUEST:
          result = CoreFileRequest.fromHandle3(newHandle);
          break;
        case IMAGEREQUEST:
          result = ImageRequest.createFromHandle(newHandle);
          break;
        case JOBREQUEST:
          result = JobRequest.createFromHandle(newHandle);
          break;
        case LOADREQUEST:
          result = LoadRequest.createFromHandle(newHandle);
          break;
        case RASTERREQUEST:
          result = CoreRasterRequest.createFromHandle(newHandle);
          break;
        case SCENEREQUEST:
          result = SceneRequest.createFromHandle(newHandle);
          break;
        case SERVICEREQUEST:
          result = ServiceRequest.createFromHandle(newHandle);
          break;
        case TILEREQUEST:
          result = CoreTileRequest.createFromHandle(newHandle);
          break;
        default:
          // Any type not listed above fails here instead of being wrapped as the base class.
          throw new UnsupportedOperationException("Unable to create Java wrapper for handle of type: " + objectType.toString());
      }
      return result;
    }
    return null;
  }

  protected static native void nativeDestroy(long handle);

  private static native void nativeDestroyRequestCancelRequestCallback(long handle, long callbackHandle);

  private static native byte[] nativeGetAPIKey(long handle);

  private static native long nativeGetAttachments(long handle);

  private static native long nativeGetBody(long handle);

  private static native boolean nativeGetCanceled(long handle);

  private static native byte[] nativeGetContentType(long handle);

  private static native byte[] nativeGetDestination(long handle);

  private static native byte[] nativeGetEtag(long handle);

  private static native int nativeGetHTTPOperation(long handle);

  private static native long nativeGetInstanceId(long handle);

  private static native boolean nativeGetIsDataAlreadyCached(long handle);

  private static native int nativeGetObjectType(long handle);

  private static native long nativeGetParameters(long handle);

  private static native byte[] nativeGetURI(long handle);

  private static native void nativeHandleCachedResponse(long handle);

  private static native void nativeHandleResponse(long handle, byte[] responseBody, String contentType, Throwable throwable);

  private static native void nativeSetAPIKey(long handle, String newVal);

  private static native long nativeSetCancelRequestCallback(long handle, Object listener);

  @Override
  public Long getInstanceId() {
    // Two threads may both see null and both query native code; the last write wins. Later calls
    // skip the native call.
    if (mInstanceId == null) {
      mInstanceId = new Long(nativeGetInstanceId(getHandle()));
    }
    return mInstanceId;
  }

  public CoreArray getAttachments() {
    CoreArray result = CoreArray.fromHandleOfType(nativeGetAttachments(getHandle()));
    return result;
  }

  public CoreByteArray getBody() {
    CoreByteArray result = CoreByteArray.fromHandle(nativeGetBody(getHandle()));
    return result;
  }

  public boolean isCanceled() {
    boolean result = nativeGetCanceled(getHandle());
    return result;
  }

  public String getContentType() {
    byte[] nativeResult = nativeGetContentType(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  /**
   * The TextProperty name of a request is its API key: getName reads it and setName writes it.
   */
  @Override
  public String getName() {
    byte[] nativeResult = nativeGetAPIKey(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public String getEtag() {
    byte[] nativeResult = nativeGetEtag(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public HttpOperation getHttpOperation() {
    HttpOperation result = HttpOperation.fromValue(nativeGetHTTPOperation(getHandle()));
    return result;
  }

  public long getHandle() {
    return handle;
  }

  public boolean isDataAlreadyCached() {
    boolean result = nativeGetIsDataAlreadyCached(getHandle());
    return result;
  }

  public RequestType getObjectType() {
    RequestType result = RequestType.fromValue(nativeGetObjectType(getHandle()));
    return result;
  }

  public CoreDictionary getParameters() {
    CoreDictionary result = CoreDictionary.fromHandle(nativeGetParameters(getHandle()));
    return result;
  }

  public String getUri() {
    byte[] nativeResult = nativeGetURI(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  /**
   * Where the response goes (a file path for downloads); empty or null for a response kept in memory.
   */
  public String getDestination() {
    byte[] nativeResult = nativeGetDestination(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  /**
   * Releases the native request once it has been answered.
   */
  public void release() {
    dispose();
  }

  public void handleCachedResponse() {
    nativeHandleCachedResponse(getHandle());
  }

  @Override
  public void setName(String newVal) {
    nativeSetAPIKey(getHandle(), newVal);
  }

  public void handleResponse(byte[] responseBody, String contentType, Throwable throwable) {
    // Passes the response bytes, their content type and any failure to native code in a single
    // call.
    nativeHandleResponse(getHandle(), responseBody, contentType, throwable);
  }

  /**
   * Nonzero while a native cancel callback is registered for this request.
   * clearCancelRequestCallback checks it to tell whether there is one to remove.
   */
  private long mCancelRequestCallbackHandle;

  /**
   * Held weakly so registering a listener does not keep it alive. If the listener has been
   * collected, cancellation reaches no one.
   */
  private WeakReference<Releasable> mCancelRequestCallbackListener;

  private void clearCancelRequestCallback() {
    if (mCancelRequestCallbackHandle != 0) {
      // Needs the request handle to still be valid, which is why dispose unregisters before
      // nativeDestroy.
      nativeDestroyRequestCancelRequestCallback(getHandle(), mCancelRequestCallbackHandle);
      mCancelRequestCallbackHandle = 0;
      mCancelRequestCallbackListener = null;
    }
  }

  public void setCancelRequestCallback(final Releasable listener) {
    // Removes any earlier registration first, so at most one callback is registered at a time.
    // Passing null only clears it.
    clearCancelRequestCallback();
    if (listener != null) {
      mCancelRequestCallbackListener = new WeakReference<com.esri.arcgisruntime.internal.jni.Releasable>(listener);
      // This wrapper, not the listener, is handed to native code, which calls onCancelRequest on
      // it.
      mCancelRequestCallbackHandle = nativeSetCancelRequestCallback(getHandle(), this);
    }
  }

  // Invoked from native code when the request is canceled.
  protected void onCancelRequest() {
    // Copying the field to a local means a concurrent clear cannot turn it null between the check
    // and get.
    WeakReference<Releasable> listenerReference = mCancelRequestCallbackListener;
    Releasable listener = listenerReference != null ? listenerReference.get() : null;
    if (listener != null) {
      listener.release();
    }
  }

  private void unregisterCancelCallback() {
    clearCancelRequestCallback();
  }

  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      // Runs before nativeDestroy because removing the callback needs the live request handle.
      unregisterCancelCallback();
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      // Zeroing the handle means accessors called after disposal pass zero rather than a freed
      // pointer.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      // The exception is printed rather than rethrown, and super.finalize still runs in the
      // finally block.
      System.err.println("Error - exception thrown in finalizer of CoreRequest.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Public way to free the native request now instead of waiting for finalization. It does the
   * same as release, and repeated calls do nothing.
   */
  public void destroy() {
    dispose();
  }

}
