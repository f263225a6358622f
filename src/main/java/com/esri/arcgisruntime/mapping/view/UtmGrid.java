package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreUTMGrid;

/**
 * A UtmGrid defines the properties associated with drawing a UTM tile grid.
 */
public final class UtmGrid extends Grid {

  /**
   * Creates an instance of type UtmGrid.
   */
  public UtmGrid() {
    this(new CoreUTMGrid());
  }

  /**
   * Creates an instance of {@link UtmGrid} from internal core UtmGrid instance.
   *
   * @param coreUTMGrid Internal core UtmGrid instance
   *
   * @return a {@link UtmGrid} instance, or null if coreUTMGrid is null.
   */
  public static UtmGrid createFromInternal(CoreUTMGrid coreUTMGrid) {
    // A null core grid gives a null result instead of a wrapper around nothing.
    return coreUTMGrid != null ? new UtmGrid(coreUTMGrid) : null;
  }

  /**
   * This class holds no state of its own. Every property lives on the core grid held by Grid.
   */
  private UtmGrid(CoreUTMGrid coreUtmGrid) {
    super(coreUtmGrid);
  }

}
