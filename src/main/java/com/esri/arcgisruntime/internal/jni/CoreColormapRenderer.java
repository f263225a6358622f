package com.esri.arcgisruntime.internal.jni;

public class CoreColormapRenderer extends CoreRenderer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreColormapRenderer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreColormapRenderer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreColormapRenderer instance = new CoreColormapRenderer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreColormapRenderer(CoreColormap value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeGetColormap(long handle);

  public CoreColormap getColormap() {
    return CoreColormap.createFromHandle(nativeGetColormap(getHandle()));
  }

  private static native long nativeGetHandle(long handle);

  public long getHandle() {
    return nativeGetHandle(getHandle());
  }
}
