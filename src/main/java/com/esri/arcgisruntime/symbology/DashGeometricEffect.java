package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.internal.jni.CoreDashGeometricEffect;

import java.util.List;

/**
 * A geometric effect that adds dashes to a graphic's outline. Dashes can be specified by providing a pattern
 * through the DashTemplate property.
 */
public final class DashGeometricEffect  extends GeometricEffect {

  /**
   * The dash template is lazily wrapped from the core on first access.
   */
  private List<Double> mDashTemplate;

  private final CoreDashGeometricEffect mCoreDashGeometricEffect;

  /**
   * Constructs an initialized DashGeometricEffect instance with the default pattern.
   */
  public DashGeometricEffect() {

    this(new CoreDashGeometricEffect());
  }

  private static CoreDashGeometricEffect toCoreDashEffect(Iterable<Double> dashTemplate) {
    // A null template falls back to the default pattern rather than failing. An empty iterable is
    // still passed on as an empty array.
    if(dashTemplate == null){
      return new CoreDashGeometricEffect();
    }else {
      return new CoreDashGeometricEffect(ArrayConverter.toCoreArray(dashTemplate, Double.class));
    }
  }

  /**
   * Constructs an internal geometric effect from a core geometric effect.
   *
   * @param coreDashGeometricEffect the core geometric effect dash
   * @return Constructed geometric effect with geometric effect dash
   */
  public static DashGeometricEffect createFromInternal(CoreDashGeometricEffect coreDashGeometricEffect) {
    return coreDashGeometricEffect != null ? new DashGeometricEffect(coreDashGeometricEffect) : null;
  }

  /**
   * Gets the dash pattern that is applied to the graphic's outline. The pattern is provided as a list of
   * consecutive sizes in pixels, in the order of Dash, Space, Dash, Space ....
   *
   * @return A list of successive dash and space pixel sizes.
   */
  public List<Double> getDashTemplate() {
    if (mDashTemplate == null) {
      // Built once, so every call returns the same list wrapper.
      mDashTemplate = new ListWrapper<>(mCoreDashGeometricEffect.getDashTemplate());
    }
    return mDashTemplate;
  }

  /**
   * Constructs an initialized DashGeometricEffect instance with the specified dash pattern.
   *
   * @param dashTemplate Pattern of successive line/space pairs (null means use default)
   */
  public DashGeometricEffect(Iterable<Double> dashTemplate) {

    // Conversion happens in a static helper because this(...) must come first in the constructor.
    this(toCoreDashEffect(dashTemplate));
  }

  private DashGeometricEffect(CoreDashGeometricEffect coreDashGeometricEffect) {
    super(coreDashGeometricEffect);
    mCoreDashGeometricEffect = coreDashGeometricEffect;
  }
}
