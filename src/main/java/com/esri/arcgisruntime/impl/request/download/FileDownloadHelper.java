package com.esri.arcgisruntime.impl.request.download;

/**
 * Holds the file downloads of a layer that stores service resources on disk. ArcGISVectorTiledLayer keeps a
 * field of this type; nothing is downloaded through it yet.
 */
public final class FileDownloadHelper {
}
