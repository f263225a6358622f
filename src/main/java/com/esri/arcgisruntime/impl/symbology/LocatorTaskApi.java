/*
 * Wraps one core dictionary symbol style and exposes it as Java values. Instances come from a
 * specification type and dictionary name, a portal item, a web style URL, a file, or an existing
 * core style, and all of them end in the private constructor. Getters turn core dictionaries and
 * lists into read-only Java collections. getSymbolAsync converts an attribute map to a core
 * dictionary and returns a future that unwraps the resulting symbol.
 */
package com.esri.arcgisruntime.impl.symbology;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreDictionarySymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.DictionarySymbolStyleConfiguration;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The members of a DictionarySymbolStyle, over its core dictionary symbol style.
 */
public final class LocatorTaskApi {

  private final CoreDictionarySymbolStyle mCoreStyle;

  /**
   * Every public constructor and factory ends here, so mCoreStyle is assigned exactly once.
   */
  private LocatorTaskApi(CoreDictionarySymbolStyle coreStyle) {
    mCoreStyle = coreStyle;
  }

  public LocatorTaskApi(String specificationType, String dictionaryName) {
    this(new CoreDictionarySymbolStyle(specificationType, dictionaryName));
  }

  public LocatorTaskApi(PortalItem portalItem) {
    this(new CoreDictionarySymbolStyle(portalItem.getInternal()));
  }

  public static LocatorTaskApi createFromUrl(String webStyleUrl) {
    return new LocatorTaskApi(CoreDictionarySymbolStyle.createFromUrl(webStyleUrl));
  }

  public static LocatorTaskApi createFromFile(String fileName) {
    return new LocatorTaskApi(CoreDictionarySymbolStyle.createFromFile(fileName));
  }

  public static LocatorTaskApi createFromInternal(CoreDictionarySymbolStyle coreStyle) {
    // A null core style gives null instead of a wrapper around nothing.
    return coreStyle != null ? new LocatorTaskApi(coreStyle) : null;
  }

  public CoreDictionarySymbolStyle getInternal() {
    return mCoreStyle;
  }

  public Map<String, String> getConfigurationProperties() {
    // The unmodifiable wrapper makes every write through the returned map throw
    // UnsupportedOperationException.
    return Collections.unmodifiableMap(new DictionaryMap<String, String>(mCoreStyle.getConfigurationProperties()));
  }

  public List<DictionarySymbolStyleConfiguration> getConfigurations() {
    return Collections.unmodifiableList(IdListParser.<DictionarySymbolStyleConfiguration>toList(mCoreStyle.getConfigurations()));
  }

  public String getDictionaryName() {
    return mCoreStyle.getDictionaryName();
  }

  public String getSpecificationType() {
    return mCoreStyle.getSpecificationType();
  }

  public List<String> getSymbologyFieldNames() {
    return Collections.unmodifiableList(IdListParser.<String>toList(mCoreStyle.getSymbologyFieldNames()));
  }

  public List<String> getTextFieldNames() {
    return Collections.unmodifiableList(IdListParser.<String>toList(mCoreStyle.getTextFieldNames()));
  }

  public ListenableFuture<Symbol> getSymbolAsync(Map<String, Object> attributes) {
    // The attribute map is converted before the core task starts, with Object as value class
    // (VARIANT), so later edits to it do not reach the core. A null map goes to the core as a null
    // dictionary. A value toCoreElement cannot convert throws IllegalArgumentException from this
    // call, before any future exists.
    return new CoreTaskFuture<Symbol>(mCoreStyle.getSymbol(ArrayConverter.toCoreDictionary(attributes, String.class, Object.class))) {
      @Override
      protected Symbol convertResult(CoreElement coreElement) {
        return CoreConverter.toSymbol(coreElement.getSymbol());
      }
    };
  }
}
