package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.geoanalysis.Analysis;
import com.esri.arcgisruntime.internal.jni.CoreAnalysisOverlay;

import java.util.List;

/**
 * An object linking {@linkplain com.esri.arcgisruntime.geoanalysis.Analysis analysis objects} to a view.
 * <p>
 * The {@linkplain com.esri.arcgisruntime.geoanalysis.Analysis analysis objects} in this overlay are displayed in the
 * view when the overlay is visible.
 * </p>
 */
public final class AnalysisOverlay {

  /**
   * Every getter and setter goes straight to this core object, so visibility is never stored on
   * the Java side.
   */
  private final CoreAnalysisOverlay mCoreAnalysisOverlay;
  /**
   * Stays null until the first getAnalyses call. After that it holds the one list handed out to
   * all callers.
   */
  private List<Analysis> mAnalyses;

  /**
   * Constructs an instance of {@code AnalysisOverlay}.
   */
  public AnalysisOverlay() {
    this(new CoreAnalysisOverlay());
  }

  /**
   * A null core object yields null rather than a wrapper. Each call builds a new wrapper, so two
   * calls on the same core object give distinct instances.
   */
  public static AnalysisOverlay createFromInternal(CoreAnalysisOverlay coreAnalysisOverlay) {
    if (coreAnalysisOverlay == null) {
      return null;
    }
    return new AnalysisOverlay(coreAnalysisOverlay);
  }

  /**
   * Returns the collection of analysis objects for this AnalysisOverlay. The list is created on first access and
   * backed by the internal collection.
   *
   * This collection can be freely modified.
   *
   * <p>
   * Analysis objects will only be rendered if they are contained in this collection and the collection's parent
   * overlay is configured to be visible (see {@link #setVisible(boolean)}).
   * </p>
   *
   * @return the list of Analysis
   */
  public List<Analysis> getAnalyses() {
    // Built once from the core collection and then reused, so repeated calls return the same list
    // instance.
    if (mAnalyses == null) {
      mAnalyses = new ListenableListImpl<>(null, mCoreAnalysisOverlay.getAnalyses());
    }
    return mAnalyses;
  }

  /**
   * Returns the internal core object.
   *
   * @return the internal core object
   */
  public CoreAnalysisOverlay getInternal() {
    return mCoreAnalysisOverlay;
  }

  /**
   * Returns whether this overlay is visible or not.
   * <p>
   * Analysis objects will be rendered in the parent view if this property is set to true and they are contained in
   * this overlay's analysis collection.
   * </p>
   *
   * @return boolean true if this overlay is visible, false if not
   */
  public boolean isVisible() {
    return mCoreAnalysisOverlay.isVisible();
  }

  /**
   * Sets whether this overlay is visible or not.
   *
   * <p>
   * Analysis objects will be rendered in the parent view if this property is set to true and they are contained in
   * this overlay's analysis collection.
   * </p>
   *
   * @param isVisible true to make this overlay visible, false if not
   */
  public void setVisible(boolean isVisible) {
    mCoreAnalysisOverlay.setVisible(isVisible);
  }

  /**
   * No null check here. The public constructor always supplies a new core object, and
   * createFromInternal filters out null first.
   */
  private AnalysisOverlay(CoreAnalysisOverlay coreAnalysisOverlay) {
    mCoreAnalysisOverlay = coreAnalysisOverlay;
  }
}
