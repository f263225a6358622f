/*
 * Controls a native location display. It sets the symbols drawn for the location, accuracy,
 * heading, course, acquiring state and ping animation, along with auto pan mode, initial zoom
 * scale, opacity and the location data source that feeds it. Every getter and setter passes the
 * handle straight to native code and caches nothing in Java, so the next read sees values set
 * elsewhere. Symbol, location and point getters wrap the returned handle through the matching
 * type's factory. Listeners for location, auto pan mode and status changes go to native code as
 * given, and start and stop are forwarded directly.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native location display object through its handle.
 */
public class CoreLocationDisplay {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero until fromPointer sets it, and zero again after dispose; calls made while it is 0 send 0
   * to native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationDisplay fromPointer(long handle) {
    CoreLocationDisplay instance = null;
    if (handle != 0) {
      instance = new CoreLocationDisplay();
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
      System.err.println("Error - exception thrown in finalizer of CoreLocationDisplay.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreLocationDisplay() {
  }

  /**
   * Each symbol getter here converts the native handle through CoreSymbol.createFromHandle rather
   * than keeping a Java copy.
   */
  public CoreSymbol getAccuracySymbol() {
    return CoreSymbol.createFromHandle(nativeGetAccuracySymbol(getHandle()));
  }

  public CoreSymbol getAcquiringSymbol() {
    return CoreSymbol.createFromHandle(nativeGetAcquiringSymbol(getHandle()));
  }

  /**
   * The native number is mapped through CoreAutoPanMode.fromValue on every read.
   */
  public CoreAutoPanMode getAutoPanMode() {
    return CoreAutoPanMode.fromValue(nativeGetAutoPanMode(getHandle()));
  }

  public CoreSymbol getCourseSymbol() {
    return CoreSymbol.createFromHandle(nativeGetCourseSymbol(getHandle()));
  }

  public CoreSymbol getDefaultSymbol() {
    return CoreSymbol.createFromHandle(nativeGetDefaultSymbol(getHandle()));
  }

  /**
   * Heading, initial zoom scale, the two factors and opacity are plain numbers read from native
   * code on each call.
   */
  public double getHeading() {
    return nativeGetHeading(getHandle());
  }

  public CoreSymbol getHeadingSymbol() {
    return CoreSymbol.createFromHandle(nativeGetHeadingSymbol(getHandle()));
  }

  public double getInitialZoomScale() {
    return nativeGetInitialZoomScale(getHandle());
  }

  /**
   * The location is wrapped through CoreLocation.fromHandle, whereas getMapLocation below uses
   * CorePoint.fromHandle.
   */
  public CoreLocation getLocation() {
    return CoreLocation.fromHandle(nativeGetLocation(getHandle()));
  }

  public CorePoint getMapLocation() {
    return CorePoint.fromHandle(nativeGetMapLocation(getHandle()));
  }

  public float getNavigationPointHeightFactor() {
    return nativeGetNavigationPointHeightFactor(getHandle());
  }

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  public CoreSymbol getPingAnimationSymbol() {
    return CoreSymbol.createFromHandle(nativeGetPingAnimationSymbol(getHandle()));
  }

  public float getWanderExtentFactor() {
    return nativeGetWanderExtentFactor(getHandle());
  }

  public boolean isShowAccuracy() {
    return nativeIsShowAccuracy(getHandle());
  }

  public boolean isShowLocation() {
    return nativeIsShowLocation(getHandle());
  }

  public boolean isShowPingAnimation() {
    return nativeIsShowPingAnimation(getHandle());
  }

  /**
   * Reads the started state from native code; start and stop are the only Java calls here that
   * change it.
   */
  public boolean isStarted() {
    return nativeIsStarted(getHandle());
  }

  public boolean isUseCourseSymbolOnMovement() {
    return nativeIsUseCourseSymbolOnMovement(getHandle());
  }

  /**
   * A null symbol is sent as handle 0, as in every symbol setter in this class.
   */
  public void setAccuracySymbol(CoreSymbol symbol) {
    nativeSetAccuracySymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  public void setAcquiringSymbol(CoreSymbol symbol) {
    nativeSetAcquiringSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  /**
   * Unlike the getter, which reads a number, this passes the enum object itself to native code, so
   * a null mode reaches native code as null rather than as a number.
   */
  public void setAutoPanMode(CoreAutoPanMode autoPanMode) {
    nativeSetAutoPanMode(getHandle(), autoPanMode);
  }

  /**
   * The listener object goes to native code as given; the Java side keeps no reference to it.
   */
  public void setAutoPanModeChangedCallbackListener(CoreAutoPanModeChangedCallbackListener autoPanModeChangedCallbackListener) {
    nativeSetAutoPanModeChangedCallbackListener(getHandle(), autoPanModeChangedCallbackListener);
  }

  public void setCourseSymbol(CoreSymbol symbol) {
    nativeSetCourseSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  public void setDefaultSymbol(CoreSymbol symbol) {
    nativeSetDefaultSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  public void setHeadingSymbol(CoreSymbol symbol) {
    nativeSetHeadingSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  /**
   * The scale is passed unchanged; Java applies no range check.
   */
  public void setInitialZoomScale(double value) {
    nativeSetInitialZoomScale(getHandle(), value);
  }

  /**
   * Passed straight to native code; its single method onLocationChanged receives each
   * CoreLocation.
   */
  public void setLocationChangedCallbackListener(CoreLocationChangedCallbackListener locationChangedCallbackListener) {
    nativeSetLocationChangedCallbackListener(getHandle(), locationChangedCallbackListener);
  }

  /**
   * Only the source's handle crosses to native code, not the Java object itself; a null source is
   * sent as 0.
   */
  public void setLocationDataSource(CoreLocationDataSource locationDataSource) {
    nativeSetLocationDataSource(getHandle(), locationDataSource != null ? locationDataSource.getHandle() : 0);
  }

  public void setNavigationPointHeightFactor(float value) {
    nativeSetNavigationPointHeightFactor(getHandle(), value);
  }

  /**
   * Java applies no range check. For example, setOpacity(2.0f) reaches native code as 2.0.
   */
  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  public void setPingAnimationSymbol(CoreSymbol symbol) {
    nativeSetPingAnimationSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  /**
   * Each show flag setter forwards its boolean unchanged, and the matching is method reads it back
   * from native code.
   */
  public void setShowAccuracy(boolean flag) {
    nativeSetShowAccuracy(getHandle(), flag);
  }

  public void setShowLocation(boolean flag) {
    nativeSetShowLocation(getHandle(), flag);
  }

  public void setShowPingAnimation(boolean flag) {
    nativeSetShowPingAnimation(getHandle(), flag);
  }

  /**
   * Takes a BooleanCallback, which is handed to native code unchanged like the other listeners.
   */
  public void setStatusChangedCallbackListener(BooleanCallback booleanCallback) {
    nativeSetStatusChangedCallbackListener(getHandle(), booleanCallback);
  }

  public void setUseCourseSymbolOnMovement(boolean flag) {
    nativeSetUseCourseSymbolOnMovement(getHandle(), flag);
  }

  /**
   * Like the height factor setter, this forwards the float with no clamping in Java.
   */
  public void setWanderExtentFactor(float value) {
    nativeSetWanderExtentFactor(getHandle(), value);
  }

  /**
   * Forwarded to native code directly; isStarted asks native code for the current state.
   */
  public void start() {
    nativeStart(getHandle());
  }

  public void stop() {
    nativeStop(getHandle());
  }

  private static native long nativeGetAccuracySymbol(long handle);
  private static native long nativeGetAcquiringSymbol(long handle);
  private static native int nativeGetAutoPanMode(long handle);
  private static native long nativeGetCourseSymbol(long handle);
  private static native long nativeGetDefaultSymbol(long handle);
  private static native double nativeGetHeading(long handle);
  private static native long nativeGetHeadingSymbol(long handle);
  private static native double nativeGetInitialZoomScale(long handle);
  private static native long nativeGetLocation(long handle);
  private static native long nativeGetMapLocation(long handle);
  private static native float nativeGetNavigationPointHeightFactor(long handle);
  private static native float nativeGetOpacity(long handle);
  private static native long nativeGetPingAnimationSymbol(long handle);
  private static native float nativeGetWanderExtentFactor(long handle);
  private static native boolean nativeIsShowAccuracy(long handle);
  private static native boolean nativeIsShowLocation(long handle);
  private static native boolean nativeIsShowPingAnimation(long handle);
  private static native boolean nativeIsStarted(long handle);
  private static native boolean nativeIsUseCourseSymbolOnMovement(long handle);
  private static native void nativeSetAccuracySymbol(long handle, long symbol);
  private static native void nativeSetAcquiringSymbol(long handle, long symbol);
  private static native void nativeSetAutoPanMode(long handle, CoreAutoPanMode autoPanMode);
  private static native void nativeSetAutoPanModeChangedCallbackListener(long handle, CoreAutoPanModeChangedCallbackListener autoPanModeChangedCallbackListener);
  private static native void nativeSetCourseSymbol(long handle, long symbol);
  private static native void nativeSetDefaultSymbol(long handle, long symbol);
  private static native void nativeSetHeadingSymbol(long handle, long symbol);
  private static native void nativeSetInitialZoomScale(long handle, double value);
  private static native void nativeSetLocationChangedCallbackListener(long handle, CoreLocationChangedCallbackListener locationChangedCallbackListener);
  private static native void nativeSetLocationDataSource(long handle, long locationDataSource);
  private static native void nativeSetNavigationPointHeightFactor(long handle, float value);
  private static native void nativeSetOpacity(long handle, float value);
  private static native void nativeSetPingAnimationSymbol(long handle, long symbol);
  private static native void nativeSetShowAccuracy(long handle, boolean flag);
  private static native void nativeSetShowLocation(long handle, boolean flag);
  private static native void nativeSetShowPingAnimation(long handle, boolean flag);
  private static native void nativeSetStatusChangedCallbackListener(long handle, BooleanCallback booleanCallback);
  private static native void nativeSetUseCourseSymbolOnMovement(long handle, boolean flag);
  private static native void nativeSetWanderExtentFactor(long handle, float value);
  private static native void nativeStart(long handle);
  private static native void nativeStop(long handle);
}
