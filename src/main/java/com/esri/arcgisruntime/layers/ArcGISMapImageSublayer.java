/*
 * Wraps a native map image sublayer in a Java object and keeps one wrapper per native object
 * through a static cache. The public constructors check the id (and the source) before building
 * the native sublayer, then register the new wrapper. createFromInternal asks the cache, whose
 * callback can build a wrapper without registering it. Source, table and label definitions are
 * read from the native object on first request and then reused. Setters pass values straight to
 * the native sublayer, with renderer and opacity checked first.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageSublayer;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.List;

/**
 * A sublayer of a map image layer.
 */
public final class ArcGISMapImageSublayer extends ArcGISSublayer {

  private final CoreArcGISMapImageSublayer mCoreArcGISMapImageSublayer;
  /**
   * Stays null until the id-and-source constructor stores its argument or getSource first converts
   * the native source.
   */
  private SublayerSource mSublayerSource = null;
  private ListenableListImpl<LabelDefinition> mLabelDefinitions;
  private ServiceFeatureTable mServiceFeatureTable;

  /**
   * Public constructors pass true. The cache callback passes false, so the constructor does not
   * put the wrapper the callback is building into the cache itself.
   */
  private ArcGISMapImageSublayer(CoreArcGISMapImageSublayer coreArcGISMapImageSublayer, boolean addToInternalCache) {
    super(coreArcGISMapImageSublayer);
    this.mCoreArcGISMapImageSublayer = coreArcGISMapImageSublayer;
    if (addToInternalCache) {
      WRAPPER_CACHE.put(coreArcGISMapImageSublayer, this);
    }
  }

  private final static WrapperCache.WrapperCallback<CoreArcGISMapImageSublayer, ArcGISMapImageSublayer> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreArcGISMapImageSublayer, ArcGISMapImageSublayer>() {
        @Override
        public ArcGISMapImageSublayer create(CoreArcGISMapImageSublayer coreElement) {
          return new ArcGISMapImageSublayer(coreElement, false);
        }
      };

  private final static WrapperCache<CoreArcGISMapImageSublayer, ArcGISMapImageSublayer> WRAPPER_CACHE =
      new WrapperCache<CoreArcGISMapImageSublayer, ArcGISMapImageSublayer>(WRAPPER_CALLBACK);

  public static ArcGISMapImageSublayer createFromInternal(CoreArcGISMapImageSublayer coreElement) {
    if (coreElement != null) {
      return WRAPPER_CACHE.get(coreElement);
    } else {
      return null;
    }
  }

  private static CoreArcGISMapImageSublayer createCoreFromId(int id) {
    Preconditions.checkValid(id, "id");
    return new CoreArcGISMapImageSublayer(id);
  }

  private static CoreArcGISMapImageSublayer createCoreFromIdAndSource(int id, SublayerSource sublayerSource) {
    Preconditions.checkValid(id, "id");
    Preconditions.checkNotNull(sublayerSource, "sublayerSource");
    return new CoreArcGISMapImageSublayer(id, sublayerSource.getInternal());
  }

  /**
   * Creates an ArcGISMapImageSublayer instance using the given ID.
   *
   * @param id the id of the map image sublayer
   */
  public ArcGISMapImageSublayer(int id) {
    this(createCoreFromId(id), true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArcGISMapImageSublayer copy() {
    // The native object is cloned and wrapped through the cache. copyTo then carries over state
    // held by the base class. The copy's source, table and label list start unset and are fetched
    // again from its own native clone.
    ArcGISMapImageSublayer newMapImageSublayer = createFromInternal((CoreArcGISMapImageSublayer) this.mCoreArcGISMapImageSublayer.clone());
    super.copyTo(newMapImageSublayer);
    return newMapImageSublayer;
  }

  /**
   * Creates an ArcGISMapImageSublayer instance using both the given ID and sublayer source.
   *
   * @param id             The id of the sublayer
   * @param sublayerSource The SublayerSource of the sublayer
   */
  public ArcGISMapImageSublayer(int id, SublayerSource sublayerSource) {
    this(createCoreFromIdAndSource(id, sublayerSource), true);
    // Keeps the caller's object so getSource returns this same instance instead of converting the
    // native source.
    this.mSublayerSource = sublayerSource;
  }

  @Override
  public CoreArcGISMapImageSublayer getInternal() {
    return this.mCoreArcGISMapImageSublayer;
  }

  /**
   * Returns the label definitions of this sublayer. Changes to the returned list are applied to
   * the sublayer.
   *
   * @return The current LabelDefinitions
   */
  public List<LabelDefinition> getLabelDefinitions() {
    if (mLabelDefinitions == null) {
      // Built only once. Every change event writes the whole list back through
      // setLabelDefinitions, so edits made to the returned list reach the sublayer. The lambda
      // reads the field when an event fires, by which time the field has been assigned.
      mLabelDefinitions = new ListenableListImpl<LabelDefinition>(null, mCoreArcGISMapImageSublayer.getLabelDefinitions(),
          event -> mCoreArcGISMapImageSublayer.setLabelDefinitions(mLabelDefinitions.getInternal()));
    }
    return mLabelDefinitions;
  }

  /**
   * Gets the data source of the sublayer in the map image layer.
   *
   * @return The sublayer source
   */
  public SublayerSource getSource() {
    if (mSublayerSource == null) {
      mSublayerSource = CoreConverter.toSublayerSource(mCoreArcGISMapImageSublayer.getSource());
    }
    return mSublayerSource;
  }

  public ServiceFeatureTable getTable() {
    // Once a table has been set, later calls return that same wrapper without asking the native
    // sublayer again.
    if (mServiceFeatureTable == null) {
      mServiceFeatureTable = ServiceFeatureTable.createFromInternal(mCoreArcGISMapImageSublayer.getTable());
    }
    return mServiceFeatureTable;
  }

  public void setDefinitionExpression(String value) {
    mCoreArcGISMapImageSublayer.setDefinitionExpression(value);
  }

  public void setLabelsEnabled(boolean value) {
    mCoreArcGISMapImageSublayer.setLabelsEnabled(value);
  }

  public void setMaxScale(double value) {
    mCoreArcGISMapImageSublayer.setMaxScale(value);
  }

  public void setMinScale(double value) {
    mCoreArcGISMapImageSublayer.setMinScale(value);
  }

  public void setName(String value) {
    mCoreArcGISMapImageSublayer.setName(value);
  }

  public void setOpacity(float value) {
    // Values outside 0.0 to 1.0 are rejected before reaching the native sublayer. For example, 0.5
    // is passed on and 1.2 is refused.
    Preconditions.checkRange(value, "opacity", 0.0, 1.0);
    mCoreArcGISMapImageSublayer.setOpacity(value);
  }

  @Override
  public void setRenderer(Renderer value) {
    // A null renderer is rejected before either the base class or the native sublayer sees it. The
    // base class gets the Java renderer first, then the native sublayer gets its internal form.
    Preconditions.checkNotNull(value, "renderer");
    super.setRenderer(value);
    mCoreArcGISMapImageSublayer.setRenderer(value.getInternal());
  }

  public void setScaleSymbols(boolean value) {
    mCoreArcGISMapImageSublayer.setScaleSymbols(value);
  }

}
