package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.symbology.LocatorTaskApi;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreDictionarySymbolStyle;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;
import java.util.Map;

/**
 * A symbol style that looks up its symbols in a dictionary.
 */
public class DictionarySymbolStyle extends SymbolStyle {

  /**
   * Every getter delegates to this impl. It is assigned only in the private constructor.
   */
  private LocatorTaskApi mDictionarySymbolStyleImpl;

  /**
   * Constructs an initialized DictionarySymbolStyle using the specified type and dictionary name.
   *
   * @param specificationType Specification type for the dictionary
   * @param dictionaryName    Name of the dictionary
   */
  @Deprecated
  public DictionarySymbolStyle(String specificationType, String dictionaryName) {
    // Built from a specification type and dictionary name rather than a file, URL or portal item.
    this(new LocatorTaskApi(specificationType, dictionaryName));
  }

  /**
   * Creates a DictionarySymbolStyle using the provided webStyleUrl.
   *
   * @param webStyleUrl Dictionary symbol style URL
   * @return DictionarySymbolStyle using the provided webStyleUrl
   */
  public static DictionarySymbolStyle createDictionarySymbolStyleFromUrl(String webStyleUrl) {
    // Null or empty URLs are rejected here, while createFromFile passes its path on without a
    // check.
    Preconditions.checkNotEmpty(webStyleUrl, "webStyleUrl");
    return new DictionarySymbolStyle(LocatorTaskApi.createFromUrl(webStyleUrl));
  }

  /**
   * Creates a DictionarySymbolStyle using the given local path.
   *
   * @param fileName Local path to the dictionary symbol style file
   * @return DictionarySymbolStyle using the given local path
   */
  public static DictionarySymbolStyle createFromFile(String fileName) {
    return new DictionarySymbolStyle(LocatorTaskApi.createFromFile(fileName));
  }

  /**
   * Constructs an internal DictionarySymbolStyle from Core Implementation.
   *
   * @param coreDictionarySymbolStyle Core dictionary symbol style
   * @return DictionarySymbolStyle. Null if coreDictionarySymbolStyle parameter is null
   */
  public static DictionarySymbolStyle createFromInternal(CoreDictionarySymbolStyle coreDictionarySymbolStyle) {
    // A null core style maps to null.
    return coreDictionarySymbolStyle != null ? new DictionarySymbolStyle(LocatorTaskApi.createFromInternal(coreDictionarySymbolStyle)) : null;
  }

  /**
   * Returns a map of the Configuration Properties available for the dictionary.
   *
   * @return A dictionary of the configuration properties
   */
  @Deprecated
  public Map<String, String> getConfigurationProperties() {
    return mDictionarySymbolStyleImpl.getConfigurationProperties();
  }

  /**
   * Returns the dictionary's Configuration Properties that can be used to configure the dictionary when retrieving the symbol.
   *
   * @return The dictionary's Configuration Properties.
   */
  public List<DictionarySymbolStyleConfiguration> getConfigurations() {
    return mDictionarySymbolStyleImpl.getConfigurations();
  }

  /**
   * Gets the name of the dictionary.
   *
   * @return the name of the dictionary
   */
  public String getDictionaryName() {
    return mDictionarySymbolStyleImpl.getDictionaryName();
  }

  /**
   * Gets the specification type of the dictionary.
   *
   * @return the specification type of the dictionary
   */
  @Deprecated
  public String getSpecificationType() {
    return mDictionarySymbolStyleImpl.getSpecificationType();
  }

  /**
   * Asynchronously gets a symbol from a dictionary style. The symbol name is specified by the attributes.
   *
   * @param attributes Attribute dictionary of string to object mappings for use by the search operation.
   * @return the future task containing the symbol
   */
  public ListenableFuture<Symbol> getSymbolAsync(Map<String, Object> attributes) {
    return mDictionarySymbolStyleImpl.getSymbolAsync(attributes);
  }

  /**
   * Returns the fields the dictionary should look at to get the symbology fields when retrieving the symbol.
   *
   * @return The fields the dictionary should look at to get the symbology fields when retrieving the symbol.
   */
  public List<String> getSymbologyFieldNames() {
    return mDictionarySymbolStyleImpl.getSymbologyFieldNames();
  }

  /**
   * Returns the fields the dictionary should look at to get the text fields when retrieving the symbol.
   *
   * @return The fields the dictionary should look at to get the text fields when retrieving the symbol.
   */
  public List<String> getTextFieldNames() {
    return mDictionarySymbolStyleImpl.getTextFieldNames();
  }

  @Override
  public CoreDictionarySymbolStyle getInternal() {
    // Returns the impl's core object, which is the same one handed to the base class in the
    // private constructor.
    return mDictionarySymbolStyleImpl.getInternal();
  }

  private DictionarySymbolStyle(LocatorTaskApi impl) {
    // The base class gets the impl's core object, so SymbolStyle and the impl act on one core
    // style.
    super(impl.getInternal());
    mDictionarySymbolStyleImpl = impl;
  }

  public DictionarySymbolStyle(PortalItem portalItem) {
    this(new LocatorTaskApi(portalItem));
    // The portal item is recorded on the base class only after the impl has been built from it.
    setPortalItem(portalItem);
  }
}
