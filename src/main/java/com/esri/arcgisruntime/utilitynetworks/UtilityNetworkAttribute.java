package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkAttribute;

/**
 * An attribute associated with a network.
 */
public final class UtilityNetworkAttribute {
  /**
   * The only caller of the private constructor, so instances reach callers only through
   * WRAPPER_CACHE in createFromInternal.
   */
  private static final WrapperCache.WrapperCallback<CoreUtilityNetworkAttribute, UtilityNetworkAttribute> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityNetworkAttribute, UtilityNetworkAttribute>() {
    @Override
    public UtilityNetworkAttribute create(CoreUtilityNetworkAttribute coreUtilityNetworkAttribute) {
      return new UtilityNetworkAttribute(coreUtilityNetworkAttribute);
    }
  };
  /**
   * Must stay below WRAPPER_CALLBACK. Static fields initialize in textual order, and the callback
   * has to exist before the cache is built.
   */
  private static final WrapperCache<CoreUtilityNetworkAttribute, UtilityNetworkAttribute> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);
  /**
   * Every getter reads through this handle. The other fields are per-instance caches filled on
   * first use.
   */
  private final CoreUtilityNetworkAttribute mCoreUtilityNetworkAttribute;
  private Domain mDomain;
  private UtilityNetworkAttribute mNetworkAttributeToSubstitute;

  /**
   * A null core object maps to a null attribute rather than an exception, so optional core values
   * can pass straight through.
   */
  public static UtilityNetworkAttribute createFromInternal(
      CoreUtilityNetworkAttribute coreUtilityNetworkAttribute) {
    if (coreUtilityNetworkAttribute != null) {
      return WRAPPER_CACHE.get(coreUtilityNetworkAttribute);
    }
    return null;
  }

  /**
   * Gets the data type of the network attribute.
   *
   * @return the network attribute data type
   */
  public DataType getDataType() {
    return CoreConverter.convertDataType(mCoreUtilityNetworkAttribute.b());
  }

  /**
   * Gets the domain of the network attribute.
   *
   * @return the network attribute domain, or null if the domain is not available
   */
  public Domain getDomain() {
    // Converted on the first call and kept. If the conversion yields null, nothing is stored and
    // the next call converts again.
    if (mDomain == null) {
      mDomain = CoreConverter.convertDomain(mCoreUtilityNetworkAttribute.c());
    }
    return mDomain;
  }


  public CoreUtilityNetworkAttribute getInternal() {
    return mCoreUtilityNetworkAttribute;
  }

  /**
   * Gets the name of the network attribute.
   *
   * @return the network attribute name
   */
  public String getName() {
    return mCoreUtilityNetworkAttribute.i();
  }

  /**
   * Gets the network attribute to substitute.
   *
   * <p>Attributes that have an associated substitution domain network provides alternate network attributes to be
   * used as values of the attribute. The network attribute that is used depends on the associated substitution
   * domain network. Storing the possible attribute to substitute avoids the need for querying the referenced
   * domain network.</p>
   *
   * @return the associated network attribute to substitute of the substitution domain network, or null
   */
  public UtilityNetworkAttribute getNetworkAttributeToSubstitute() {
    // Same lazy pattern. An attribute with no substitute keeps this field null, so each call
    // queries the core object again.
    if (mNetworkAttributeToSubstitute == null) {
      mNetworkAttributeToSubstitute = createFromInternal(mCoreUtilityNetworkAttribute.j());
    }
    return mNetworkAttributeToSubstitute;
  }

  /**
   * Gets whether the network attribute is apportionable.
   *
   * <p>Apportionable network attributes have calculated attribute value assignments. Calculation for apportionable
   * network attributes are on each of the edges before results are reported or used in the function evaluation. The
   * logic explains how an attribute value is calculated for an edge using an attribute value from a subset of the
   * features in the network connected to the edge.</p>
   *
   * @return 'true' if the network attribute is apportionable, 'false' otherwise
   */
  public boolean isApportionable() {
    return mCoreUtilityNetworkAttribute.f();
  }

  /**
   * Gets whether or not hte network attribute is substitution.
   *
   * <p>A substitution is a network attribute whose values reference other network attributes. The attributes that
   * can be referenced are contained in the domain network. If a substitute network attribute is referenced, this
   * property is 'true'.</p>
   *
   * @return 'true' if the network attribute is a substitution, 'false' otherwise
   */
  public boolean isSubstitution() {
    return mCoreUtilityNetworkAttribute.g();
  }

  /**
   * Gets whether the network attribute is system defined.
   *
   * <p>System defined network attributes have predefined names and values. If a conflict exists between the user
   * defined attribute name and the system defined attribute name, the system defined properties supersede the user
   * defined properties for calculation/evaluation purposes.</p>
   *
   * @return 'true' if the network attribute is system defined, 'false' otherwise
   */
  public boolean isSystemDefined() {
    return mCoreUtilityNetworkAttribute.h();
  }

  private UtilityNetworkAttribute(CoreUtilityNetworkAttribute coreUtilityNetworkAttribute) {
    mCoreUtilityNetworkAttribute = coreUtilityNetworkAttribute;
  }

  public enum DataType {INTEGER, FLOAT, DOUBLE, BOOLEAN}
}
