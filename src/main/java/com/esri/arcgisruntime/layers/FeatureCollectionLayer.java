package com.esri.arcgisruntime.layers;




import com.esri.arcgisruntime.impl.cache.WrapperCache.WrapperCallback;import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.FeatureCollection;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollectionLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.mapping.Item;

import java.util.List;

/**
 * A feature collection layer.
 *
 * <p>A {@linkplain #getFeatureCollection() feature collection} contains one or more {@link FeatureLayer}s.
 */
public final class FeatureCollectionLayer extends Layer {

    private static final WrapperCallback<CoreFeatureCollectionLayer, FeatureCollectionLayer> WRAPPER_CALLBACK =
            new WrapperCallback<CoreFeatureCollectionLayer, FeatureCollectionLayer>() {
                @Override
                public FeatureCollectionLayer create(CoreFeatureCollectionLayer layer) {
                    return new FeatureCollectionLayer(layer, false);
                }
            };

    private static final WrapperCache<CoreFeatureCollectionLayer, FeatureCollectionLayer> WRAPPER_CACHE = new WrapperCache<>(
            WRAPPER_CALLBACK);

    private static CoreFeatureCollectionLayer createCoreLayerFromCollection(FeatureCollection featureCollection) {
        Preconditions.checkNotNull(featureCollection, "featureCollection");

        return new CoreFeatureCollectionLayer(featureCollection.getInternal());
    }

    public static FeatureCollectionLayer createFromInternal(CoreFeatureCollectionLayer layer) {
        return (layer != null) ? WRAPPER_CACHE.get(layer) : null;
    }

    private final CoreFeatureCollectionLayer mCoreFeatureCollectionLayer;

    private List<FeatureLayer> mLayers;

    private FeatureCollection mFeatureCollection;

    /**
     * Creates a deep copy of this FeatureCollectionLayer.
     *
     * @return deep copy of this FeatureCollectionLayer
     */
    public FeatureCollectionLayer copy() {
        // No state is copied by hand. The new wrapper's constructor resolves the feature
        // collection from the cloned core.
        return createFromInternal((CoreFeatureCollectionLayer) mCoreFeatureCollectionLayer.clone());
    }

    /**
     * Gets the feature collection used to create this FeatureCollectionLayer.
     *
     * @return feature collection
     */
    public FeatureCollection getFeatureCollection() {
        if (mFeatureCollection == null) {
            mFeatureCollection = FeatureCollection.createFromInternal(mCoreFeatureCollectionLayer.getFeatureCollection());
        }
        return mFeatureCollection;
    }

    @Override
    public Item getItem() {
        // The layer's item is the feature collection's item. With no collection the item is null.
        FeatureCollection collection = getFeatureCollection();
        return (collection != null) ? collection.getItem() : null;
    }

    /**
     * Gets a list of feature layers that make up the FeatureCollectionLayer.
     *
     * @return list of feature layers
     */
    public List<FeatureLayer> getLayers() {
        if (mLayers == null) {
            // The list is parsed from the core once and then reused, so later changes to the
            // core's layers are not picked up.
            mLayers = IdListParser.toList(mCoreFeatureCollectionLayer.getLayers());
        }
        return mLayers;
    }

    @Override
    protected void onRequestRequired(CoreRequest request) {
        // Only the URI is passed. This layer keeps no credential or request configuration of its
        // own.
        mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
    }

    /**
     * Creates a FeatureCollectionLayer with the given feature collection.
     *
     * @param featureCollection feature collection
     */
    public FeatureCollectionLayer(FeatureCollection featureCollection) {
        this(createCoreLayerFromCollection(featureCollection), true);
        // The constructor already resolved a collection from the core. This replaces it with the
        // caller's instance, so the getter returns the object that was passed in.
        mFeatureCollection = featureCollection;
    }

    @Override
    public CoreFeatureCollectionLayer getInternal() {
        return mCoreFeatureCollectionLayer;
    }

    private FeatureCollectionLayer(CoreFeatureCollectionLayer coreFeatureCollectionLayer, boolean cache) {
        super(coreFeatureCollectionLayer);
        mCoreFeatureCollectionLayer = coreFeatureCollectionLayer;
        if (cache) {
            // Registration happens before the eager lookup below. Any createFromInternal call for
            // this core that it triggers will therefore find this instance.
            WRAPPER_CACHE.put(coreFeatureCollectionLayer, this);
        }

        // resolve the feature collection wrapper right away
        getFeatureCollection();
    }
}
