package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreCompositeSymbol;

import java.util.List;

/**
 * A composite of other symbols. Composites provide the ability to have multiple symbols on a single feature.
 */
public final class CompositeSymbol extends Symbol {

  /**
   * The symbol list is a lazily built wrapper over the core symbol collection.
   */
  private final CoreCompositeSymbol mCoreCompositeSymbol;
  private List<Symbol> mSymbols;

  /**
   * Constructs an empty <code>CompositeSymbol</code>.
   */
  public CompositeSymbol() {
    this(new CoreCompositeSymbol());
  }

  /**
   * Checks the symbol list and creates a CoreCompositeSymbol from it.
   *
   * @param symbols Symbol list to convert
   * @return CoreCompositeSymbol holding the converted symbols
   */
  private static CoreCompositeSymbol toInternal(List<Symbol> symbols) {
    // Null is rejected, but an empty list is accepted and gives a composite with no symbols.
    Preconditions.checkNotNull(symbols, "symbols");
    // The validation lives in a static helper because this(...) must be the first statement of the
    // public constructor.
    return new CoreCompositeSymbol(ArrayConverter.toCoreArray(symbols, Symbol.class));
  }

  /**
   * Constructs a <code>CompositeSymbol</code> instance using the specified internal <code>CoreCompositeSymbol</code>
   * instance.
   *
   * @param coreCompositeSymbol CoreCompositeSymbol to convert
   * @return CompositeSymbol instance. Null if coreCompositeSymbol is null
   */
  public static CompositeSymbol createFromInternal(CoreCompositeSymbol coreCompositeSymbol) {
    return coreCompositeSymbol != null ? new CompositeSymbol(coreCompositeSymbol) : null;
  }

  /**
   * Gets the collection of Symbol objects that are combined into this <code>CompositeSymbol</code>.
   *
   * @return the <code>Symbol</code> objects that are combined by this CompositeSymbol.
   */
  public List<Symbol> getSymbols() {
    if (mSymbols == null) {
      // Built once, so every call returns the same list wrapper.
      mSymbols = new ListWrapper<>(mCoreCompositeSymbol.getSymbols());
    }
    return mSymbols;
  }

  /**
   * Constructs an initialized <code>CompositeSymbol</code> using the specified collection of Symbol objects.
   *
   * @param symbols Symbol objects to include in the composite symbol
   */
  public CompositeSymbol(List<Symbol> symbols) {
    this(toInternal(symbols));
  }

  /**
   * Gets the internal <code>CoreCompositeSymbol</code> instance that underpins this <code>CompositeSymbol</code>.
   *
   * @return internal <code>CoreCompositeSymbol</code> instance
   */
  @Override
  public CoreCompositeSymbol getInternal() {
    return mCoreCompositeSymbol;
  }

  /**
   * The base class and this field share one core object.
   */
  private CompositeSymbol(CoreCompositeSymbol coreCompositeSymbol) {
    super(coreCompositeSymbol);
    mCoreCompositeSymbol = coreCompositeSymbol;
  }

}
