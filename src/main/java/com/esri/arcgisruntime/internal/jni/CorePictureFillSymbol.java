/*
 * Wraps a native picture fill symbol that can be built from an image or a URL string, and exposes
 * its angle, size, scale, opacity, image and URL through static native calls on the inherited
 * handle. It also implements the loading contract. load, retryLoad and cancelLoad are forwarded to
 * native code. Three callback slots (done loading, load status changed, request required) each
 * pair a native registration handle with a weakly held listener. Registering passes this object to
 * native code. The on... methods turn raw handles and ints back into wrapper objects before
 * handing them to whichever listener is still reachable. Finalization releases every registered
 * callback once, then defers to the superclass.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePictureFillSymbol extends CoreFillSymbol implements Task2 {

  /**
   * Nonzero only while a done-loading callback is registered natively; the release method tests it
   * to decide whether anything must be destroyed.
   */
  private long mDoneLoadingCallbackHandle;
  /**
   * Held weakly, so the caller must keep its own strong reference. Once the listener is collected,
   * events are no longer delivered to it.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mLoadStatusChangedCallbackHandle;
  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mRequestRequiredCallbackHandle;
  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  /**
   * Guards dispose so the callbacks are released at most once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  public CorePictureFillSymbol()  {
    handle = nativeCreate();
  }

  // Wraps an existing native object, replacing the one created by the default constructor.
  public static CorePictureFillSymbol fromPointer(long pointer)  {
    // A zero pointer gives null. The freshly made native symbol is freed through
    // CoreSymbol.nativeDestroy before the handle is overwritten, so it is not left behind.
    if (pointer != 0) {
      CorePictureFillSymbol instance = new CorePictureFillSymbol();
      if (instance.handle != 0) {
        CoreSymbol.nativeDestroy(instance.handle);
      }
      instance.handle = pointer;
      return instance;
    }
    return null;
  }


  /**
   * Each release step skips itself when its callback handle is zero, so with nothing registered
   * this makes no native calls.
   */
  private void releaseCallbacks() {
    releaseDoneLoadingCallback();
    releaseLoadStatusChangedCallback();
    releaseRequestRequiredCallback();
  }

  private void releaseDoneLoadingCallback() {
    // Both the symbol handle and the callback handle go to native code. The fields are then
    // cleared, so a second call finds zero and returns.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyPictureFillSymbolDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
  }

  private void releaseLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyPictureFillSymbolLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
  }

  private void releaseRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyPictureFillSymbolRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  private native static void nativeDestroyPictureFillSymbolDoneLoadingCallback(long handle, long callbackHandle);

  private native static void nativeDestroyPictureFillSymbolLoadStatusChangedCallback(long handle, long callbackHandle);

  private native static void nativeDestroyPictureFillSymbolRequestRequiredCallback(long handle, long callbackHandle);

  private native static long nativeSetDoneLoadingCallback(long handle, Object tmpCallback);

  private native static long nativeSetLoadStatusChangedCallback(long handle, Object tmpCallback);

  private native static long nativeSetRequestRequiredCallback(long handle, Object tmpCallback);

  private native static void nativeCancelLoad(long handle);

  private native static long nativeCreate();

  private native static long nativeCreateWithImage(long image);

  private native static long nativeCreateWithURL(String url);

  private native static double nativeGetAngle(long handle);

  private native static float nativeGetHeight(long handle);

  private native static long nativeGetImage(long handle);

  private native static long nativeGetLoadError(long handle);

  private native static int nativeGetLoadStatus(long handle);

  private native static float nativeGetOpacity(long handle);

  private native static double nativeGetScaleX(long handle);

  private native static double nativeGetScaleY(long handle);

  private native static byte[] nativeGetURL(long handle);

  private native static float nativeGetWidth(long handle);

  private native static void nativeLoad(long handle);

  private native static void nativeRetryLoad(long handle);

  private native static void nativeSetAngle(long handle, double angle);

  private native static void nativeSetHeight(long handle, float height);

  private native static void nativeSetOpacity(long handle, float opacity);

  private native static void nativeSetScaleX(long handle, double scaleX);

  private native static void nativeSetScaleY(long handle, double scaleY);

  private native static void nativeSetWidth(long handle, float width);

  public double getAngle()  {
    double rawValue = nativeGetAngle(getHandle());

    return rawValue;
  }

  public float getHeight()  {
    float rawValue = nativeGetHeight(getHandle());

    return rawValue;
  }

  /**
   * Each call wraps the returned native handle in a new CoreImage through createFromHandle.
   */
  public CoreImage getImage()  {
    long rawValue = nativeGetImage(getHandle());

    CoreImage instance = CoreImage.createFromHandle(rawValue);

    return instance;
  }

  public float getOpacity()  {
    float rawValue = nativeGetOpacity(getHandle());

    return rawValue;
  }

  public double getScaleX()  {
    double rawValue = nativeGetScaleX(getHandle());

    return rawValue;
  }

  public double getScaleY()  {
    double rawValue = nativeGetScaleY(getHandle());

    return rawValue;
  }

  /**
   * Null bytes from native code give a null URL. The bytes are decoded as UTF-8, which every Java
   * platform must support, so the catch is not expected to run.
   */
  public String getURL()  {
    byte[] rawValue = nativeGetURL(getHandle());

    String instance = null;
    if (rawValue != null) {
      try {
        instance = new String(rawValue, "UTF-8");
      } catch (final UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null,
            null, e);
      }
    }

    return instance;
  }

  public float getWidth()  {
    float rawValue = nativeGetWidth(getHandle());

    return rawValue;
  }

  public void setAngle(double angle) {
    nativeSetAngle(getHandle(), angle);
  }

  public void setHeight(float height) {
    nativeSetHeight(getHandle(), height);
  }

  public void setScaleY(double scaleY) {
    nativeSetScaleY(getHandle(), scaleY);
  }

  public void setWidth(float width) {
    nativeSetWidth(getHandle(), width);
  }

  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener)
  {
    // Any earlier done-loading registration is released first, so at most one listener is held,
    // and passing null just clears the current one.
    releaseDoneLoadingCallback();
    if (listener != null) {
      mDoneLoadingCallbackListener = new WeakReference<>(listener);
      // The object handed to native code is this instance, not the listener, so the listener is
      // reached only through the weak reference in onDoneLoading.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener)
  {
    releaseLoadStatusChangedCallback();
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new WeakReference<>(listener);
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  @Override
  public void cancelLoad()
  {
    nativeCancelLoad(getHandle());
  }

  @Override
  protected void finalize() throws Throwable
  {
    // Exceptions from dispose are printed to standard error, and super.finalize runs regardless.
    try {
      dispose();
    }
    catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CorePictureFillSymbol.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally {
      super.finalize();
    }
  }

  @Override
  public CoreError getLoadError()
  {
    long rawValue = nativeGetLoadError(getHandle());

    CoreError instance = CoreError.createFromHandle(rawValue);

    return instance;
  }

  @Override
  public LoadStatus2 getLoadStatus()
  {
    int rawValue = nativeGetLoadStatus(getHandle());

    LoadStatus2 instance = LoadStatus2.fromValue(rawValue);

    return instance;
  }

  /**
   * Wraps the native error handle first. A reachable listener receives the CoreError, and it is
   * not disposed here. Otherwise the wrapper is disposed. For example, if the listener was garbage
   * collected, get() returns null and the error is freed.
   */
  protected void onDoneLoading(long completedHandle) {
    CoreError completed = CoreError.createFromHandle(completedHandle);
    DoneLoadingListener listener = null;
    if (mDoneLoadingCallbackListener != null) {
      listener = mDoneLoadingCallbackListener.get();
    }
    if (listener != null) {
      listener.onDoneLoading(completed);
    } else {
      // Nobody takes the error, so free it here.
      if (completed != null) {
        completed.dispose();
      }
    }
  }

  /**
   * Only an int arrives, so nothing needs freeing when no listener is reachable. The int is mapped
   * through LoadStatus2.fromValue before delivery.
   */
  protected void onLoadStatusChanged(int newLoadStatus) {
    LoadStatusListener listener = null;
    if (mLoadStatusChangedCallbackListener != null) {
      listener = mLoadStatusChangedCallbackListener.get();
    }
    if (listener != null) {
      listener.onLoadStatusChanged(LoadStatus2.fromValue(newLoadStatus));
    }
  }

  /**
   * Same ownership rule as onDoneLoading: the CoreRequest goes to a reachable listener through
   * handle(), or it is destroyed here.
   */
  protected void onRequestRequired(long requestHandle) {
    CoreRequest request = CoreRequest.fromTypedHandle(requestHandle);
    RequestRequiredListener listener = null;
    if (mRequestRequiredCallbackListener != null) {
      listener = mRequestRequiredCallbackListener.get();
    }
    if (listener != null) {
      listener.handle(request);
    } else {
      // Nobody takes the request, so free it here.
      if (request != null) {
        request.destroy();
      }
    }
  }

  @Override
  public void load()
  {
    nativeLoad(getHandle());
  }

  @Override
  public void retryLoad()
  {
    nativeRetryLoad(getHandle());
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener)
  {
    // Replaces any earlier request-required registration; a null listener leaves none registered.
    releaseRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<>(listener);
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  private void dispose() {
    if (!mDisposed.compareAndSet(false, true))
    {
      return;
    }

    // Each native destroy call inside is given the symbol handle alongside its own callback
    // handle.
    releaseCallbacks();
  }

  public CorePictureFillSymbol(CoreImage image)  {
    // A null image is passed to native code as handle 0.
    handle = nativeCreateWithImage(image != null ? image.getHandle() : 0);
  }

  public CorePictureFillSymbol(String url)  {
    handle = nativeCreateWithURL(url);
  }

  public void setOpacity(float opacity) {
    nativeSetOpacity(getHandle(), opacity);
  }

  public void setScaleX(double scaleX) {
    nativeSetScaleX(getHandle(), scaleX);
  }
}
