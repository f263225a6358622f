package com.esri.arcgisruntime.raster;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreColorRamp;

/**
 * Represents one of the supported color ramp types.
 */
public final class ColorRamp {
  private final CoreColorRamp mCoreColorRamp;

  /**
   * Only wraps the given object. Null is filtered out in createFromInternal.
   */
  private ColorRamp(CoreColorRamp coreColorRamp) {
    mCoreColorRamp = coreColorRamp;
  }

  public static ColorRamp createFromInternal(CoreColorRamp coreColorRamp) {
    return coreColorRamp != null ? new ColorRamp(coreColorRamp) : null;
  }

  public CoreColorRamp getInternal() {
    return mCoreColorRamp;
  }

  /**
   * Initializes a new instance of the {@link com.esri.arcgisruntime.raster.ColorRamp ColorRamp} class
   * based on the supplied preset.
   *
   * @param colorRampType The preset type
   * @param colorCount The number of colors
   */
  public ColorRamp(PresetType colorRampType, int colorCount) {
    // Checked before conversion, because the preset must map to a core ramp type. colorCount is
    // passed on with no range check.
    Preconditions.checkNotNull(colorRampType, "colorRampType");

    mCoreColorRamp = CoreColorRamp.create(CoreConverter.toCoreColorRampType(colorRampType), colorCount);
  }

  /**
   * Enumerates the list of preset color ramps.
   */
  public enum PresetType {
    NONE,
    ELEVATION,
    DEM_SCREEN,
    DEM_LIGHT
  }
}
