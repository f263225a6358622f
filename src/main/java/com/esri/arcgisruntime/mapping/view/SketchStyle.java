/*
 * Holds four independent, mutable symbols, one each for vertices, the selected vertex, lines and
 * fill. Each one is read and replaced only through its own getter and setter. Nothing here gives a
 * default, so every getter returns null until its setter is called. The setters accept null
 * without any check.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.LineSymbol;
import com.esri.arcgisruntime.symbology.MarkerSymbol;

/**
 * The symbols a {@link SketchEditor} draws its vertices, lines and fill with.
 */
public final class SketchStyle {

  private MarkerSymbol mVertexSymbol;
  private MarkerSymbol mSelectedVertexSymbol;
  private LineSymbol mLineSymbol;
  private FillSymbol mFillSymbol;

  public MarkerSymbol getVertexSymbol() {
    return mVertexSymbol;
  }

  public void setVertexSymbol(MarkerSymbol vertexSymbol) {
    mVertexSymbol = vertexSymbol;
  }

  public MarkerSymbol getSelectedVertexSymbol() {
    return mSelectedVertexSymbol;
  }

  public void setSelectedVertexSymbol(MarkerSymbol selectedVertexSymbol) {
    mSelectedVertexSymbol = selectedVertexSymbol;
  }

  public LineSymbol getLineSymbol() {
    return mLineSymbol;
  }

  public void setLineSymbol(LineSymbol lineSymbol) {
    mLineSymbol = lineSymbol;
  }

  public FillSymbol getFillSymbol() {
    return mFillSymbol;
  }

  public void setFillSymbol(FillSymbol fillSymbol) {
    mFillSymbol = fillSymbol;
  }
}
