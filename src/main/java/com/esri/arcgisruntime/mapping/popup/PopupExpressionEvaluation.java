/*
 * An expression either evaluated successfully or ended in an error.
 */
package com.esri.arcgisruntime.mapping.popup;

/**
 * The outcome of evaluating a popup expression.
 */
public enum PopupExpressionEvaluation {
  ERROR,
  SUCCESS
}
