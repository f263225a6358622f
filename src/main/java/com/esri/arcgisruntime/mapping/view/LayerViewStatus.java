/*
 * A layer's condition in a view, ranging from active and loading to error.
 */
package com.esri.arcgisruntime.mapping.view;

/**
 * The states a layer can have in a geo view.
 */
public enum LayerViewStatus {
  ACTIVE,
  NOT_VISIBLE,
  OUT_OF_SCALE,
  LOADING,
  ERROR,
  WARNING
}
