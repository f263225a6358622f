package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of changes to the selected vertex of a {@link SketchEditor}.
 */
public interface SelectedVertexChangedListener {

  /**
   * Called when another vertex is selected, or the selection is cleared.
   *
   * @param event the event
   */
  void selectedVertexChanged(SelectedVertexChangedEvent event);
}
