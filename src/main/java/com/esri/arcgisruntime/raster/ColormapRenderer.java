package com.esri.arcgisruntime.raster;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreColormapRenderer;

import java.util.List;

/**
 * Colorizes a raster using a colormap.
 */
  public final class ColormapRenderer extends RasterRenderer {

  private final CoreColormapRenderer mCoreColormapRenderer;
  /**
   * Set by the Colormap constructor. Otherwise it is built on the first call to getColormap.
   */
  private Colormap mColormap;

  /**
   * Initializes a new instance of the ColormapRenderer type
   *
   * @param colors The colors mapped to the data range in an ordered array of color value integers.
   */
  public ColormapRenderer(List<Integer> colors) {
    // Leaves mColormap null, so getColormap wraps the core colormap later.
    this(createInternal(colors));
  }

  private static CoreColormapRenderer createInternal(List<Integer> colors) {
    Preconditions.checkNotNull(colors, "colors");
    return new CoreColormapRenderer(ArrayConverter.toArray(colors, Integer.class));
  }

  public static ColormapRenderer createFromInternal(CoreColormapRenderer coreColormapRenderer) {
    return coreColormapRenderer == null ? null : new ColormapRenderer(coreColormapRenderer);
  }

  /**
   * Gets the colors mapped to the data range associated with this renderer.
   * 
   * @return The colors
   */
  public Colormap getColormap() {
    if (mColormap == null) {
      mColormap = Colormap.createFromInternal(mCoreColormapRenderer.getColormap());
    }
    return mColormap;
  }

  /**
   * Initializes a new instance of the ColormapRenderer type
   * 
   * @param colormap The color map
   */
  public ColormapRenderer(Colormap colormap) {
    this(createInternalFromColormap(colormap));
    // Kept so getColormap returns the caller's instance rather than a fresh wrapper.
    mColormap = colormap;
  }

  @Override
  public CoreColormapRenderer getInternal() {
    return mCoreColormapRenderer;
  }

  private static CoreColormapRenderer createInternalFromColormap(Colormap colormap) {
    // Checked before getInternal is called, so a null colormap fails at the named precondition.
    Preconditions.checkNotNull(colormap, "colormap");
    return new CoreColormapRenderer(colormap.getInternal());
  }

  private ColormapRenderer(CoreColormapRenderer coreColormapRenderer) {
    super(coreColormapRenderer);
    mCoreColormapRenderer = coreColormapRenderer;
  }
}
