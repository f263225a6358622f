package com.esri.arcgisruntime.internal.jni;

public class CoreEnvelopeBuilder extends CoreGeometryBuilder {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreEnvelopeBuilder() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreEnvelopeBuilder createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreEnvelopeBuilder instance = new CoreEnvelopeBuilder();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value0, double value1, double value2);

  public CoreEnvelopeBuilder(CorePoint value0, double value1, double value2) {
    this();
    setHandle(nativeCreateWith(value0 != null ? value0.getHandle() : 0, value1, value2));
  }

  private static native long nativeCreateWith2(long value0, double value1, double value2, double value3);

  public CoreEnvelopeBuilder(CorePoint value0, double value1, double value2, double value3) {
    this();
    setHandle(nativeCreateWith2(value0 != null ? value0.getHandle() : 0, value1, value2, value3));
  }

  private static native long nativeCreateWith3(Object value);

  public CoreEnvelopeBuilder(Object value) {
    this();
    setHandle(nativeCreateWith3(value));
  }

  private static native long nativeCreateWith4(long value);

  public CoreEnvelopeBuilder(CoreEnvelope value) {
    this();
    setHandle(nativeCreateWith4(value != null ? value.getHandle() : 0));
  }

  private static native void nativeCenterAt(long handle, long value);

  public void centerAt(CorePoint value) {
    nativeCenterAt(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeChangeAspectRatio(long handle, double value0, double value1);

  public void changeAspectRatio(double value0, double value1) {
    nativeChangeAspectRatio(getHandle(), value0, value1);
  }

  private static native void nativeExpand(long handle, long value0, double value1);

  public void expand(CorePoint value0, double value1) {
    nativeExpand(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native void nativeExpand2(long handle, double value);

  public void expand(double value) {
    nativeExpand2(getHandle(), value);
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

  private static native void nativeOffsetBy(long handle, double value0, double value1);

  public void offsetBy(double value0, double value1) {
    nativeOffsetBy(getHandle(), value0, value1);
  }

  private static native void nativeSetM(long handle, double value0, double value1);

  public void setM(double value0, double value1) {
    nativeSetM(getHandle(), value0, value1);
  }

  private static native void nativeSetMMax(long handle, double value);

  public void setMMax(double value) {
    nativeSetMMax(getHandle(), value);
  }

  private static native void nativeSetMMin(long handle, double value);

  public void setMMin(double value) {
    nativeSetMMin(getHandle(), value);
  }

  private static native void nativeSetXMax(long handle, double value);

  public void setXMax(double value) {
    nativeSetXMax(getHandle(), value);
  }

  private static native void nativeSetXMin(long handle, double value);

  public void setXMin(double value) {
    nativeSetXMin(getHandle(), value);
  }

  private static native void nativeSetXY(long handle, double value0, double value1, double value2, double value3);

  public void setXY(double value0, double value1, double value2, double value3) {
    nativeSetXY(getHandle(), value0, value1, value2, value3);
  }

  private static native void nativeSetYMax(long handle, double value);

  public void setYMax(double value) {
    nativeSetYMax(getHandle(), value);
  }

  private static native void nativeSetYMin(long handle, double value);

  public void setYMin(double value) {
    nativeSetYMin(getHandle(), value);
  }

  private static native void nativeSetZ(long handle, double value0, double value1);

  public void setZ(double value0, double value1) {
    nativeSetZ(getHandle(), value0, value1);
  }

  private static native void nativeSetZMax(long handle, double value);

  public void setZMax(double value) {
    nativeSetZMax(getHandle(), value);
  }

  private static native void nativeSetZMin(long handle, double value);

  public void setZMin(double value) {
    nativeSetZMin(getHandle(), value);
  }

  private static native long nativeToCoreEnvelope(long handle);

  public CoreEnvelope toCoreEnvelope() {
    return CoreEnvelope.createFromHandle(nativeToCoreEnvelope(getHandle()));
  }

  private static native void nativeUnionOf(long handle, long value);

  public void unionOf(CoreEnvelope value) {
    nativeUnionOf(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeUnionOf2(long handle, long value);

  public void unionOf(CorePoint value) {
    nativeUnionOf2(getHandle(), value != null ? value.getHandle() : 0);
  }
}
