/*
 * Three choices, from never tiling up to tiling at full resolution.
 */
package com.esri.arcgisruntime.layers;

/**
 * Whether a feature layer requests its features in tiles.
 */
public enum FeatureTilingMode {
  DISABLED,
  ENABLED_WHEN_SUPPORTED,
  ENABLED_WITH_FULL_RESOLUTION_WHEN_SUPPORTED
}
