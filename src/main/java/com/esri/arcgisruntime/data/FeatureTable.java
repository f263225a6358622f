/*
 * Base wrapper over a CoreFeatureTable that forwards schema, capability and edit calls to the core
 * table and turns its asynchronous tasks into ListenableFutures. Loading is delegated to a
 * LoadableHelper, which is given a callback that routes core requests to the subclass's
 * onRequestRequired. Edits and queries each wrap a core task in a CoreTaskFuture whose
 * convertResult maps the core element to the Java result, or to null for edits. Fields, popup
 * definition and spatial reference are converted once and kept in fields, so a later core change
 * is not seen through these getters.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.ArrayConverter;





import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;

import java.util.List;
import java.util.Map;

public abstract class FeatureTable implements Loadable, PopupSource {

  private final CoreFeatureTable mCoreFeatureTable;
  private final LoadableHelper mLoadableInner;
  /**
   * Lazily filled caches, where null means the value has not yet been read from the core table.
   */
  private List<Field> mFields;
  private PopupDefinition mPopupDefinition;
  private SpatialReference mSpatialReference;

  protected FeatureTable(CoreFeatureTable coreFeatureTable) {
    mCoreFeatureTable = coreFeatureTable;
    // The lambda hands every core request to the abstract onRequestRequired, so each subclass
    // decides how requests from the core table are answered.
    mLoadableInner = new LoadableHelper(this, coreFeatureTable, request -> onRequestRequired(request));
  }

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * Null is rejected here with IllegalArgumentException before any core call. The core task's
   * result element is ignored, and the future completes with null.
   */
  public ListenableFuture<Void> addFeatureAsync(Feature feature) {
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }
    return new CoreTaskFuture<Void>(mCoreFeatureTable.addFeature(feature.getInternal())) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  public ListenableFuture<Void> addFeaturesAsync(Iterable<Feature> features) {
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }
    // The features are turned into a CoreVector for the single core addFeatures call. An empty
    // Iterable gives an empty vector.
    CoreVector vector = ArrayConverter.toCoreVector(features, Feature.class);
    CoreTaskFuture<Void> future = new CoreTaskFuture<Void>(mCoreFeatureTable.addFeatures(vector)) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
    // Disposed only after the core call has taken the vector and the future exists, so the native
    // vector is released before returning whatever the task later does.
    vector.dispose();
    return future;
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  public boolean canAdd() {
    return mCoreFeatureTable.canAdd();
  }

  /**
   * The null check runs first, so getInternal is never called on null. The core then decides
   * whether this particular feature may be deleted.
   */
  public boolean canDelete(Feature feature) {
    Preconditions.checkNotNull(feature, "feature");
    return mCoreFeatureTable.canDelete(feature.getInternal());
  }

  public boolean canEditGeometry() {
    return mCoreFeatureTable.canEditGeometry();
  }

  public boolean canUpdate(Feature feature) {
    Preconditions.checkNotNull(feature, "feature");
    return mCoreFeatureTable.canUpdate(feature.getInternal());
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  public Feature createFeature() {
    return CoreConverter.convert(mCoreFeatureTable.createFeature());
  }

  public ListenableFuture<Void> deleteFeatureAsync(Feature feature) {
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }
    return new CoreTaskFuture<Void>(mCoreFeatureTable.deleteFeature(feature.getInternal())) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  public ListenableFuture<Void> deleteFeaturesAsync(Iterable<Feature> features) {
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }
    CoreVector vector = ArrayConverter.toCoreVector(features, Feature.class);
    CoreTaskFuture<Void> future = new CoreTaskFuture<Void>(mCoreFeatureTable.deleteFeatures(vector)) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
    // Same convert, call, then dispose order as addFeaturesAsync.
    vector.dispose();
    return future;
  }

  public String getDisplayName() {
    return mCoreFeatureTable.getDisplayName();
  }

  public Envelope getExtent() {
    return Envelope.createFromInternal(mCoreFeatureTable.getExtent());
  }

  @Deprecated
  public FeatureLayer getFeatureLayer() {
    return FeatureLayer.createFromInternal(mCoreFeatureTable.getFeatureLayer());
  }

  public Field getField(String fieldName) {
    // Rejects a null or empty name before the lookup. If the core returns no field,
    // createFromInternal gives null.
    Preconditions.checkNotEmpty(fieldName, "fieldName");
    return Field.createFromInternal(mCoreFeatureTable.getField(fieldName));
  }

  public List<Field> getFields() {
    if (mFields == null) {
      // Converted once, and later calls return the same list object.
      mFields = IdListParser.toList(mCoreFeatureTable.getFields());
    }
    return mFields;
  }

  public GeometryType getGeometryType() {
    return CoreConverter.convert(mCoreFeatureTable.getGeometryType());
  }

  public CoreFeatureTable getInternal() {
    return mCoreFeatureTable;
  }

  public Layer getLayer() {
    return CoreConverter.convert(mCoreFeatureTable.getLayer());
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public PopupDefinition getPopupDefinition() {
    if (mPopupDefinition == null) {
      // A null core definition stays null here, so the conversion is tried again on the next call
      // until one exists.
      mPopupDefinition = PopupDefinition.createFromInternal(mCoreFeatureTable.getPopupDefinition());
    }
    return mPopupDefinition;
  }

  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      // Cached after the first conversion. A null result is re-read from the core on each call.
      mSpatialReference = SpatialReference.createFromInternal(mCoreFeatureTable.getSpatialReference());
    }
    return mSpatialReference;
  }

  public String getTableName() {
    return mCoreFeatureTable.getTableName();
  }

  public long getTotalFeatureCount() {
    return mCoreFeatureTable.getTotalFeatureCount();
  }

  public boolean hasGeometry() {
    return mCoreFeatureTable.hasGeometry();
  }

  public boolean hasM() {
    return mCoreFeatureTable.hasM();
  }

  public boolean hasZ() {
    return mCoreFeatureTable.hasZ();
  }

  public boolean isEditable() {
    return mCoreFeatureTable.isEditable();
  }

  @Override
  public boolean isPopupEnabled() {
    return mCoreFeatureTable.isPopupEnabled();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  public ListenableFuture<Envelope> queryExtentAsync(QueryParameters queryParameters) {
    Preconditions.checkNotNull(queryParameters, "queryParameters");
    return new CoreTaskFuture<Envelope>(mCoreFeatureTable.queryExtent(queryParameters.getInternal())) {
      @Override
      protected Envelope convertResult(CoreElement coreElement) {
        // The result element carries a geometry, and the future yields that geometry's extent
        // envelope rather than the geometry itself.
        return Envelope.createFromInternal(coreElement.getGeometry().getExtent());
      }
    };
  }

  public ListenableFuture<Long> queryFeatureCountAsync(QueryParameters queryParameters) {
    Preconditions.checkNotNull(queryParameters, "queryParameters");
    return new CoreTaskFuture<Long>(mCoreFeatureTable.queryFeatureCount(queryParameters.getInternal())) {
      @Override
      protected Long convertResult(CoreElement coreElement) {
        // The count arrives as a 64-bit core value and is boxed to Long.
        return coreElement.getInt64();
      }
    };
  }

  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters queryParameters) {
    Preconditions.checkNotNull(queryParameters, "queryParameters");
    return new CoreTaskFuture<FeatureQueryResult>(mCoreFeatureTable.queryFeatures(queryParameters.getInternal())) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return FeatureQueryResult.createFromInternal(coreElement.getFeatureQueryResult());
      }
    };
  }

  public ListenableFuture<StatisticsQueryResult> queryStatisticsAsync(
      StatisticsQueryParameters queryParameters) {
    Preconditions.checkNotNull(queryParameters, "statisticsQueryParameters");
    return new CoreTaskFuture<StatisticsQueryResult>(mCoreFeatureTable.queryStatistics(queryParameters.getInternal())) {
      @Override
      protected StatisticsQueryResult convertResult(CoreElement coreElement) {
        return StatisticsQueryResult.createFromInternal(coreElement.getStatisticsQueryResult());
      }
    };
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  public void setDisplayName(String displayName) {
    mCoreFeatureTable.setDisplayName(displayName);
  }

  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) {
    // The Java object is cached before the core is updated, so getPopupDefinition returns this
    // same instance. Passing null clears both, and the next getPopupDefinition reads from the core
    // again.
    mPopupDefinition = popupDefinition;
    mCoreFeatureTable.setPopupDefinition(popupDefinition == null ? null : popupDefinition.getInternal());
  }

  @Override
  public void setPopupEnabled(boolean popupEnabled) {
    mCoreFeatureTable.setPopupEnabled(popupEnabled);
  }

  public ListenableFuture<Void> updateFeatureAsync(Feature feature) {
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }
    CoreTaskFuture<Void> future = new CoreTaskFuture<Void>(mCoreFeatureTable.updateFeature(feature.getInternal())) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
    // Once future.isDone() holds, which for a Future covers success, failure and cancellation, the
    // feature's attribute map is cleared through clearAttributeMap.
    future.addDoneListener(() -> {
      if (future.isDone()) {
        feature.clearAttributeMap();
      }
    });
    return future;
  }

  public ListenableFuture<Void> updateFeaturesAsync(Iterable<Feature> features) {
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }
    CoreVector vector = ArrayConverter.toCoreVector(features, Feature.class);
    CoreTaskFuture<Void> future = new CoreTaskFuture<Void>(mCoreFeatureTable.updateFeatures(vector)) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
    // The features Iterable is walked a second time here, so it must yield the same features
    // again. A one-shot Iterable already spent while building the vector would leave every
    // attribute map uncleared.
    future.addDoneListener(() -> {
      if (future.isDone()) {
        for (Feature feature : features) {
          feature.clearAttributeMap();
        }
      }
    });
    // The vector is disposed right after the call, while clearing waits for the future, so the
    // listener relies on the Java features and not on the vector.
    vector.dispose();
    return future;
  }

  /**
   * Called for each request the core table raises through the LoadableHelper callback, and
   * subclasses supply the handling.
   */
  protected abstract void onRequestRequired(CoreRequest coreRequest);

  /**
   * Attributes go through toCoreDictionary. A null geometry is passed to the core as null and is
   * never dereferenced.
   */
  public Feature createFeature(Map<String, Object> attributes, Geometry geometry) {
    CoreDictionary dictionary = ArrayConverter.toCoreDictionary(attributes, String.class, Object.class);
    return CoreConverter.convert(mCoreFeatureTable.createFeature(dictionary, geometry == null ? null : geometry.getInternal()));
  }

}
