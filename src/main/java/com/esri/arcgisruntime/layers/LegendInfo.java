package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreLegendInfo;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * A legend entry, which is a symbol and its corresponding name.
 * <p>
 * LegendInfo objects are obtained by calling {@link Layer#fetchLegendInfosAsync()}.
 * </p>
 */
public final class LegendInfo {

  private final CoreLegendInfo mCoreLegendInfo;

  private Symbol mSymbol;

  /**
   * Private so instances come only from createFromInternal. A new wrapper is made per call, with
   * no cache.
   */
  private LegendInfo(CoreLegendInfo coreLegendInfo) {
    mCoreLegendInfo = coreLegendInfo;
  }

  public static LegendInfo createFromInternal(CoreLegendInfo coreLegendInfo) {
    if (coreLegendInfo == null) {
      return null;
    }
    return new LegendInfo(coreLegendInfo);
  }

  public CoreLegendInfo getInternal() {
    return mCoreLegendInfo;
  }

  /**
   * Returns the name of this legend entry.
   * @return The name of the legend entry.
   */
  public String getName() {
    return mCoreLegendInfo.getName();
  }

  /**
   * Returns the symbol of the LegendInfo.
   * @return a Symbol representation of this LegendInfo.
   */
  public Symbol getSymbol() {
    // The symbol is converted on first call and kept. If the conversion gives null, the next call
    // converts again.
    if (mSymbol == null) {
      mSymbol = CoreConverter.toSymbol(mCoreLegendInfo.getSymbol());
    }
    return mSymbol;
  }
}
