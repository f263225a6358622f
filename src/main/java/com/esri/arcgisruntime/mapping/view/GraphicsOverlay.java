package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreGraphicsOverlay;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Contains {@link Graphic Graphic}s to be drawn in a {@link MapView MapView}.
 */

public final class GraphicsOverlay implements com.esri.arcgisruntime.mapping.popup.PopupSource {

  /**
   * Lazily cached wrappers for core properties, where null means not read yet.
   */
  private PopupDefinition mPopupDefinition;
  private LayerSceneProperties mLayerSceneProperties;
  private Renderer mRenderer;
  private ListenableListImpl<LabelDefinition> mLabelDefinitions;

  /**
   * Must stay declared above WRAPPER_CACHE. Static fields initialize in textual order, and the
   * cache takes this callback when it is built.
   */
  private static final WrapperCache.WrapperCallback<CoreGraphicsOverlay, GraphicsOverlay> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreGraphicsOverlay, GraphicsOverlay>() {
        @Override
        public GraphicsOverlay create(CoreGraphicsOverlay coreObject) {
          return new GraphicsOverlay(coreObject, false);
        }
      };

  private static final WrapperCache<CoreGraphicsOverlay, GraphicsOverlay> WRAPPER_CACHE =
      new WrapperCache<CoreGraphicsOverlay, GraphicsOverlay>(WRAPPER_CALLBACK);

  /**
   * Returns null for null. Otherwise it returns the cached wrapper for that core overlay.
   */
  public static GraphicsOverlay createFromInternal(CoreGraphicsOverlay geoView) {
    return geoView != null ? WRAPPER_CACHE.get(geoView) : null;
  }

  /**
   * Clears selection from all graphics in the graphics overlay.
   */
  public void clearSelection() {
    mCoreGraphicsOverlay.clearSelection();
  }

  /**
   * Gets the extent of the graphics overlay.
   *
   * @return the extent of the graphics overlay, or null if it could not be computed
   */
  public Envelope getExtent() {
    // The extent stays null when the core call throws ArcGISRuntimeException, so callers must
    // handle a null extent. Other exceptions propagate.
    Envelope envelope = null;
    try {
      envelope = CoreConverter.toEnvelope(mCoreGraphicsOverlay.getExtent());
    }
    catch (ArcGISRuntimeException ex) {
      // the extent stays null
    }
    return envelope;
  }

  /**
   * Gets the list of graphics within the graphics overlay.
   *
   * @return the collection of graphics
   */
  public ListenableList<Graphic> getGraphics() {
    // Returns the same live list on every call. Adding or removing through it updates each
    // graphic's parent overlay via the list listener.
    return mGraphics;
  }

  public CoreGraphicsOverlay getInternal() {
    return mCoreGraphicsOverlay;
  }

  /**
   * Gets a list of label definitions that will be used for labeling the graphics overlay.
   *
   * @return list of label definitions
   */
  public List<LabelDefinition> getLabelDefinitions() {
    // Created on the first call. Each change pushes the whole vector back to the core overlay
    // through setLabelDefinitions, not just the changed item.
    if (mLabelDefinitions == null) {
      // mLabelDefinitions is already assigned when a change fires, because changes come only
      // through the returned list.
      mLabelDefinitions = new ListenableListImpl<LabelDefinition>(null, mCoreGraphicsOverlay.getLabelDefinitions(),
          event -> mCoreGraphicsOverlay.setLabelDefinitions(mLabelDefinitions.getInternal()));
    }
    return mLabelDefinitions;
  }

  /**
   * Gets the maximum scale at which a graphics overlay will be visible.
   *
   * @return the maximum scale
   */
  public double getMaxScale() {
    return mCoreGraphicsOverlay.getMaxScale();
  }

  /**
   * Gets the minimum scale at which a graphics overlay will be visible.
   *
   * @return the minimum scale
   */
  public double getMinScale() {
    return mCoreGraphicsOverlay.getMinScale();
  }

  /**
   * Gets the {@code GraphicsOverlay} draw opacity.
   *
   * @return the opacity value, between 0.0 (transparent) to 1.0 (opaque).
   */
  public float getOpacity() {
    return mCoreGraphicsOverlay.getOpacity();
  }

  /**
   * Gets the {@code PopupDefinition} of this graphics overlay.
   */
  @Override
  public PopupDefinition getPopupDefinition() {
    // Cached after the first read. setPopupDefinition replaces the cache so the wrapper and the
    // core overlay stay in step.
    if (mPopupDefinition == null) {
      mPopupDefinition = PopupDefinition.createFromInternal(mCoreGraphicsOverlay.getPopupDefinition());
    }
    return mPopupDefinition;
  }

  /**
   * Gets the graphics renderer.
   *
   * @return renderer
   */
  public Renderer getRenderer() {
    // Cached after the first read. setRenderer replaces the cache, and null clears both the cache
    // and the core renderer.
    if (mRenderer == null) {
      mRenderer = CoreConverter.toRenderer(mCoreGraphicsOverlay.getRenderer());
    }
    return mRenderer;
  }

  /**
   * Gets the {@code RenderingMode} value for this graphics overlay.
   *
   * @return rendering mode
   */
  public RenderingMode getRenderingMode() {
    return CoreConverter.toRenderingMode(mCoreGraphicsOverlay.getRenderingMode());
  }

  /**
   * Gets the scene properties for this graphics overlay.
   *
   * @return the scene properties
   */
  public LayerSceneProperties getSceneProperties() {
    if (mLayerSceneProperties == null) {
      mLayerSceneProperties = LayerSceneProperties.createFromInternal(mCoreGraphicsOverlay.getSceneProperties());
    }
    return mLayerSceneProperties;
  }

  /**
   * Gets a list of the selected graphics.
   *
   * @return the selected graphics
   */
  public List<Graphic> getSelectedGraphics() {
    // Walks every graphic and queries its selection on each call. The result is an unmodifiable
    // snapshot that does not follow later selection changes.
    ArrayList<Graphic> selectedGraphics = new ArrayList<>();
    for (Graphic graphic : mGraphics) {
      if (graphic.isSelected()) {
        selectedGraphics.add(graphic);
      }
    }
    return Collections.unmodifiableList(selectedGraphics);
  }

  /**
   * Gets the selection color for this graphics overlay.
   *
   * @return selection color
   */
  @Deprecated
  public int getSelectionColor() {
    return CoreConverter.toColor(mCoreGraphicsOverlay.getSelectionColor());
  }

  /**
   * Returns true if labels are enabled for the graphics overlay.
   *
   * @return true if labels are enabled
   */
  public boolean isLabelsEnabled() {
    return mCoreGraphicsOverlay.isLabelsEnabled();
  }

  /**
   * Returns true if popup is enabled for the graphics overlay.
   */
  @Override
  public boolean isPopupEnabled() {
    return mCoreGraphicsOverlay.isPopupEnabled();
  }

  /**
   * Indicates whether the symbol size will honor the scale.
   *
   * @return whether symbols will honor scale
   */
  public boolean isScaleSymbols() {
    return mCoreGraphicsOverlay.isScaleSymbols();
  }

  /**
   * Indicates if graphics will be drawn in the map view.
   *
   * @return if graphics will be drawn in the map view
   */
  public boolean isVisible() {
    return mCoreGraphicsOverlay.isVisible();
  }

  /**
   * Selects the specified graphics.
   *
   * @param graphics the graphics to select in the {@code GraphicsOverlay}
   */
  public void selectGraphics(Iterable<Graphic> graphics) {
    // A null iterable throws. Otherwise the graphics are converted into one core vector and passed
    // in a single core call.
    Preconditions.checkNotNull(graphics, "graphics");
    mCoreGraphicsOverlay.selectGraphics(ArrayConverter.toCoreVector(graphics, Graphic.class));
  }

  /**
   * Enables or disables label display.
   *
   * @param enabled set to true to enable labels
   */
  public void setLabelsEnabled(boolean enabled) {
    mCoreGraphicsOverlay.setLabelsEnabled(enabled);
  }

  /**
   * Sets the maximum scale at which the graphics overlay will be drawn.
   *
   * @param scale the maximum scale value will be set.
   */
  public void setMaxScale(double scale) {
    mCoreGraphicsOverlay.setMaxScale(scale);
  }

  /**
   * Sets the minimum scale at which the graphics overlay will be drawn.
   *
   * @param scale the minimum scale value will be set.
   */
  public void setMinScale(double scale) {
    mCoreGraphicsOverlay.setMinScale(scale);
  }

  /**
   * Sets the {@code GraphicsOverlay} draw opacity.
   *
   * @param newOpacity the opacity value, between 0.0 (transparent) to 1.0 (opaque).
   * @throws IllegalArgumentException if the value is out of range
   */
  public void setOpacity(float newOpacity) {
    // Both bounds are inclusive: 0.0 and 1.0 are accepted, while -0.1 or 1.01 throw.
    if (newOpacity < 0.0f || newOpacity > 1.0) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of range", "opacity"));
    }
    mCoreGraphicsOverlay.setOpacity(newOpacity);
  }

  /**
   * Sets a {@link PopupDefinition} that acts as a template for popups.
   *
   * @param definition to set on a {@link PopupSource}
   */
  @Override
  public void setPopupDefinition(PopupDefinition definition) {
    mCoreGraphicsOverlay.setPopupDefinition(definition == null ? null : definition.getInternal());
    mPopupDefinition = definition;
  }

  @Override
  public void setPopupEnabled(boolean enabled) {
    mCoreGraphicsOverlay.setPopupEnabled(enabled);
  }

  /**
   * Sets the graphics renderer.
   *
   * @param renderer defining the drawing style for graphics
   */
  public void setRenderer(Renderer renderer) {
    mRenderer = renderer;
    mCoreGraphicsOverlay.setRenderer(renderer != null ? renderer.getInternal() : null);
  }

  /**
   * Sets whether the graphic symbols are scaled.
   *
   * @param scaleSymbols set to scale the graphics symbols
   */
  public void setScaleSymbols(boolean scaleSymbols) {
    mCoreGraphicsOverlay.setScaleSymbols(scaleSymbols);
  }

  /**
   * Sets the selection color for this graphics overlay.
   *
   * @param color color to use for selected graphics
   */
  @Deprecated
  public void setSelectionColor(int color) {
    mCoreGraphicsOverlay.setSelectionColor(CoreConverter.fromColor(color));
  }

  /**
   * Sets whether the graphics overlay is shown in the view.
   *
   * @param visible true if visible, false if not visible in the map view.
   */
  public void setVisible(boolean visible) {
    mCoreGraphicsOverlay.setVisible(visible);
  }

  /**
   * Unselects the specified graphics.
   *
   * @param graphics the graphics to deselect from the {@code GraphicsOverlay}
   */
  public void unselectGraphics(Iterable<Graphic> graphics) {
    // Same rule as selectGraphics: a null iterable throws, and the graphics go to the core in one
    // vector.
    Preconditions.checkNotNull(graphics, "graphics");
    mCoreGraphicsOverlay.unselectGraphics(ArrayConverter.toCoreVector(graphics, Graphic.class));
  }

  /**
   * Specifies how drawing is performed.
   */
  public enum RenderingMode {
    DYNAMIC,
    STATIC
  }

  /**
   * Constructs a GraphicsOverlay using dynamic rendering.
   */
  public GraphicsOverlay() {
    this(RenderingMode.DYNAMIC);
  }

  /**
   * Constructs a GraphicsOverlay using a specified RenderingMode.
   *
   * @param renderingMode {@code RenderingMode} rendering mode
   */
  public GraphicsOverlay(RenderingMode renderingMode) {
    // The core overlay is created and registered before the rendering mode is applied. A null mode
    // throws from applyRenderingMode.
    this(new CoreGraphicsOverlay(), true);
    applyRenderingMode(renderingMode);
  }

  private void applyRenderingMode(RenderingMode renderingMode) {
    Preconditions.checkNotNull(renderingMode, "renderingMode");
    mCoreGraphicsOverlay.setRenderingMode(CoreConverter.toCoreRenderingMode(renderingMode));
  }

  private final CoreGraphicsOverlay mCoreGraphicsOverlay;
  private final GraphicList mGraphics;

  /**
   * register is true only for a core overlay created by a public constructor. The cache callback
   * passes false.
   */
  private GraphicsOverlay(CoreGraphicsOverlay coreGraphicsOverlay, boolean register) {
    mCoreGraphicsOverlay = coreGraphicsOverlay;
    // The list is built from the core overlay's existing graphics, so wrapping an overlay that
    // already holds graphics links those graphics to it too.
    mGraphics = new GraphicList(coreGraphicsOverlay.getGraphics());

    if (register) {
      WRAPPER_CACHE.put(mCoreGraphicsOverlay, this);
    }
  }

  /**
   * Graphics list that keeps each graphic's parent overlay up to date.
   */
  private final class GraphicList implements ListenableList<Graphic> {

    private final ListenableListImpl<Graphic> mListenableListImpl;

    /**
     * Wraps the core vector and keeps each graphic's weak parent reference in step with list
     * membership.
     */
    GraphicList(CoreVector coreVector) {
      mListenableListImpl = new ListenableListImpl<Graphic>(this, coreVector, new ListChangedListener<Graphic>() {

        @Override
        public void listChanged(ListChangedEvent<Graphic> event) {
          // ADDED sets the parent to this overlay and REMOVED clears it. Any other action leaves
          // parents unchanged.
          switch (event.getAction()) {
            case ADDED:
              for (Graphic graphic : event.getItems()) {
                graphic.setGraphicsOverlay(GraphicsOverlay.this);
              }
              break;
            case REMOVED:
              for (Graphic graphic : event.getItems()) {
                graphic.setGraphicsOverlay(null);
              }
              break;
            default:
              break;
          }
        }
      });

      // Graphics present when the list is built are linked here, because the listener above reacts
      // only to changes.
      Iterator<Graphic> iterator = mListenableListImpl.iterator();
      while (iterator.hasNext()) {
        iterator.next().setGraphicsOverlay(GraphicsOverlay.this);
      }
    }

    /**
     * add, add at an index and set reject a null graphic with IllegalArgumentException.
     */
    private void validateGraphic(Graphic graphic) {
      if (graphic == null) {
        throw new IllegalArgumentException(String.format("Parameter %s must not be null", "graphic"));
      }
    }

    @Override
    public void add(int index, Graphic object) {
      validateGraphic(object);
      mListenableListImpl.add(index, object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Graphic> collection) {
      return mListenableListImpl.addAll(index, collection);
    }

    @Override
    public void addListChangedListener(ListChangedListener<Graphic> listener) {
      mListenableListImpl.addListChangedListener(listener);
    }

    @Override
    public Graphic remove(int index) {
      return mListenableListImpl.remove(index);
    }

    @Override
    public void clear() {
      mListenableListImpl.clear();
    }

    @Override
    public boolean contains(Object object) {
      return mListenableListImpl.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
      return mListenableListImpl.containsAll(collection);
    }

    @Override
    public int indexOf(Object object) {
      return mListenableListImpl.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
      return mListenableListImpl.isEmpty();
    }

    @Override
    public Iterator<Graphic> iterator() {
      return mListenableListImpl.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
      return mListenableListImpl.lastIndexOf(object);
    }

    @Override
    public ListIterator<Graphic> listIterator() {
      return mListenableListImpl.listIterator();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
      return mListenableListImpl.removeAll(collection);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener<Graphic> listener) {
      return mListenableListImpl.removeListChangedListener(listener);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
      return mListenableListImpl.retainAll(collection);
    }

    @Override
    public int size() {
      return mListenableListImpl.size();
    }

    @Override
    public List<Graphic> subList(int start, int end) {
      return mListenableListImpl.subList(start, end);
    }

    @Override
    public Object[] toArray() {
      return mListenableListImpl.toArray();
    }

    @Override
    public boolean addAll(Collection<? extends Graphic> collection) {
      return mListenableListImpl.addAll(collection);
    }

    @Override
    public Graphic set(int index, Graphic object) {
      validateGraphic(object);
      return mListenableListImpl.set(index, object);
    }

    @Override
    public ListIterator<Graphic> listIterator(int location) {
      return mListenableListImpl.listIterator(location);
    }

    @Override
    public boolean remove(Object object) {
      return mListenableListImpl.remove(object);
    }

    @Override
    public <T> T[] toArray(T[] array) {
      return mListenableListImpl.toArray(array);
    }

    @Override
    public boolean add(Graphic object) {
      validateGraphic(object);
      return mListenableListImpl.add(object);
    }

    @Override
    public Graphic get(int location) {
      return mListenableListImpl.get(location);
    }
  }
}
