package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPointSymbol;

/**
 * A suite of symbology structures that define how anything that is mapped to a point is drawn.
 */
public final class MultilayerPointSymbol extends MultilayerSymbol {
  /**
   * Typed handle to the same core object given to the superclass, kept so point-only properties
   * need no cast.
   */
  private final CoreMultilayerPointSymbol mCoreMultilayerPointSymbol;

  /**
   * Constructs a new MultilayerPointSymbol from the provided {@code symbolLayers}.
   *
   * @param symbolLayers the symbol layers used to render this symbol
   */
  public MultilayerPointSymbol(Iterable<SymbolLayer> symbolLayers) {
    this(createCoreSymbol(symbolLayers));
  }

  /**
   * Validation lives in this static helper because the constructor's this(...) call must come
   * first, so a null iterable is rejected before any layers are converted.
   */
  private static CoreMultilayerPointSymbol createCoreSymbol(Iterable<SymbolLayer> symbolLayers) {
    Preconditions.checkNotNull(symbolLayers, "symbolLayers");
    return new CoreMultilayerPointSymbol(
        ArrayConverter.toCoreVector(symbolLayers, SymbolLayer.class));
  }

  /**
   * Constructs a new instance from an internal implementation symbol object. Only for internal use.
   *
   * @hide
   */
  public static MultilayerPointSymbol createFromInternal(CoreMultilayerPointSymbol coreSymbol) {
    // A null core object maps to null rather than to an empty symbol.
    return coreSymbol != null ? new MultilayerPointSymbol(coreSymbol) : null;
  }

  private MultilayerPointSymbol(CoreMultilayerPointSymbol coreSymbol) {
    super(coreSymbol);
    mCoreMultilayerPointSymbol = coreSymbol;
  }

  /**
   * Returns the angle of the symbol.
   *
   * @return the angle.
   */
  public float getAngle() {
    return mCoreMultilayerPointSymbol.getAngle();
  }

  /**
   * Returns how symbol layer content is aligned to the angles.
   *
   * @return the angle alignment
   * @see MarkerSymbol.AngleAlignment
   */
  public MarkerSymbol.AngleAlignment getAngleAlignment() {
    return CoreConverter.fromCoreAngleAlignment(mCoreMultilayerPointSymbol.getAngleAlignment());
  }

  /**
   * Returns the preferred size of the symbol.
   *
   * @return the preferred size.
   */
  public float getSize() {
    return mCoreMultilayerPointSymbol.getSize();
  }

  /**
   * Sets the angle of the symbol.
   *
   * @param angle the angle.
   */
  public void setAngle(float angle) {
    mCoreMultilayerPointSymbol.setAngle(angle);
  }

  /**
   * Set the angle alignment for the symbol.
   *
   * @param angleAlignment the angle alignment.
   * @see MarkerSymbol.AngleAlignment
   */
  public void setAngleAlignment(MarkerSymbol.AngleAlignment angleAlignment) {
    // A null alignment is rejected here, before it reaches the converter.
    Preconditions.checkNotNull(angleAlignment, "angleAlignment");
    mCoreMultilayerPointSymbol.setAngleAlignment(CoreConverter.toCoreAngleAlignment(angleAlignment));
  }

  /**
   * Sets the preferred size of the symbol.
   *
   * @param size the size
   */
  public void setSize(float size) {
    // Only negative sizes are rejected; zero passes through to the core symbol.
    Preconditions.checkNotNegative(size, "size");
    mCoreMultilayerPointSymbol.setSize(size);
  }
}
