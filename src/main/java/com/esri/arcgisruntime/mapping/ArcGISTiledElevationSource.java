package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.portal.PortalItem;

/**
 * An ArcGIS tiled elevation service can be used as a source for elevation in a scene.
 */

public final class ArcGISTiledElevationSource extends ElevationSource {

    // Member Variables
    // ** Keep ordered alphabetically **
    private final CoreArcGISTiledElevationSource mCoreArcGISTiledElevationSource;

    private Item mItem;

 // request handler
    private final RequestHandler mRequestHandler = new RequestHandler();

	/**
     * Create an ArcGISTiledElevationSource using a URL to an ArcGIS tiled elevation
     * service.
     *
     * @param uri URL to an ArcGIS Tiled Elevation Service
     */
    public ArcGISTiledElevationSource(String uri) {
        // The argument check sits in a static helper because this(...) must be the first
        // statement. A null or empty uri fails there, before any native peer is built.
        this(createCoreFromUri(uri));
    }

    /**
     * Create an ArcGISTiledElevationSource from a portal item.
     *
     * @param portalItem Portal item
     */
    public ArcGISTiledElevationSource(PortalItem portalItem) {
        this(createCoreFromPortalItem(portalItem));

        // Set after delegation so that getItem returns the caller's PortalItem instance rather
        // than a conversion of the peer's item.
        mItem = portalItem;
    }

    // create the CoreArcGISTiledElevationSource using a PortalItem instance
    private static CoreArcGISTiledElevationSource createCoreFromPortalItem(PortalItem portalItem) {
        Preconditions.checkNotNull(portalItem, "portalItem");
        return new CoreArcGISTiledElevationSource(portalItem.getInternal());
    }

    // create the CoreArcGISTiledElevationSource using a URI
    private static CoreArcGISTiledElevationSource createCoreFromUri(String uri) {
        Preconditions.checkNotEmpty(uri, "uri");
        return new CoreArcGISTiledElevationSource(uri);
    }

    /**
     * Gets the item for this elevation source, if it has one.
     * @return The item or null
     */
    public Item getItem() {
        // The item is converted on first access and cached. A null result is not cached, so the
        // conversion is retried on the next call.
        if (mItem == null) {
            mItem = CoreConverter.convertItem(mCoreArcGISTiledElevationSource.getItem());
        }
        return mItem;
    }

    /**
     * Create an ArcGISTiledElevationSource object from native peer.
     *
     * @param coreArcGISTiledElevationSource the native peer
     * @return ArcGISTiledElevationSource if non-null, else null.
     */
    public static ArcGISTiledElevationSource createFromInternal(CoreArcGISTiledElevationSource coreArcGISTiledElevationSource) {
        return coreArcGISTiledElevationSource != null ? new ArcGISTiledElevationSource(coreArcGISTiledElevationSource) : null;
    }

    /**
     * Gets the URI.
     *
     * @return The URI.
     */
    @Override
    public String getUri() {
        return mCoreArcGISTiledElevationSource.getURI();
    }

    // handle the provided request, CoreRequest, using the current context
    @Override
    void handleRequest(CoreRequest request) {
        mRequestHandler.handleRequest(request, this);
    }

    /**
     * The superclass and this field hold the same peer. The superclass uses it for loading and
     * common properties; this class uses it for the URI and item.
     */
    private ArcGISTiledElevationSource(CoreArcGISTiledElevationSource coreArcGISTiledElevationSource) {
        super(coreArcGISTiledElevationSource);
        mCoreArcGISTiledElevationSource = coreArcGISTiledElevationSource;
    }
}
