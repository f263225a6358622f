/*
 * Wraps a native point barrier behind a long handle. A constructor or fromHandle obtains the
 * handle, and every accessor passes it to a static native method. Enum values travel as integer
 * codes, converted with fromValue and getValue. The wrapper owns the handle, and its finalizer
 * releases it at most once through dispose, after which the handle reads as zero.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePointBarrier {

  static {
    // Runs when the class is first initialized, so the runtime environment is set up before any
    // native method of this class can be reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CorePointBarrier() {
  }

  /**
   * Adopts an existing native handle, which this wrapper then owns and destroys when it is
   * finalized. A zero handle yields null rather than an empty wrapper.
   */
  public static CorePointBarrier fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePointBarrier result = new CorePointBarrier();
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateWithPoint(long point);

  protected static native void nativeDestroy(long handle);

  private static native long nativeClone(long nativeHandle);

  private static native double nativeGetAddedCost(long nativeHandle, String adder);

  private static native int nativeGetBarrierId(long nativeHandle);

  private static native int nativeGetCurbApproach(long nativeHandle);

  private static native long nativeGetGeometry(long nativeHandle);

  private static native int nativeGetLocationStatus(long nativeHandle);

  private static native byte[] nativeGetName(long nativeHandle);

  private static native int nativeGetType(long nativeHandle);

  private static native void nativeSetAddedCost(long nativeHandle, String adder, double cost);

  private static native void nativeSetBarrierId(long nativeHandle, int barrierId);

  private static native void nativeSetCurbApproach(long nativeHandle, int curbApproach);

  private static native void nativeSetName(long nativeHandle, String name);

  private static native void nativeSetType(long nativeHandle, int barrierType);

  /**
   * Guards dispose so the native object is destroyed at most once, even if dispose is reached from
   * more than one thread.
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
   * The native integer code is mapped back to the enum through CurbApproach.fromValue.
   */
  public CurbApproach getCurbApproach() {
    //invoke JNI and return the result
    return CurbApproach.fromValue(nativeGetCurbApproach(getHandle()));
  }

  /**
   * Each call wraps the handle returned by the native side in a new CorePoint wrapper.
   */
  public CorePoint getGeometry() {
    //invoke JNI and return the result
    return CorePoint.fromHandle(nativeGetGeometry(getHandle()));
  }

  public long getHandle() {
    return handle;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of " + "CorePointBarrier" + ".\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public LocationStatus getLocationStatus() {
    //invoke JNI and return the result
    return LocationStatus.fromValue(nativeGetLocationStatus(getHandle()));
  }

  /**
   * Native strings arrive as UTF-8 bytes, and a null array gives a null name. UTF-8 is a charset
   * every Java platform must support, so the catch only turns that checked exception into an
   * ArcGISRuntimeException.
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

  public BarrierType getType() {
    //invoke JNI and return the result
    return BarrierType.fromValue(nativeGetType(getHandle()));
  }

  /**
   * Zero means there is no native object, either before a handle is assigned or after dispose.
   */
  protected long handle;

  private void dispose() {
    // compareAndSet lets only the first caller proceed. Clearing the handle afterwards makes later
    // getHandle calls return zero instead of a destroyed pointer.
    if (mDisposed.compareAndSet(false, true)) {
      //call native destroy
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }

  public CorePointBarrier(CorePoint geometry) {
    // A null geometry is passed to the native constructor as handle zero.
    long geometryHandle = (geometry != null) ? geometry.getHandle() : 0;
    handle = nativeCreateWithPoint(geometryHandle);
  }

  public void setBarrierId(int value) {
    //invoke JNI and update the backing property
    nativeSetBarrierId(getHandle(), value);
  }

  /**
   * value must be non-null, because its integer code is read with getValue.
   */
  public void setCurbApproach(CurbApproach value) {
    //invoke JNI and update the backing property
    nativeSetCurbApproach(getHandle(), value.getValue());
  }

  public void setType(BarrierType value) {
    //invoke JNI and update the backing property
    nativeSetType(getHandle(), value.getValue());
  }

  @Override
  public CorePointBarrier clone() {
    // The copy is a separate native object owned by the new wrapper. A zero clone handle makes
    // this method return null.
    long nativeHandle = nativeClone(getHandle());
    return CorePointBarrier.fromHandle(nativeHandle);
  }

  /**
   * The network string is forwarded unchanged as the native adder argument; setAddedCost takes the
   * same key.
   */
  public double getAddedCost(String network) {
    //invoke JNI and return the result
    return nativeGetAddedCost(getHandle(), network);
  }

  public void setAddedCost(String network, double value) {
    //invoke JNI and update the backing property
    nativeSetAddedCost(getHandle(), network, value);
  }
}
