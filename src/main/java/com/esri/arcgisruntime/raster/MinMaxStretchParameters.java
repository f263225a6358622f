package com.esri.arcgisruntime.raster;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreMinMaxStretchParameters;
import com.esri.arcgisruntime.internal.jni.CoreStretchParameters;

import java.util.List;

/**
 * Linearly maps raster cell values from minimum to maximum cell values of each band to  output values within the given range of values.
 */
public final class MinMaxStretchParameters implements StretchParameters {
  /**
   * Filled lazily from the core object. The constructor does not keep the caller's lists, so the
   * getters return lists converted from the core values.
   */
  private List<Double> mMaxValues;
  private List<Double> mMinValues;
  private final CoreMinMaxStretchParameters mCoreMinMaxStretchParameters;

  /**
   * Initializes a new instance of the MinMaxStretchParameters type
   * 
   * @param minValues list of source minimum values
   * @param maxValues list of source maximum values
   */
  public MinMaxStretchParameters(List<Double> minValues, List<Double> maxValues) {
    // Both lists are checked before conversion. Their lengths are not compared here.
    Preconditions.checkNotNull(minValues, "minValues");
    Preconditions.checkNotNull(maxValues, "maxValues");
    mCoreMinMaxStretchParameters = new CoreMinMaxStretchParameters(ArrayConverter.toArray(minValues, Double.class),
        ArrayConverter.toArray(maxValues, Double.class));
  }

  public static MinMaxStretchParameters createFromInternal(CoreMinMaxStretchParameters coreMinMaxStretchParameters) {
    return coreMinMaxStretchParameters != null ? new MinMaxStretchParameters(coreMinMaxStretchParameters) : null;
  }

  @Override
  public CoreStretchParameters getInternal() {
    return mCoreMinMaxStretchParameters;
  }

  /**
   * Gets a list of source maximum values.
   * 
   * @return maximum values
   */
  public List<Double> getMaxValues() {
    // Converted on the first call only. The same list is returned afterwards.
    if (mMaxValues == null) {
      mMaxValues = IdListParser.toList(mCoreMinMaxStretchParameters.getMaxValues());
    }
    return mMaxValues;
  }

  /**
   * Gets a list of source minimum values.
   *
   * @return minimum values
   */
  public List<Double> getMinValues() {
    if (mMinValues == null) {
      mMinValues = IdListParser.toList(mCoreMinMaxStretchParameters.getMinValues());
    }
    return mMinValues;
  }

  /**
   * Private. Null core objects are filtered out by createFromInternal.
   */
  private MinMaxStretchParameters(CoreMinMaxStretchParameters coreMinMaxStretchParameters) {
    mCoreMinMaxStretchParameters = coreMinMaxStretchParameters;
  }
}
