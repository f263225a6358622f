/*
 * Java face of a native map image sublayer. Each method forwards the inherited handle to a static
 * native method. Object arguments are sent as handles, with null becoming 0, and results come back
 * as wrapper objects. Most properties are write-only here; reads come only for the table, label
 * definitions and source.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISMapImageSublayer extends CoreArcGISSublayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISMapImageSublayer() {
  }

  /**
   * Writes the handle field declared in CoreArcGISSublayer, which the inherited getHandle returns.
   */
  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native long nativeCreateWithSublayerId(int sublayerId, long source);

  public CoreArcGISMapImageSublayer(int sublayerId, CoreSublayerSource source) {
    // A null source is sent as handle 0. The new native object's handle is stored without any zero
    // check.
    setHandle(nativeCreateWithSublayerId(sublayerId, source != null ? source.getHandle() : 0));
  }

  /**
   * A zero handle yields null instead of a wrapper that cannot be used.
   */
  public static CoreArcGISMapImageSublayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISMapImageSublayer instance = new CoreArcGISMapImageSublayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(int value);

  public CoreArcGISMapImageSublayer(int value) {
    this();
    // Only an int is passed to native code, with no source, unlike the two-argument constructor.
    setHandle(nativeCreateWith(value));
  }

  private static native long nativeGetTable(long handle);

  public CoreServiceFeatureTable getTable() {
    // The native table handle is wrapped through CoreServiceFeatureTable.fromPointer.
    return CoreServiceFeatureTable.fromPointer(nativeGetTable(getHandle()));
  }

  private static native void nativeSetDefinitionExpression(long handle, String value);

  public void setDefinitionExpression(String value) {
    nativeSetDefinitionExpression(getHandle(), value);
  }

  private static native void nativeSetLabelsEnabled(long handle, boolean value);

  public void setLabelsEnabled(boolean value) {
    nativeSetLabelsEnabled(getHandle(), value);
  }

  private static native void nativeSetMaxScale(long handle, double value);

  public void setMaxScale(double value) {
    nativeSetMaxScale(getHandle(), value);
  }

  private static native void nativeSetMinScale(long handle, double value);

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  private static native void nativeSetName(long handle, String value);

  public void setName(String value) {
    nativeSetName(getHandle(), value);
  }

  private static native void nativeSetOpacity(long handle, float value);

  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  private static native void nativeSetRenderer(long handle, long value);

  public void setRenderer(CoreRenderer value) {
    // A null renderer is sent as handle 0.
    nativeSetRenderer(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetScaleSymbols(long handle, boolean value);

  public void setScaleSymbols(boolean value) {
    nativeSetScaleSymbols(getHandle(), value);
  }

  private static native long nativeGetLabelDefinitions(long handle);

  public CoreVector getLabelDefinitions() {
    // Returns the native label definition collection as a CoreVector. setLabelDefinitions sends
    // one back the same way, with null becoming 0.
    return CoreVector.fromHandle(nativeGetLabelDefinitions(getHandle()));
  }

  private static native long nativeGetSource(long handle);

  public CoreMapSublayerSource getSource() {
    return CoreMapSublayerSource.fromHandle(nativeGetSource(getHandle()));
  }

  private static native void nativeSetLabelDefinitions(long handle, long labelDefinitions);

  public void setLabelDefinitions(CoreVector labelDefinitions) {
    nativeSetLabelDefinitions(getHandle(), labelDefinitions != null ? labelDefinitions.getHandle() : 0);
  }
}
