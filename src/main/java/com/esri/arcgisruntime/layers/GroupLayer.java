package com.esri.arcgisruntime.layers;




import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGroupLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListenableList;

/**
 * A group layer contains child layers.
 * <p>
 * A group layer displays a collection of layers. A group layer can be
 * added to a map's operational layer collection, or a child of another
 * group layer.
 */
public final class GroupLayer extends Layer {

  private final ListenableList<Layer> mChildLayers;

  /**
   * Wrappers from this callback pass false, so the constructor does not register them; only the
   * public constructors pass true.
   */
  private static final WrapperCache.WrapperCallback<CoreGroupLayer, GroupLayer> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreGroupLayer, GroupLayer>() {
        @Override
        public GroupLayer create(CoreGroupLayer groupLayer) {
          return new GroupLayer(groupLayer, false);
        }
      };
  /**
   * One wrapper per CoreGroupLayer. createFromInternal returns the registered one when present.
   */
  private static final WrapperCache<CoreGroupLayer, GroupLayer> WRAPPER_CACHE =
      new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreGroupLayer mCoreGroupLayer;

  /**
   * Constructs a new ordered group layer with no initial child layers. The
   * new group layer is not yet part of the map layer hierarchy, it must first
   * be added to the map layers collection, or the child layers collection of
   * another group layer.
   */
  public GroupLayer() {
    // Starts with an empty core child collection.
    this(new CoreGroupLayer(), true);
  }

  /**
   * Constructs a new ordered group layer containing the given child layers or
   * group layer elements.
   *
   * @param layers the group layer's child layers
   */
  public GroupLayer(Iterable<Layer> layers) {
    this(createCoreGroupLayer(layers), true);
  }

  private static CoreGroupLayer createCoreGroupLayer(Iterable<Layer> layers) {
    // Checked before conversion, so a bad argument fails before any core group layer is created.
    // This runs as an argument to this(...), ahead of the superclass constructor.
    Preconditions.checkNotEmpty(layers, "layers");
    CoreVector vector = ArrayConverter.toCoreVector(layers, Layer.class);
    return new CoreGroupLayer(vector);
  }

  /**
   * Loads a wrapper instance from an internal group layer instance.
   *
   * @param internal the internal group layer
   * @return A wrapper instance of {@link GroupLayer}
   */
  public static GroupLayer createFromInternal(CoreGroupLayer internal) {
    // A null core group yields null rather than an exception.
    return internal != null ? WRAPPER_CACHE.get(internal) : null;
  }

  /**
   * Returns a group layer that is cloned from this group layer.
   *
   * @return GroupLayer
   */
  public GroupLayer copy() {
    // The cloned core group is wrapped through the cache callback, so the copy gets its own child
    // list view over the clone's layers.
    CoreGroupLayer coreCopy = (CoreGroupLayer) mCoreGroupLayer.clone();
    return GroupLayer.createFromInternal(coreCopy);
  }

  /**
   * Returns the collection of this group layer's child layers.
   * <p>
   * The returned collection is the live collection used by the group
   * layer. Changes to the returned list, will immediately be reflected
   * on the group layer.
   *
   * @return the collection of this group layer's child layers
   */
  public ListenableList<Layer> getLayers() {
    // The same list instance for the whole lifetime. It is built in the constructor over the core
    // layer collection.
    return mChildLayers;
  }

  /**
   * Returns the visibility mode for the group layer.
   *
   * @return the given enum value
   */
  public GroupVisibilityMode getVisibilityMode() {
    return CoreConverter.toGroupVisibilityMode(mCoreGroupLayer.getVisibilityMode());
  }

  /**
   * Returns true if child layers are to be shown in the legend.
   *
   * @return boolean flag
   */
  public boolean isShowChildrenInLegend() {
    return mCoreGroupLayer.isShowChildrenInLegend();
  }

  /**
   * Handles a request relayed from the core by passing it to the layer's request handler.
   *
   * @param request to send
   */
  @Override
  protected void onRequestRequired(CoreRequest request) {
    mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
  }

  /**
   * Sets that child layers legend information should be shown in the legend.
   *
   * @param show boolean flag
   */
  public void setShowChildrenInLegend(boolean show) {
    mCoreGroupLayer.setShowChildrenInLegend(show);
  }

  /**
   * Sets the visibility mode for the group layer.
   *
   * @param mode visibility mode
   */
  public void setVisibilityMode(GroupVisibilityMode mode) {
    // Null is rejected before conversion to the core enum.
    Preconditions.checkNotNull(mode, "groupVisibilityMode");
    mCoreGroupLayer.setVisibilityMode(CoreConverter.toCoreGroupVisibilityMode(mode));
  }

  /**
   * Constructs the GroupLayer based on a CoreGroupLayer. If addToCache
   * boolean is true, the wrapper is added to the cache.
   *
   * @param internal the internal group layer
   * @param addToCache whether to add the wrapper to the cache
   */
  private GroupLayer(CoreGroupLayer internal, boolean addToCache) {
    super(internal);
    mCoreGroupLayer = internal;

    // A typed view over the core vector, so reads and writes go to the core group's collection.
    // This is why getLayers is live.
    mChildLayers = new ListWrapper<Layer>(mCoreGroupLayer.getLayers(), "Layer");

    // Iterates the child layers once.
    for (Layer layer : mChildLayers) {
    }

    // Registration makes createFromInternal return this instance for the same core group.
    if (addToCache) {
      WRAPPER_CACHE.put(mCoreGroupLayer, this);
    }
  }

  @Override
  public CoreGroupLayer getInternal() {
    return mCoreGroupLayer;
  }
}
