package com.esri.arcgisruntime.internal.jni;

public class CoreBlendRenderer extends CoreRenderer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreBlendRenderer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreBlendRenderer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreBlendRenderer instance = new CoreBlendRenderer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetColorRamp(long handle);

  public CoreColorRamp getColorRamp() {
    return CoreColorRamp.createFromHandle(nativeGetColorRamp(getHandle()));
  }

  private static native long nativeGetElevationRaster(long handle);

  public CoreRaster getElevationRaster() {
    return CoreRaster.fromPointer(nativeGetElevationRaster(getHandle()));
  }

  private static native Object nativeGetGammas(long handle);

  public Object getGammas() {
    return nativeGetGammas(getHandle());
  }

  private static native long nativeGetHandle(long handle);

  public long getHandle() {
    return nativeGetHandle(getHandle());
  }

  private static native Object nativeGetNoDataValues(long handle);

  public Object getNoDataValues() {
    return nativeGetNoDataValues(getHandle());
  }

  private static native Object nativeGetOutputMaxValues(long handle);

  public Object getOutputMaxValues() {
    return nativeGetOutputMaxValues(getHandle());
  }

  private static native Object nativeGetOutputMinValues(long handle);

  public Object getOutputMinValues() {
    return nativeGetOutputMinValues(getHandle());
  }

  private static native Object nativeGetSourceMaxValues(long handle);

  public Object getSourceMaxValues() {
    return nativeGetSourceMaxValues(getHandle());
  }

  private static native Object nativeGetSourceMinValues(long handle);

  public Object getSourceMinValues() {
    return nativeGetSourceMinValues(getHandle());
  }
}
