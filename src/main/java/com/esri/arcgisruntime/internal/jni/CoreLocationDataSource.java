/*
 * Bridges a location source between Java and native code. startAsync and stop are forwarded to
 * native code, and the start, stop, heading and location callbacks set here are handed to native
 * code as given. Java code pushes data in with updateLocation and updateHeading, and calls
 * onStartCompleted and onStopCompleted after a start or stop. Unlike most wrappers here, it has a
 * public constructor that creates its own native object, so it can be made directly as well as
 * wrapped by fromPointer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native location data source object through its handle.
 */
public class CoreLocationDataSource {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Set by either constructor and reset to 0 by dispose; calls made after disposal send 0 to
   * native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationDataSource fromPointer(long handle) {
    CoreLocationDataSource instance = null;
    if (handle != 0) {
      // Goes through the protected handle constructor instead of setting the field afterwards.
      instance = new CoreLocationDataSource(handle);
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
      System.err.println("Error - exception thrown in finalizer of CoreLocationDataSource.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Creates a fresh native object, which this wrapper then owns and frees in dispose.
   */
  public CoreLocationDataSource() {
    handle = nativeCreate();
  }

  protected CoreLocationDataSource(long handle) {
    this.handle = handle;
  }

  /**
   * The callback is passed to native code as is, and no Java field keeps it; the other three
   * callback setters behave the same way.
   */
  public void setStartCallback(CoreLocationDataSourceStartCallback callback) {
    nativeSetStartCallback(getHandle(), callback);
  }

  public void setStopCallback(CoreLocationDataSourceStopCallback callback) {
    nativeSetStopCallback(getHandle(), callback);
  }

  public void setHeadingChangedCallback(CoreHeadingChangedCallback callback) {
    nativeSetHeadingChangedCallback(getHandle(), callback);
  }

  public void setLocationChangedCallback(CoreLocationChangedCallback callback) {
    nativeSetLocationChangedCallback(getHandle(), callback);
  }

  /**
   * A null location is sent as handle 0.
   */
  public void updateLocation(CoreLocation location) {
    nativeUpdateLocation(getHandle(), location != null ? location.getHandle() : 0);
  }

  /**
   * The heading value is passed through without any range check in Java.
   */
  public void updateHeading(double value) {
    nativeUpdateHeading(getHandle(), value);
  }

  /**
   * The Throwable goes to native code unchanged; this wrapper neither inspects nor wraps it.
   */
  public void onStartCompleted(Throwable throwable) {
    nativeOnStartCompleted(getHandle(), throwable);
  }

  /**
   * Asks native code every time, because no started flag is kept in Java.
   */
  public boolean isStarted() {
    return nativeIsStarted(getHandle());
  }

  /**
   * Wraps whatever error handle native code returns through CoreError.createFromHandle.
   */
  public CoreError getError() {
    return CoreError.createFromHandle(nativeGetError(getHandle()));
  }

  public void onStopCompleted() {
    nativeOnStopCompleted(getHandle());
  }

  public void startAsync() {
    nativeStartAsync(getHandle());
  }

  public void stop() {
    nativeStop(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetStartCallback(long handle, CoreLocationDataSourceStartCallback callback);
  private static native void nativeSetStopCallback(long handle, CoreLocationDataSourceStopCallback callback);
  private static native void nativeSetHeadingChangedCallback(long handle, CoreHeadingChangedCallback callback);
  private static native void nativeSetLocationChangedCallback(long handle, CoreLocationChangedCallback callback);
  private static native void nativeUpdateLocation(long handle, long location);
  private static native void nativeUpdateHeading(long handle, double value);
  private static native void nativeOnStartCompleted(long handle, Throwable throwable);
  private static native boolean nativeIsStarted(long handle);
  private static native long nativeGetError(long handle);
  private static native void nativeOnStopCompleted(long handle);
  private static native void nativeStartAsync(long handle);
  private static native void nativeStop(long handle);
}
