package com.esri.arcgisruntime.tasks.networkanalysis;



import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.internal.jni.CoreCostAttribute;

import java.util.Collections;
import java.util.Map;

/**
 * Wraps a core cost attribute. The parameter map is built once and kept, while the unit is read
 * from the core on every call.
 */
public final class CostAttribute
{
    private final CoreCostAttribute mCoreCostAttribute;
    private Map<String, Object> mParameterValues;

    private CostAttribute(CoreCostAttribute coreCostAttribute)
    {
        this.mCoreCostAttribute = coreCostAttribute;
    }

    public static CostAttribute createFromInternal(CoreCostAttribute coreCostAttribute)
    {
        return coreCostAttribute != null?
                new CostAttribute(coreCostAttribute) :
                null;
    }

    public CoreCostAttribute getInternal()
    {
        return mCoreCostAttribute;
    }

    public Map<String, Object> getParameterValues()
    {
        // Unmodifiable and cached: callers cannot change the map, and it is not rebuilt after the
        // first call.
        return mParameterValues != null ?
                mParameterValues :
                (mParameterValues = Collections.unmodifiableMap(new DictionaryMap<>(
                        mCoreCostAttribute.c())));
    }

    public AttributeUnit getUnit()
    {
        return EnumConverter.convert(mCoreCostAttribute.d());
    }
}
