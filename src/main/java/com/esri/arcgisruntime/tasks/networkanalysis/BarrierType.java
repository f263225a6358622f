/*
 * Two kinds of barrier: one that blocks passage and one that changes cost.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * How a barrier affects travel.
 */
public enum BarrierType {
  RESTRICTION,
  COST_ADJUSTMENT
}
