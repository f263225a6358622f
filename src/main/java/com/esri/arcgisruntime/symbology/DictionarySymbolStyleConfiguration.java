package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreDictionarySymbolStyleConfiguration;

import java.util.List;

/**
 * A DictionarySymbolStyleConfiguration represents one of the dictionaries configuration properties.
 */
public final class DictionarySymbolStyleConfiguration {

  private final CoreDictionarySymbolStyleConfiguration mCoreDictionarySymbolStyleConfiguration;
  /**
   * The domain list is parsed lazily and cached after the first call.
   */
  private List<Object> mDomains;

  /**
   * A private constructor.
   *
   * @param coreDictionarySymbolStyleConfiguration Internal CoreDictionarySymbolStyleConfiguration
   */
  private DictionarySymbolStyleConfiguration(CoreDictionarySymbolStyleConfiguration coreDictionarySymbolStyleConfiguration) {
    mCoreDictionarySymbolStyleConfiguration = coreDictionarySymbolStyleConfiguration;
  }

  /**
   * Constructs a DictionarySymbolStyleConfiguration from a Core DictionarySymbolStyleConfiguration.
   *
   * @param coreDictionarySymbolStyleConfiguration Internal CoreDictionarySymbolStyleConfiguration
   * @return DictionarySymbolStyleConfiguration. Null if coreDictionarySymbolStyleConfiguration is null
   */
  public static DictionarySymbolStyleConfiguration createFromInternal(CoreDictionarySymbolStyleConfiguration coreDictionarySymbolStyleConfiguration) {
    return coreDictionarySymbolStyleConfiguration != null ? new DictionarySymbolStyleConfiguration(coreDictionarySymbolStyleConfiguration) : null;
  }

  /**
   * Gets optional domain values the configuration parameter can have.
   *
   * @return The optional domain values the configuration parameter can have.
   */
  public List<Object> getDomain() {
    if (mDomains == null) {
      // Parsed once. Later calls return the cached list rather than re-reading the core.
      mDomains = IdListParser.toList(mCoreDictionarySymbolStyleConfiguration.getDomain());
    }
    return mDomains;
  }

  /**
   * Gets optional additional information on the usage of this configuration property, always read-only.
   *
   * @return Optional additional information on the usage of this configuration property.
   */
  public String getInfo() {
    return mCoreDictionarySymbolStyleConfiguration.getInfo();
  }

  /**
   * Returns the internal <code>CoreDictionarySymbolStyleConfiguration</code> instance that underpins this <code>
   * DictionarySymbolStyleConfiguration</code>.
   *
   * @return internal <code>CoreDictionarySymbolStyleConfiguration</code>
   */
  public CoreDictionarySymbolStyleConfiguration getInternal() {
    return mCoreDictionarySymbolStyleConfiguration;
  }

  /**
   * Gets the property's name.
   *
   * @return the name of this property.
   */
  public String getName() {
    return mCoreDictionarySymbolStyleConfiguration.getName();
  }

  /**
   * Gets the property's value.
   *
   * @return the value of this property.
   */
  public Object getValue() {
    // Converted on every call and not cached, so a value set through setValue is seen right away.
    return ArrayConverter.fromCoreElement(mCoreDictionarySymbolStyleConfiguration.getValue());
  }

  /**
   * Sets the property's value.
   *
   * @param theValue Property's new value.
   */
  public void setValue(Object theValue) {
    // The value is converted to a core element before being stored. Nothing is cached on this
    // side.
    mCoreDictionarySymbolStyleConfiguration.setValue(ArrayConverter.toCoreElement(theValue));
  }
}
