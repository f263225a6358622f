/*
 * Native-backed background grid with a fill color, grid line color, line width, grid size and
 * visibility flag. Both public constructors create a native object, and fromHandle adopts an
 * existing one. Color getters wrap the returned handle in a new CoreColor on every call. Color
 * setters and the full constructor send each color's handle, or 0 for null. The other properties
 * pass primitives straight through. The finalizer destroys the native object once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreBackgroundGrid
{
  static
  {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long nativeHandle;

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
   * The no-arg constructor has already called nativeCreate, so that fresh object is destroyed
   * before the given handle is adopted. A zero handle returns null without creating anything.
   */
  public static CoreBackgroundGrid fromHandle(long handle)
  {
    CoreBackgroundGrid coreBackgroundGrid = null;

    if (handle != 0) {
      coreBackgroundGrid = new CoreBackgroundGrid();

      if (coreBackgroundGrid.nativeHandle != 0) {
        nativeDestroy(coreBackgroundGrid.nativeHandle);
      }
      coreBackgroundGrid.nativeHandle = handle;
    }

    return coreBackgroundGrid;
  }

  /**
   * Creates a native grid with whatever defaults the native side applies.
   */
  public CoreBackgroundGrid()
  {
    nativeHandle = nativeCreate();
  }

  private static native long nativeCreate();

  /**
   * Each null color is sent as handle 0, so either color may be omitted.
   */
  public CoreBackgroundGrid(CoreColor color, CoreColor gridLineColor, float gridLineWidth, float gridSize)
  {
    nativeHandle = nativeCreateWith(color != null ? color.getHandle() : 0, gridLineColor != null ? gridLineColor.getHandle() : 
        0, gridLineWidth, gridSize);
  }

  private static native long nativeCreateWith(long colorHandle, long gridLineColorHandle, float gridLineWidth, float gridSize);

  /**
   * Builds a fresh CoreColor from the returned handle on each call; two calls give distinct
   * wrappers.
   */
  public CoreColor getColor()
  {
    long colorHandle = nativeGetColor(getNativeHandle());
    CoreColor color = CoreColor.fromHandle(colorHandle);
    return color;
  }

  private static native long nativeGetColor(long nativeHandle);

  /**
   * Same wrapping as getColor, for the grid line color.
   */
  public CoreColor getGridLineColor()
  {
    long gridLineColorHandle = nativeGetGridLineColor(getNativeHandle());
    CoreColor gridLineColor = CoreColor.fromHandle(gridLineColorHandle);
    return gridLineColor;
  }

  private static native long nativeGetGridLineColor(long nativeHandle);

  public float getGridLineWidth()
  {
    return nativeGetGridLineWidth(getNativeHandle());
  }

  private static native float nativeGetGridLineWidth(long nativeHandle);

  public float getGridSize()
  {
    return nativeGetGridSize(getNativeHandle());
  }

  private static native float nativeGetGridSize(long nativeHandle);

  public long getNativeHandle() { return nativeHandle; }

  /**
   * Exceptions are printed so super.finalize still runs.
   */
  @Override protected void finalize() throws Throwable
  {
    try {
      releaseNativeHandle();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreBackgroundGrid.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public boolean isVisible()
  {
    return nativeGetIsVisible(getNativeHandle());
  }

  private static native boolean nativeGetIsVisible(long nativeHandle);

  /**
   * A null color is sent as 0.
   */
  public void setColor(CoreColor color)
  {
    nativeSetColor(getNativeHandle(), color != null ? color.getHandle() : 0);
  }

  private static native void nativeSetColor(long nativeHandle, long color);

  /**
   * A null color is sent as 0, as in setColor.
   */
  public void setGridLineColor(CoreColor gridLineColor)
  {
    nativeSetGridLineColor(getNativeHandle(), gridLineColor != null ? gridLineColor.getHandle() : 0);
  }

  private static native void nativeSetGridLineColor(long nativeHandle, long gridLineColor);

  public void setGridLineWidth(float gridLineWidth)
  {
    nativeSetGridLineWidth(getNativeHandle(), gridLineWidth);
  }

  private static native void nativeSetGridLineWidth(long nativeHandle, float gridLineWidth);

  public void setGridSize(float gridSize)
  {
    nativeSetGridSize(getNativeHandle(), gridSize);
  }

  private static native void nativeSetGridSize(long nativeHandle, float gridSize);

  public void setVisible(boolean visible)
  {
    nativeSetIsVisible(getNativeHandle(), visible);
  }

  private static native void nativeSetIsVisible(long nativeHandle, boolean visible);

  /**
   * compareAndSet ensures a single nativeDestroy, and the handle is zeroed afterwards.
   */
  private void releaseNativeHandle()
  {
    if (mDisposed .compareAndSet(false, true)) {
      if (getNativeHandle() != 0) {
        nativeDestroy(getNativeHandle());
      }
      this.nativeHandle = 0;
    }
  }

  protected static native void nativeDestroy(long nativeHandle);
}
