package com.esri.arcgisruntime.internal.jni;

public class CoreEnvelope extends CoreGeometry {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreEnvelope() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreEnvelope createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreEnvelope instance = new CoreEnvelope();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value0, long value1);

  public CoreEnvelope(CorePoint value0, CorePoint value1) {
    this();
    setHandle(nativeCreateWith(value0 != null ? value0.getHandle() : 0, value1 != null ? value1.getHandle() : 0));
  }

  private static native long nativeCreateWith2(long value0, double value1, double value2);

  public CoreEnvelope(CorePoint value0, double value1, double value2) {
    this();
    setHandle(nativeCreateWith2(value0 != null ? value0.getHandle() : 0, value1, value2));
  }

  private static native long nativeCreateWith3(long value0, double value1, double value2, double value3);

  public CoreEnvelope(CorePoint value0, double value1, double value2, double value3) {
    this();
    setHandle(nativeCreateWith3(value0 != null ? value0.getHandle() : 0, value1, value2, value3));
  }

  private static native long nativeCreateWith4(double value0, double value1, double value2, double value3, Object value4);

  public CoreEnvelope(double value0, double value1, double value2, double value3, Object value4) {
    this();
    setHandle(nativeCreateWith4(value0, value1, value2, value3, value4));
  }

  private static native long nativeCreateWith5(double value0, double value1, double value2, double value3, double value4, double value5, Object value6);

  public CoreEnvelope(double value0, double value1, double value2, double value3, double value4, double value5, Object value6) {
    this();
    setHandle(nativeCreateWith5(value0, value1, value2, value3, value4, value5, value6));
  }

  private static native long nativeCreateWithM(double value0, double value1, double value2, double value3, double value4, double value5);

  public static CoreEnvelope createWithM(double value0, double value1, double value2, double value3, double value4, double value5) {
    return CoreEnvelope.createFromHandle(nativeCreateWithM(value0, value1, value2, value3, value4, value5));
  }

  private static native void nativeCreateWithM2(long handle, double value0, double value1, double value2, double value3, double value4, double value5, Object value6);

  public void createWithM(double value0, double value1, double value2, double value3, double value4, double value5, Object value6) {
    nativeCreateWithM2(getHandle(), value0, value1, value2, value3, value4, value5, value6);
  }

  private static native long nativeCreateWithM3(double value0, double value1, double value2, double value3, double value4, double value5, double value6, double value7);

  public static CoreEnvelope createWithM(double value0, double value1, double value2, double value3, double value4, double value5, double value6, double value7) {
    return CoreEnvelope.createFromHandle(nativeCreateWithM3(value0, value1, value2, value3, value4, value5, value6, value7));
  }

  private static native void nativeCreateWithM4(long handle, double value0, double value1, double value2, double value3, double value4, double value5, double value6, double value7, Object value8);

  public void createWithM(double value0, double value1, double value2, double value3, double value4, double value5, double value6, double value7, Object value8) {
    nativeCreateWithM4(getHandle(), value0, value1, value2, value3, value4, value5, value6, value7, value8);
  }

  public static CoreEnvelope fromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native long nativeGetCenter(long handle);

  public CorePoint getCenter() {
    return CorePoint.fromHandle(nativeGetCenter(getHandle()));
  }

  private static native double nativeGetDepth(long handle);

  public double getDepth() {
    return nativeGetDepth(getHandle());
  }

  private static native double nativeGetHeight(long handle);

  public double getHeight() {
    return nativeGetHeight(getHandle());
  }

  private static native double nativeGetMMax(long handle);

  public double getMMax() {
    return nativeGetMMax(getHandle());
  }

  private static native double nativeGetMMin(long handle);

  public double getMMin() {
    return nativeGetMMin(getHandle());
  }

  private static native double nativeGetWidth(long handle);

  public double getWidth() {
    return nativeGetWidth(getHandle());
  }

  private static native double nativeGetXMax(long handle);

  public double getXMax() {
    return nativeGetXMax(getHandle());
  }

  private static native double nativeGetXMin(long handle);

  public double getXMin() {
    return nativeGetXMin(getHandle());
  }

  private static native double nativeGetYMax(long handle);

  public double getYMax() {
    return nativeGetYMax(getHandle());
  }

  private static native double nativeGetYMin(long handle);

  public double getYMin() {
    return nativeGetYMin(getHandle());
  }

  private static native double nativeGetZMax(long handle);

  public double getZMax() {
    return nativeGetZMax(getHandle());
  }

  private static native double nativeGetZMin(long handle);

  public double getZMin() {
    return nativeGetZMin(getHandle());
  }
}
