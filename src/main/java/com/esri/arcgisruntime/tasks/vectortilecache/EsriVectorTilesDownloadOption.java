/*
 * Two sources to download from: the original service, or a reduced-fonts one.
 */
package com.esri.arcgisruntime.tasks.vectortilecache;

/**
 * Which vector tile service to download from.
 */
public enum EsriVectorTilesDownloadOption {
  USE_ORIGINAL_SERVICE,
  USE_REDUCED_FONTS_SERVICE
}
