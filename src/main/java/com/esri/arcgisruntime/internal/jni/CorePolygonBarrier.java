/*
 * Wraps a native polygon barrier behind a long handle, created from a CorePolygon or adopted
 * through fromHandle. Accessors pass the handle to static native methods, and the barrier type
 * travels as an integer code. A per-network cost scale factor is read and written with a network
 * string as key. The wrapper owns the handle, and its finalizer destroys it at most once through
 * dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePolygonBarrier {

  static {
    // Runs when the class is first initialized, so the runtime environment is set up before any
    // native method here can be reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CorePolygonBarrier() {
  }

  /**
   * Adopts an existing native handle, which this wrapper then owns and destroys when it is
   * finalized. A zero handle yields null.
   */
  public static CorePolygonBarrier fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePolygonBarrier result = new CorePolygonBarrier();
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateWithPolygon(long geometry);

  protected static native void nativeDestroy(long handle);

  private static native long nativeClone(long nativeHandle);

  private static native int nativeGetBarrierId(long nativeHandle);

  private static native long nativeGetGeometry(long nativeHandle);

  private static native byte[] nativeGetName(long nativeHandle);

  private static native double nativeGetScaleFactorForCost(long nativeHandle, String adder);

  private static native int nativeGetType(long nativeHandle);

  private static native void nativeSetBarrierId(long nativeHandle, int barrierId);

  private static native void nativeSetName(long nativeHandle, String name);

  private static native void nativeSetScaleFactorForCost(long nativeHandle, String adder, double scaleFactor);

  private static native void nativeSetType(long nativeHandle, int barrierType);

  /**
   * Ensures dispose destroys the native object at most once, even if dispose runs on several
   * threads.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  public void setName(String value) {
    //invoke JNI and update the backing property
    nativeSetName(getHandle(), value);
  }

  public int getBarrierId() {
    //invoke JNI and return the result
    return nativeGetBarrierId(getHandle());
  }

  /**
   * The native geometry handle is wrapped by CorePolygon.fromHandle, which returns null for a zero
   * handle.
   */
  public CorePolygon getPolygon() {
    //invoke JNI and return the result
    return CorePolygon.fromHandle(nativeGetGeometry(getHandle()));
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Null bytes give a null name, and other bytes are decoded as UTF-8. The catch only turns the
   * checked encoding exception into an ArcGISRuntimeException.
   */
  public String getName() {
    //invoke JNI and return the result
    byte[] nameBytes = nativeGetName(getHandle());
    String name = null;
    try {
      if (nameBytes != null) {
        name = new String(nameBytes, "UTF-8");
      }
    } catch (UnsupportedEncodingException ioException) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ioException);
    }
    return name;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err
          .println("Error - exception thrown in finalizer of " + "CorePolygonBarrier" + ".\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public BarrierType getType() {
    //invoke JNI and return the result
    return BarrierType.fromValue(nativeGetType(getHandle()));
  }

  /**
   * Zero marks the absence of a native object, including after dispose.
   */
  protected long handle;

  private void dispose() {
    // Only the first caller passes compareAndSet. The handle is then zeroed so no later call
    // reuses the destroyed pointer.
    if (mDisposed.compareAndSet(false, true)) {
      //call native destroy
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }

  public CorePolygonBarrier(CorePolygon geometry) {
    // A null polygon becomes handle zero for the native constructor.
    long geometryHandle = (geometry != null) ? geometry.getHandle() : 0;
    handle = nativeCreateWithPolygon(geometryHandle);
  }

  public void setBarrierId(int value) {
    //invoke JNI and update the backing property
    nativeSetBarrierId(getHandle(), value);
  }

  /**
   * value must be non-null, because getValue is called on it to obtain the integer code.
   */
  public void setType(BarrierType value) {
    //invoke JNI and update the backing property
    nativeSetType(getHandle(), value.getValue());
  }

  @Override
  public CorePolygonBarrier clone() {
    // The clone is a distinct native object owned by the new wrapper. A zero handle from the
    // native clone makes this method return null.
    long nativeHandle = nativeClone(getHandle());
    return CorePolygonBarrier.fromHandle(nativeHandle);
  }

  /**
   * The network string is forwarded unchanged as the native adder key; setScaleFactorForCost
   * writes under the same key.
   */
  public double getScaleFactorForCost(String network) {
    //invoke JNI and return the result
    return nativeGetScaleFactorForCost(getHandle(), network);
  }

  public void setScaleFactorForCost(String network, double value) {
    //invoke JNI and update the backing property
    nativeSetScaleFactorForCost(getHandle(), network, value);
  }
}
