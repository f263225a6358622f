package com.esri.arcgisruntime.raster;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreColormap;

/**
 * Maps an array of values to an array of color values.
 */
public final class Colormap {
  private final CoreColormap mCoreColormap;

  private Colormap(CoreColormap coreColormap) {
    mCoreColormap = coreColormap;
  }

  /**
   * Create a colormap from an ordered array of color values.
   * 
   * @param colors The colors mapped to the data range in an ordered array of color value integers.
   * @return the new colormap
   */
  public static Colormap create(Iterable<Integer> colors) {
    // Only the iterable itself is checked. Its iteration order sets the order of colors across the
    // data range.
    Preconditions.checkNotNull(colors, "colors");
    return new Colormap(CoreColormap.create(ArrayConverter.toArray(colors, Integer.class)));
  }

  /**
   * Null in gives null out, so no wrapper holds a null core object.
   */
  public static Colormap createFromInternal(CoreColormap coreColormap){
    return coreColormap != null ? new Colormap(coreColormap) : null;
  }

  protected CoreColormap getInternal() {
    return mCoreColormap;
  }
}
