package com.esri.arcgisruntime.mapping.floor;

/**
 * Content that can be filtered by floor.
 */
public interface FloorAware {

  /**
   * Gets the floor definition.
   *
   * @return the floor definition
   */
  LayerFloorDefinition getFloorDefinition();

  /**
   * Sets the floor definition.
   *
   * @param floorDefinition the floor definition
   */
  void setFloorDefinition(LayerFloorDefinition floorDefinition);
}
