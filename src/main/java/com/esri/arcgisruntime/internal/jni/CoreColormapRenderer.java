/*
 * Wraps a native colormap raster renderer on top of CoreRasterRenderer's handle and disposal. One
 * constructor takes raw Integer colors and the other takes a CoreColormap, whose handle is sent (0
 * for null). createFromHandle adopts an existing handle, returning null for 0. getColormap returns
 * a new CoreColormap wrapper.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreColormapRenderer extends CoreRasterRenderer {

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

  private static native long nativeCreateWithColors(Integer[] colors);

  public CoreColormapRenderer(Integer[] colors) {
    // The colors go to nativeCreateWithColors, and the resulting handle is stored in the inherited
    // field.
    setHandle(nativeCreateWithColors(colors));
  }

  public CoreColormapRenderer(CoreColormap value) {
    this();
    // this() runs first, then the handle from nativeCreateWith replaces whatever the field holds,
    // with a null colormap sent as 0.
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeGetColormap(long handle);

  public CoreColormap getColormap() {
    return CoreColormap.createFromHandle(nativeGetColormap(getHandle()));
  }

}
