package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.listeners.SceneListenerAdapter;
import com.esri.arcgisruntime.impl.listeners.SceneListenerWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.BasemapListener;
import com.esri.arcgisruntime.internal.jni.CoreBasemap;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CoreScene;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Java wrapper around a CoreScene. WRAPPER_CACHE keeps one ArcGISScene per CoreScene, so
 * createFromInternal returns the same wrapper for the same core object.
 */
public final class ArcGISScene extends GeoModel {
  public enum SceneViewTilingScheme {
    GEOGRAPHIC,
    WEB_MERCATOR
  }

  /**
   * It passes false so the constructor does not call WRAPPER_CACHE.put itself.
   */
  private static final WrapperCache.WrapperCallback<CoreScene, ArcGISScene> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreScene, ArcGISScene>() {
        @Override
        public ArcGISScene create(CoreScene coreScene) {
          return new ArcGISScene(coreScene, false);
        }
      };

  private static final WrapperCache<CoreScene, ArcGISScene> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  public static ArcGISScene createFromInternal(CoreScene cScene) {
    return cScene != null ? WRAPPER_CACHE.get(cScene) : null;
  }

  /**
   * Creates a scene from its JSON representation.
   *
   * @param json a string in JSON format that represents a scene
   * @throws IllegalArgumentException if {@code json} is null or empty.
   * @return an instance of ArcGISScene when json can be parsed, null otherwise.
   */
  public static ArcGISScene fromJson(final String json) {
    // A null or empty string throws. Unparseable JSON, where the core returns null, gives a null
    // result and nothing is cached.
    Preconditions.checkNotEmpty(json, "json");
    final CoreScene coreScene = CoreScene.fromJson(json);
    ArcGISScene scene = null;
    if (coreScene != null) {
      scene = new ArcGISScene(coreScene, true);
      scene.initializeRequestableWrappers();
    }
    return scene;
  }

  /**
   * Copy-on-write, so the core callback iterates over a snapshot while listeners change on other
   * threads.
   */
  private final List<SceneListenerWrapper> mBasemapChangedRunners = new CopyOnWriteArrayList<>();

  private final CoreScene mCoreScene;
  private Surface mBaseSurface;

  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  /**
   * Works like the map's callback. The previous basemap comes from getOldBasemap(), and the core
   * object is wrapped only when that returns null.
   */
  private final BasemapListener mCoreBasemapChangedCallbackListener = new BasemapListener() {
    @Override
    public void onBasemapChanged(CoreBasemap coreBasemap) {
      Basemap oldBasemap = getOldBasemap();

      if (oldBasemap == null) {
        oldBasemap = Basemap.createFromInternal(coreBasemap);
      } else {
        // else we didn't need the core object, so dispose it
        if(coreBasemap != null) {
          coreBasemap.dispose();
        }
      }

      // No event object is created when nobody is listening.
      if (!mBasemapChangedRunners.isEmpty()) {
        BasemapChangedEvent event = new BasemapChangedEvent(ArcGISScene.this, oldBasemap);
        for (SceneListenerWrapper listener : mBasemapChangedRunners) {
          listener.notifyBasemapChanged(event);
        }
      }
    }
  };

  /**
   * Empty constructor for an ArcGISScene.
   */
  public ArcGISScene() {
    this(new CoreScene(), true);
  }

  /**
   * Constructs a scene using the given basemap.
   *
   * @param basemap {@link Basemap} to show in the scene.
   * @throws IllegalArgumentException if {@code basemap} is null.
   */
  public ArcGISScene(Basemap basemap) {
    // createCoreSceneFromBasemap rejects a null basemap before any CoreScene exists.
    this(createCoreSceneFromBasemap(basemap), true);
    setBasemap(basemap);
  }

  /**
   * Constructs a scene using the given basemap and base surface.
   *
   * @param basemap {@link Basemap} to show in the scene.
   * @param baseSurface The base surface for the scene
   * @throws IllegalArgumentException if {@code basemap} or {@code baseSurface} is null.
   */
  public ArcGISScene(Basemap basemap, Surface baseSurface) {
    this(createCoreSceneFromBasemap(basemap), true);
    // Checked only after the scene has been created and cached. A null baseSurface still throws
    // before either setter runs.
    Preconditions.checkNotNull(baseSurface, "baseSurface");
    setBasemap(basemap);
    setBaseSurface(baseSurface);
  }

  /**
   * Constructs a scene of a specific type.
   *
   * @param basemapType One of the named possibilities
   */
  public ArcGISScene(Basemap.Type basemapType) {
    // A null type throws IllegalArgumentException from createCoreSceneFromBasemapType.
    this(createCoreSceneFromBasemapType(basemapType), true);
  }

  /**
   * Constructs a scene with a specific tiling scheme.
   */
  public ArcGISScene(ArcGISScene.SceneViewTilingScheme sceneViewTilingScheme) {
    this(createCoreSceneFromTilingScheme(sceneViewTilingScheme), true);
  }

  /**
   * Constructs a scene using the given {@link PortalItem}.
   *
   * @param portalItem the portal item of the scene
   * @throws IllegalArgumentException if {@code portalItem} is null.
   */
  public ArcGISScene(PortalItem portalItem) {
    this(createCoreSceneFromItem(portalItem), true);
    // The given PortalItem becomes the scene's item before the requestable wrappers are
    // initialized.
    setItem(portalItem);
    initializeRequestableWrappers();
  }

  /**
   * Uses web scene's URL to construct a scene object.
   *
   * @param webSceneUrl must not be empty
   * @throws IllegalArgumentException if {@code webSceneUrl} is null or empty, or if no portal item can be created
   *                                  from it.
   */
  public ArcGISScene(String webSceneUrl) {
    this(createCoreSceneFromUrl(webSceneUrl), true);
    final CoreItem item = mCoreScene.getItem();
    // Only a portal item is accepted. Any other item, or none, makes the constructor throw.
    if (item instanceof CorePortalItem) {
      setItem(PortalItem.createFromInternal((CorePortalItem) item));
    } else {
      throw new IllegalArgumentException("Unable to instantiate ArcGISScene from this webSceneUrl");
    }
  }

  /**
   * Constructs a scene using the given {@link BasemapStyle}.
   *
   * @param basemapStyle One of the named possibilities
   */
  public ArcGISScene(BasemapStyle basemapStyle) {
    this(createCoreSceneFromStyle(basemapStyle), true);
  }

  /**
   * Shared by all constructors. addToCache is false only when called from WRAPPER_CALLBACK.
   */
  private ArcGISScene(final CoreScene coreScene, boolean addToCache) {
    super(coreScene);
    mCoreScene = coreScene;
    coreScene.setBasemapChangedListener(mCoreBasemapChangedCallbackListener);
    if (addToCache) {
      WRAPPER_CACHE.put(mCoreScene, this);
    }
  }

  /**
   * Adds a listener to this scene. The listener is notified when {@link #getBasemap getBasemap()} changes.
   *
   * @param basemapChangedRunnable The {@link BasemapChangedListener} to add
   */
  public void addBasemapChangedListener(final BasemapChangedListener basemapChangedRunnable) {
    Preconditions.checkNotNull(basemapChangedRunnable, "listener");
    // No duplicate check. The same listener added twice is notified twice.
    mBasemapChangedRunners.add(new SceneListenerAdapter(basemapChangedRunnable));
  }

  /**
   * The base surface of the scene, which defines the surface elevation.
   *
   * @return the base surface of the scene
   */
  public Surface getBaseSurface() {
    // The core surface is wrapped on first use and kept. setBaseSurface replaces the cached
    // wrapper.
    if (mBaseSurface == null) {
      mBaseSurface = Surface.createFromInternal(mCoreScene.getBaseSurface());
    }
    return mBaseSurface;
  }

  /**
   * The {@link SceneViewTilingScheme}.
   *
   * @return the SceneViewTilingScheme that represents the tiling scheme of the scene
   */
  public SceneViewTilingScheme getSceneViewTilingScheme() {
    return CoreConverter.toSceneViewTilingScheme(mCoreScene.getSceneViewTilingScheme());
  }

  /**
   * Unknown JSON values loaded in from web scene items.
   *
   * @return an unmodifiable map of the unknown JSON values
   */
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCoreScene.getUnknownJSON()));
    }
    return mUnknownJson;
  }

  /**
   * JSON values of the web scene item that are not supported for reading or writing.
   *
   * @return an unmodifiable map of the unsupported JSON values
   */
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCoreScene.getUnsupportedJSON()));
    }
    return mUnsupportedJson;
  }

  @Override
  protected void initializeChildRequestableWrapperCollections() {
  }

  @Override
  protected void initializeChildRequestableWrappers() {
    // A surface that is already cached, from setBaseSurface or getBaseSurface, is kept and not
    // rewrapped.
    if (mBaseSurface == null) {
      mBaseSurface = Surface.createFromInternal(mCoreScene.getBaseSurface());
    }
  }

  /**
   * Removes a {@link BasemapChangedListener} from this scene.
   *
   * @param basemapChangedRunnable The {@link BasemapChangedListener} to remove
   * @return {@code true} if {@code basemapChangedRunnable} is removed from the list of listeners. This method returns
   *          {@code false} if the given {@code basemapChangedRunnable} is not found.
   */
  public boolean removeBasemapChangedListener(final BasemapChangedListener basemapChangedRunnable) {
    Preconditions.checkNotNull(basemapChangedRunnable, "listener");
    for (SceneListenerWrapper listener : mBasemapChangedRunners) {
      // Matches by identity. Only the first matching wrapper is removed per call.
      if(listener.getListener() == basemapChangedRunnable) {
        return mBasemapChangedRunners.remove(listener);
      }
    }
    return false;
  }

  /**
   * Sets the base surface of the scene.
   *
   * @param baseSurface base surface to use on the scene
   */
  public void setBaseSurface(Surface baseSurface) {
    // A null surface is rejected before the core is touched. The core is updated first, then the
    // cache, so getBaseSurface returns the given instance.
    Preconditions.checkNotNull(baseSurface, "baseSurface");
    mCoreScene.setBaseSurface(baseSurface.getInternal());
    mBaseSurface = baseSurface;
  }

  /**
   * Returns the internal implementation of this scene.
   *
   * @return the internal implementation of this scene
   */
  @Override
  public CoreScene getInternal() {
    return mCoreScene;
  }

  /**
   * Returns a new CoreScene wrapping the given {@link PortalItem}.
   */
  private static CoreScene createCoreSceneFromItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreScene(portalItem.getInternal());
  }

  /**
   * Returns a new CoreScene for the given webscene url.
   */
  private static CoreScene createCoreSceneFromUrl(String webMapSceneUrl) {
    Preconditions.checkNotEmpty(webMapSceneUrl, "webSceneUrl");
    return new CoreScene(webMapSceneUrl);
  }

  /**
   * Returns a new CoreScene for the given {@link BasemapStyle}.
   */
  private static CoreScene createCoreSceneFromStyle(BasemapStyle basemapStyle) {
    Preconditions.checkNotNull(basemapStyle, "basemapStyle");
    return new CoreScene(CoreConverter.toCoreBasemapStyle(basemapStyle));
  }

  /**
   * Returns a new CoreScene for the given {@link Basemap}.
   */
  private static CoreScene createCoreSceneFromBasemap(Basemap basemap) {
    Preconditions.checkNotNull(basemap, "basemap");
    return new CoreScene(basemap.getInternal());
  }

  /**
   * Returns a new CoreScene for the given {@link Basemap.Type}.
   */
  private static CoreScene createCoreSceneFromBasemapType(Basemap.Type basemapType) {
    Preconditions.checkNotNull(basemapType, "basemapType");
    return new CoreScene(CoreConverter.toCoreBasemapType(basemapType));
  }

  /**
   * Returns a new CoreScene with {@link SceneViewTilingScheme} set
   *
   * @param sceneViewTilingScheme to base the created coreScene on
   */
  private static CoreScene createCoreSceneFromTilingScheme(SceneViewTilingScheme sceneViewTilingScheme) {
    Preconditions.checkNotNull(sceneViewTilingScheme, "sceneViewTilingScheme");
    return new CoreScene(CoreConverter.toCoreTilingScheme(sceneViewTilingScheme));
  }

  /**
   * Event sent to listeners when the basemap of a scene changes.
   */
  public static final class BasemapChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final ArcGISScene mSource;
    private final Basemap mOldBasemap;

    public BasemapChangedEvent(ArcGISScene source, Basemap oldBasemap) {
      super(source);
      mSource = source;
      mOldBasemap = oldBasemap;
    }

    /**
     * Returns the Basemap before the basemap change.
     *
     * @return prior basemap
     */
    public Basemap getOldBasemap() {
      return mOldBasemap;
    }

    /**
     * Returns the ArcGISScene whose basemap changed.
     *
     * @return the scene whose basemap changed
     */
    @Override
    public ArcGISScene getSource() {
      return mSource;
    }
  }

  /**
   * A listener for basemap changes on the scene.
   */
  public interface BasemapChangedListener {
    /**
     * Called when the basemap has been changed.
     *
     * @param event contains information about the event
     */
    void basemapChanged(final BasemapChangedEvent event);
  }
}
