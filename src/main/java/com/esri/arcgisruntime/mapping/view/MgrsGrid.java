package com.esri.arcgisruntime.mapping.view;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreMGRSGrid;

/**
 * A grid based on the Military Grid Reference System (MGRS).
 *
 * @see MgrsGrid.LabelUnit
 */
public final class MgrsGrid extends Grid {

  /**
   * The units used to label grid lines.
   */
  public enum LabelUnit {
    /**
     * Labels grid lines using kilometers and meters.
     */
    KILOMETERS_METERS,

    /**
     * Labels grid lines using meters.
     */
    METERS
  }

  /**
   * Typed reference to the same core object given to Grid, kept so the MGRS-specific calls need no
   * cast.
   */
  private final CoreMGRSGrid mCoreMGRSGrid;


  /**
   * Creates a new MGRS grid.
   */
  public MgrsGrid() {
    this(new CoreMGRSGrid());
  }

  /**
   * Creates a MgrsGrid from an internal implementation.
   *
   * @param coreGrid the CoreMGRSGrid around which to wrap a new MgrsGrid
   * @return a new MgrsGrid wrapping the input coreGrid, or null if coreGrid is null
   */
  public static MgrsGrid createFromInternal(CoreMGRSGrid coreGrid) {
    // Null in gives null out, so a missing core grid never becomes a wrapper.
    return coreGrid != null ? new MgrsGrid(coreGrid) : null;
  }

  /**
   * Gets the units used to label grid lines.
   *
   * @return the units used to label grid lines
   */
  public LabelUnit getLabelUnit() {
    return CoreConverter.convert(mCoreMGRSGrid.h());
  }

  /**
   * Sets the units used to label grid lines.
   *
   * @param labelUnit the units used to label grid lines
   */
  public void setLabelUnit(LabelUnit labelUnit) {
    Preconditions.checkNotNull(labelUnit, "labelUnit");

    mCoreMGRSGrid.a(CoreConverter.convert(labelUnit));
  }

  /**
   * The base class and this field share one core object, so changes made through either one are
   * seen by both.
   */
  private MgrsGrid(CoreMGRSGrid coreMGRSGrid) {
    super(coreMGRSGrid);
    mCoreMGRSGrid = coreMGRSGrid;
  }
}
