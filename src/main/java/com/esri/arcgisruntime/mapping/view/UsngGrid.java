package com.esri.arcgisruntime.mapping.view;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreUSNGGrid;

/**
 * A UsngGrid defines the properties associated with drawing a U.S. National Grid tile grid.
 */
public final class UsngGrid extends Grid {

  /**
   * The same core object handed to the Grid superclass, kept here with its USNG type so the
   * label-unit calls need no cast. Both wrappers share one core grid.
   */
  private final CoreUSNGGrid mCoreUSNGGrid;

  /**
   * Creates an instance of type UsngGrid.
   */
  public UsngGrid() {
    this(new CoreUSNGGrid());
  }

  /**
   * Whether to display unit labels in kilometers and meters or only in meters.
   *
   * @return The current unit scheme used for labels.
   */
  public LabelUnit getLabelUnit() {
    return CoreConverter.toLabelUnit(mCoreUSNGGrid.getLabelUnit());
  }

  /**
   * Set whether to display unit labels in kilometers and meters or only in meters.
   *
   * @param labelUnit The unit scheme to be used for labels.
   */
  public void setLabelUnit(LabelUnit labelUnit) {
    // Null is rejected here, before it reaches the converter or the core grid.
    Preconditions.checkNotNull(labelUnit, "labelUnit");
    mCoreUSNGGrid.setLabelUnit(CoreConverter.toCoreLabelUnit(labelUnit));
  }

  /**
   * Creates an instance of {@link UsngGrid} from internal core UsngGrid instance.
   *
   * @param coreUSNGGrid Internal core UsngGrid instance
   *
   * @return a {@link UsngGrid} instance, or null if coreUSNGGrid is null.
   */
  public static UsngGrid createFromInternal(CoreUSNGGrid coreUSNGGrid) {
    // A null core grid gives a null result instead of a wrapper around nothing.
    return coreUSNGGrid != null ? new UsngGrid(coreUSNGGrid) : null;
  }

  /**
   * The label unit defines which units to use for labelling the grid lines.
   */
  public static enum LabelUnit {

    /**
     * Use label units in Kilometer-Meters.
     */
    KILOMETERS_METERS,

    /**
     * Use label units only in Meters.
     */
    METERS
  }

  /**
   * Only reachable from the public constructor and createFromInternal, so mCoreUSNGGrid is never
   * null.
   */
  private UsngGrid(CoreUSNGGrid coreUsngGrid) {
    super(coreUsngGrid);
    this.mCoreUSNGGrid = coreUsngGrid;
  }

}
