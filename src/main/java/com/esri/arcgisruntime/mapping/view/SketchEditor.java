/*
 * Keeps the sketch as a list of points plus a selected index, and rebuilds the Geometry from them
 * on demand for the current creation mode. Every editing method follows the same order: check its
 * input and state, push a snapshot onto the undo stack (which empties the redo stack), change the
 * vertices and selection, then fire events. Firing redraws the overlay before any listener runs.
 * Selection changes made on their own are not recorded, so undo and redo restore only states saved
 * by edits. The editor draws and reacts to taps only between a setMapView call with a view and one
 * with null.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets the user sketch a point, multipoint, polyline or polygon on a {@link MapView}. The sketch has one part; its
 * vertices are kept here, every change can be undone and redone, and listeners hear of geometry and selected-vertex
 * changes. A tap on the MapView inserts a vertex after the selected one (through {@link DefaultMapViewOnTouchListener}).
 * While set on a MapView, the sketch is drawn in its own graphics overlay with the {@link SketchStyle} symbols.
 */
public final class SketchEditor {

  private final SketchStyle mSketchStyle = new SketchStyle();
  /**
   * Points of the single part, in order; mSelectedIndex is always -1 or a valid index into this
   * list.
   */
  private final List<Point> mVertices = new ArrayList<>();
  /**
   * The most recent saved state is on top. Each edit pushes the state from before it, and undo
   * moves the current state onto mRedoStack.
   */
  private final Deque<Snapshot> mUndoStack = new ArrayDeque<>();
  private final Deque<Snapshot> mRedoStack = new ArrayDeque<>();
  /**
   * Copy-on-write lists let a listener add or remove listeners while an event is being delivered,
   * without disturbing that delivery.
   */
  private final List<SketchGeometryChangedListener> mGeometryChangedListeners = new CopyOnWriteArrayList<>();
  private final List<SelectedVertexChangedListener> mSelectedVertexChangedListeners = new CopyOnWriteArrayList<>();
  /**
   * Null means no sketch is started: getGeometry returns null, and edits that call checkStarted
   * throw.
   */
  private SketchCreationMode mSketchCreationMode;
  private int mSelectedIndex = -1;
  /**
   * Set only through setMapView; the overlay is non-null exactly while a view is set.
   */
  private MapView mMapView;
  private GraphicsOverlay mGraphicsOverlay;

  /**
   * The vertices and selection of the sketch at one point of its history.
   */
  private static final class Snapshot {
    private final List<Point> mVertices;
    private final int mSelectedIndex;

    Snapshot(List<Point> vertices, int selectedIndex) {
      // Copies the list so later edits of mVertices leave the snapshot unchanged; the Point
      // objects themselves are shared.
      mVertices = new ArrayList<>(vertices);
      mSelectedIndex = selectedIndex;
    }
  }

  /**
   * Creates a sketch editor. Set it on a MapView with {@link MapView#setSketchEditor(SketchEditor)} and start it.
   */
  public SketchEditor() {
  }

  /**
   * Gets the symbols the sketch is drawn with.
   *
   * @return the sketch style
   */
  public SketchStyle getSketchStyle() {
    return mSketchStyle;
  }

  /**
   * Starts a new, empty sketch of the given kind. A sketch in progress is dropped, and so is its history.
   *
   * @param creationMode the kind of geometry to sketch
   */
  public void start(SketchCreationMode creationMode) {
    Preconditions.checkNotNull(creationMode, "creationMode");
    // The history is cleared so undo cannot reach the previous sketch, and geometry listeners then
    // receive the new empty geometry.
    mSketchCreationMode = creationMode;
    mVertices.clear();
    mUndoStack.clear();
    mRedoStack.clear();
    mSelectedIndex = -1;
    fireGeometryChanged();
  }

  /**
   * Stops sketching: the geometry, the selection and the history are dropped.
   */
  public void stop() {
    // Captured before the reset, since both checks would be false after it. Events then fire only
    // for what actually changed, so stopping an editor that was never started fires nothing.
    boolean wasStarted = mSketchCreationMode != null;
    boolean hadSelection = mSelectedIndex >= 0;
    mSketchCreationMode = null;
    mVertices.clear();
    mUndoStack.clear();
    mRedoStack.clear();
    mSelectedIndex = -1;
    if (wasStarted) {
      fireGeometryChanged();
    }
    if (hadSelection) {
      fireSelectedVertexChanged();
    }
  }

  /**
   * Gets the kind of geometry being sketched.
   *
   * @return the creation mode, or null when no sketch is started
   */
  public SketchCreationMode getSketchCreationMode() {
    return mSketchCreationMode;
  }

  /**
   * Gets the geometry sketched so far.
   *
   * @return the geometry (empty while there are no vertices); null when no sketch is started, or in point mode while
   * there is no point
   */
  public Geometry getGeometry() {
    if (mSketchCreationMode == null) {
      return null;
    }
    // The view's spatial reference comes first, then the first vertex's, then null.
    SpatialReference spatialReference = getSpatialReference();
    switch (mSketchCreationMode) {
      case POINT:
        // Point mode returns the stored Point itself rather than a new geometry.
        return mVertices.isEmpty() ? null : mVertices.get(0);
      case MULTIPOINT:
        return new Multipoint(mVertices, spatialReference);
      case POLYLINE:
      case FREEHAND_LINE:
        return new Polyline(new PointCollection(mVertices, spatialReference), spatialReference);
      // Every other mode, including ARROW, ELLIPSE, RECTANGLE and TRIANGLE, becomes a polygon
      // through the vertices as they stand.
      default:
        return new Polygon(new PointCollection(mVertices, spatialReference), spatialReference);
    }
  }

  /**
   * Inserts a vertex after the selected vertex (at the end when none is selected) and selects it. In point mode the
   * point replaces the sketched point.
   *
   * @param point the location of the new vertex
   * @throws IllegalStateException if no sketch is started
   */
  public void insertVertexAfterSelectedVertex(Point point) {
    // The argument and state checks come before recordHistory, so a rejected call leaves no undo
    // entry behind.
    Preconditions.checkNotNull(point, "point");
    checkStarted();
    recordHistory();
    if (mSketchCreationMode == SketchCreationMode.POINT) {
      mVertices.clear();
      mVertices.add(point);
      mSelectedIndex = 0;
    } else {
      // With [A, B, C] and B selected, the point goes to index 2, giving [A, B, P, C] with P
      // selected. With nothing selected, it is appended at index 3.
      int index = mSelectedIndex >= 0 ? mSelectedIndex + 1 : mVertices.size();
      mVertices.add(index, point);
      mSelectedIndex = index;
    }
    // Both events fire even when the selected index number is unchanged, because the vertex at
    // that index is new.
    fireGeometryChanged();
    fireSelectedVertexChanged();
  }

  /**
   * Gets the selected vertex.
   *
   * @return the selected vertex, or null when none is selected
   */
  public SketchVertex getSelectedVertex() {
    if (mSelectedIndex < 0) {
      return null;
    }
    // The vertex is built from part 0 and the selected index on each call.
    SketchVertex vertex = SketchVertex.createVertex(0, mSelectedIndex);
    vertex.setPoint(mVertices.get(mSelectedIndex));
    return vertex;
  }

  /**
   * Selects a vertex of the sketch, or clears the selection.
   *
   * @param sketchVertex the vertex to select (by its part and point index), or null to clear the selection
   * @throws IllegalArgumentException if the sketch has no such vertex
   */
  public void setSelectedVertex(SketchVertex sketchVertex) {
    int index = -1;
    if (sketchVertex != null) {
      // Only part 0 exists, and any other part or an index outside 0..size-1 is rejected; with no
      // vertices, every non-null vertex throws.
      if (sketchVertex.getPartIndex() != 0 || sketchVertex.getPointIndex() < 0
          || sketchVertex.getPointIndex() >= mVertices.size()) {
        throw new IllegalArgumentException("The sketch has no such vertex");
      }
      index = sketchVertex.getPointIndex();
    }
    // Selecting is not recorded in the history, and it fires only when the index actually changes.
    if (index != mSelectedIndex) {
      mSelectedIndex = index;
      fireSelectedVertexChanged();
    }
  }

  /**
   * Removes the selected vertex; the vertex before it becomes selected (none when it was the first).
   */
  public void removeSelectedVertex() {
    if (mSelectedIndex < 0) {
      return;
    }
    recordHistory();
    mVertices.remove(mSelectedIndex);
    // After the removal the new size is at least the old index, so the vertex before it becomes
    // selected. Removing index 2 of [A, B, C] selects B at index 1; removing index 0 gives -1,
    // meaning no selection.
    mSelectedIndex = Math.min(mSelectedIndex, mVertices.size()) - 1;
    fireGeometryChanged();
    fireSelectedVertexChanged();
  }

  /**
   * Removes all vertices of the sketch. The sketch stays started, and the clearing can be undone.
   */
  public void clearGeometry() {
    if (mSketchCreationMode == null) {
      return;
    }
    boolean hadSelection = mSelectedIndex >= 0;
    // History is recorded even when there are no vertices, so clearing an empty sketch still adds
    // an undo step.
    recordHistory();
    mVertices.clear();
    mSelectedIndex = -1;
    fireGeometryChanged();
    if (hadSelection) {
      fireSelectedVertexChanged();
    }
  }

  /**
   * Whether there is a change to undo.
   *
   * @return true if {@link #undo()} has an effect
   */
  public boolean canUndo() {
    return !mUndoStack.isEmpty();
  }

  /**
   * Undoes the last change of the sketch.
   */
  public void undo() {
    if (mUndoStack.isEmpty()) {
      return;
    }
    // After inserting A and then B, the undo stack holds ([A], 0) on top of ([], -1). Undo saves
    // ([A, B], 1) for redo and restores [A] with A selected.
    mRedoStack.push(new Snapshot(mVertices, mSelectedIndex));
    restore(mUndoStack.pop());
  }

  /**
   * Whether there is an undone change to redo.
   *
   * @return true if {@link #redo()} has an effect
   */
  public boolean canRedo() {
    return !mRedoStack.isEmpty();
  }

  /**
   * Redoes the last undone change of the sketch.
   */
  public void redo() {
    if (mRedoStack.isEmpty()) {
      return;
    }
    // A new edit after an undo empties the redo stack through recordHistory, so redo works only
    // directly after undos.
    mUndoStack.push(new Snapshot(mVertices, mSelectedIndex));
    restore(mRedoStack.pop());
  }

  public void addGeometryChangedListener(SketchGeometryChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Duplicates are allowed: a listener added twice is called twice per event, and one remove
    // call drops only one occurrence.
    mGeometryChangedListeners.add(listener);
  }

  public boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
    return mGeometryChangedListeners.remove(listener);
  }

  public void addSelectedVertexChangedListener(SelectedVertexChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mSelectedVertexChangedListeners.add(listener);
  }

  public boolean removeSelectedVertexChangedListener(SelectedVertexChangedListener listener) {
    return mSelectedVertexChangedListeners.remove(listener);
  }

  /**
   * Called by {@link MapView#setSketchEditor(SketchEditor)}: the view the sketch is drawn on and tapped in, or null
   * when the editor is taken off its view.
   */
  void setMapView(MapView mapView) {
    // The overlay is removed from the previous view first, so a new view never leaves the old
    // sketch drawn on the old one. Passing the same view again replaces its overlay.
    if (mMapView != null && mGraphicsOverlay != null) {
      mMapView.getGraphicsOverlays().remove(mGraphicsOverlay);
    }
    mMapView = mapView;
    mGraphicsOverlay = null;
    if (mapView != null) {
      mGraphicsOverlay = new GraphicsOverlay();
      // redraw then shows any sketch already in progress on the new view.
      mapView.getGraphicsOverlays().add(mGraphicsOverlay);
      redraw();
    }
  }

  /**
   * A single tap on the view: inserts a vertex at the tapped map location while a sketch is started.
   *
   * @return true if the tap was used by the sketch
   */
  boolean onSingleTap(android.graphics.Point screenPoint) {
    // Without a started sketch or a view the tap is refused, and the listener's
    // onSingleTapConfirmed returns false.
    if (mSketchCreationMode == null || mMapView == null) {
      return false;
    }
    Point location = mMapView.screenToLocation(screenPoint);
    // When the view gives no map location for the tapped pixel, the tap is not used and nothing
    // changes.
    if (location == null) {
      return false;
    }
    // The public insert is used, so a tap is undoable and fires both events just like an API call.
    insertVertexAfterSelectedVertex(location);
    return true;
  }

  private SpatialReference getSpatialReference() {
    if (mMapView != null && mMapView.getSpatialReference() != null) {
      return mMapView.getSpatialReference();
    }
    return mVertices.isEmpty() ? null : mVertices.get(0).getSpatialReference();
  }

  private void checkStarted() {
    if (mSketchCreationMode == null) {
      throw new IllegalStateException("The sketch editor is not started");
    }
  }

  private void recordHistory() {
    // Saves the state from before the edit; any redo is dropped because it branched from an older
    // state.
    mUndoStack.push(new Snapshot(mVertices, mSelectedIndex));
    mRedoStack.clear();
  }

  private void restore(Snapshot snapshot) {
    // The selections are compared before the vertices are replaced. Geometry listeners always
    // fire, because the vertex list may differ even when the selection does not.
    boolean selectionChanged = snapshot.mSelectedIndex != mSelectedIndex;
    mVertices.clear();
    mVertices.addAll(snapshot.mVertices);
    mSelectedIndex = snapshot.mSelectedIndex;
    fireGeometryChanged();
    if (selectionChanged) {
      fireSelectedVertexChanged();
    }
  }

  private void fireGeometryChanged() {
    // Redraw comes first so the overlay already shows the change when listeners run; one event
    // object is shared by all listeners.
    redraw();
    SketchGeometryChangedEvent event = new SketchGeometryChangedEvent(this, getGeometry());
    for (SketchGeometryChangedListener listener : mGeometryChangedListeners) {
      listener.geometryChanged(event);
    }
  }

  private void fireSelectedVertexChanged() {
    redraw();
    // The event holds the vertex selected now, or null when none is.
    SelectedVertexChangedEvent event = new SelectedVertexChangedEvent(this, getSelectedVertex());
    for (SelectedVertexChangedListener listener : mSelectedVertexChangedListeners) {
      listener.selectedVertexChanged(event);
    }
  }

  /**
   * Draws the sketch in the editor's overlay: the line or fill, then each vertex, the selected one with its own
   * symbol.
   */
  private void redraw() {
    if (mGraphicsOverlay == null) {
      return;
    }
    List<Graphic> graphics = new ArrayList<>();
    Geometry geometry = getGeometry();
    // Polygons get the fill symbol and polylines the line symbol, while points and multipoints get
    // only vertex graphics. A missing symbol just leaves out that graphic.
    if (geometry instanceof Polygon && mSketchStyle.getFillSymbol() != null) {
      graphics.add(new Graphic(geometry, mSketchStyle.getFillSymbol()));
    } else if (geometry instanceof Polyline && mSketchStyle.getLineSymbol() != null) {
      graphics.add(new Graphic(geometry, mSketchStyle.getLineSymbol()));
    }
    for (int i = 0; i < mVertices.size(); i++) {
      // When the selected-vertex symbol is null, the selected vertex falls back to the ordinary
      // vertex symbol.
      if (i == mSelectedIndex && mSketchStyle.getSelectedVertexSymbol() != null) {
        graphics.add(new Graphic(mVertices.get(i), mSketchStyle.getSelectedVertexSymbol()));
      } else if (mSketchStyle.getVertexSymbol() != null) {
        graphics.add(new Graphic(mVertices.get(i), mSketchStyle.getVertexSymbol()));
      }
    }
    // The graphics are all built before the overlay is cleared, so the overlay is refilled with
    // the complete new set in one step.
    mGraphicsOverlay.getGraphics().clear();
    mGraphicsOverlay.getGraphics().addAll(graphics);
  }
}
