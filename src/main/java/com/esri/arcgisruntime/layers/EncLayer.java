package com.esri.arcgisruntime.layers;




import com.esri.arcgisruntime.impl.cache.WrapperCache.WrapperCallback;import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.hydrography.EncCell;
import com.esri.arcgisruntime.hydrography.EncFeature;
import com.esri.arcgisruntime.internal.jni.CoreENCLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

/**
 * A layer to render ENC data.
 */
public final class EncLayer extends Layer {

    /**
     * The false flag keeps cache-built wrappers from registering themselves again.
     */
    private static final WrapperCallback<CoreENCLayer, EncLayer> WRAPPER_CALLBACK =
            new WrapperCallback<CoreENCLayer, EncLayer>() {
                @Override
                public EncLayer create(CoreENCLayer layer) {
                    return new EncLayer(layer, false);
                }
            };

    private static final WrapperCache<CoreENCLayer, EncLayer> WRAPPER_CACHE = new WrapperCache<>(
            WRAPPER_CALLBACK);

    private static CoreENCLayer createCoreLayerFromCell(EncCell cell) {
        // The message uses "encCell", the public constructor's parameter name.
        Preconditions.checkNotNull(cell, "encCell");

        return new CoreENCLayer(cell.getInternal());
    }

    public static EncLayer createFromInternal(CoreENCLayer layer) {
        return (layer != null) ? WRAPPER_CACHE.get(layer) : null;
    }

    private final CoreENCLayer mCoreENCLayer;

    private EncCell mEncCell;

    /**
     * Clears the feature selection on this layer.
     */
    public void clearSelection() {
        mCoreENCLayer.clearSelection();
    }

    /**
     * Gets the cell of the ENC layer.
     *
     * @return cell of the ENC layer
     */
    public EncCell getCell() {
        // The cell is wrapped lazily from the core and kept. The public constructor sets it up
        // front.
        if (mEncCell == null) {
            mEncCell = EncCell.createFromInternal(mCoreENCLayer.getCell());
        }
        return mEncCell;
    }

    @Override
    protected void onRequestRequired(CoreRequest request) {
        // Only the request URI is passed. The other two context values are null because this layer
        // holds no credential or request configuration.
        mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
    }

    /**
     * Adds the specified feature to the layer's current selection.
     *
     * @param feature feature to be selected
     */
    public void selectFeature(EncFeature feature) {
        // Null is rejected before the core selection is touched.
        Preconditions.checkNotNull(feature, "encFeature");

        mCoreENCLayer.selectFeature(feature.getInternal());
    }

    /**
     * Creates an ENC layer with the given cell.
     *
     * @param encCell cell
     */
    public EncLayer(EncCell encCell) {
        this(createCoreLayerFromCell(encCell), true);
        // This runs after this(...), so getCell returns the caller's cell instance and not a new
        // wrapper made from the core.
        mEncCell = encCell;
    }

    @Override
    public CoreENCLayer getInternal() {
        return mCoreENCLayer;
    }

    private EncLayer(CoreENCLayer coreENCLayer, boolean cache) {
        super(coreENCLayer);
        mCoreENCLayer = coreENCLayer;

        if (cache) {
            WRAPPER_CACHE.put(coreENCLayer, this);
        }
    }
}
