package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISFeature extends CoreFeature {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISFeature() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreArcGISFeature createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISFeature instance = new CoreArcGISFeature();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeAddAttachment(long handle, String value0, String value1, byte[] value2);

  public CoreTask addAttachment(String value0, String value1, byte[] value2) {
    return CoreTask.wrap(nativeAddAttachment(getHandle(), value0, value1, value2));
  }

  private static native boolean nativeCanEditAttachments(long handle);

  public boolean canEditAttachments() {
    return nativeCanEditAttachments(getHandle());
  }

  private static native boolean nativeCanUpdateGeometry(long handle);

  public boolean canUpdateGeometry() {
    return nativeCanUpdateGeometry(getHandle());
  }

  private static native long nativeCreateTypedFromHandle(long value);

  public static CoreArcGISFeature createTypedFromHandle(long value) {
    return CoreArcGISFeature.createFromHandle(nativeCreateTypedFromHandle(value));
  }

  private static native long nativeDeleteAttachment(long handle, long value);

  public CoreTask deleteAttachment(CoreAttachment value) {
    return CoreTask.wrap(nativeDeleteAttachment(getHandle(), value != null ? value.getNativeHandle() : 0));
  }

  private static native long nativeDeleteAttachments(long handle, long value);

  public CoreTask deleteAttachments(CoreVector value) {
    return CoreTask.wrap(nativeDeleteAttachments(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeFetchAttachments(long handle);

  public CoreTask fetchAttachments() {
    return CoreTask.wrap(nativeFetchAttachments(getHandle()));
  }

  private static native Object nativeGetFeatureSubtype(long handle);

  public Object getFeatureSubtype() {
    return nativeGetFeatureSubtype(getHandle());
  }

  private static native Object nativeGetFeatureTable(long handle);

  public Object getFeatureTable() {
    return nativeGetFeatureTable(getHandle());
  }

  private static native boolean nativeJ(long handle);

  public boolean j() {
    return nativeJ(getHandle());
  }

  private static native boolean nativeRefreshObjectId(long handle);

  public boolean refreshObjectId() {
    return nativeRefreshObjectId(getHandle());
  }

  private static native void nativeRelateFeature(long handle, long value);

  public void relateFeature(CoreArcGISFeature value) {
    nativeRelateFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeRelateFeature2(long handle, long value0, Object value1);

  public void relateFeature(CoreArcGISFeature value0, Object value1) {
    nativeRelateFeature2(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native void nativeUnrelateFeature(long handle, long value);

  public void unrelateFeature(CoreArcGISFeature value) {
    nativeUnrelateFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native long nativeUpdateAttachment(long handle, long value0, String value1, String value2, byte[] value3);

  public CoreTask updateAttachment(CoreAttachment value0, String value1, String value2, byte[] value3) {
    return CoreTask.wrap(nativeUpdateAttachment(getHandle(), value0 != null ? value0.getNativeHandle() : 0, value1, value2, value3));
  }
}
