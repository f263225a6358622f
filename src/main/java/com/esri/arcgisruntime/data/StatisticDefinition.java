package com.esri.arcgisruntime.data;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreStatisticDefinition;

/**
 * Defines a statistic to calculate on a field in a statistic query.
 */
public final class StatisticDefinition {

    /**
     * Converts a CoreStatisticDefinition to an instance of this class
     *
     * @param pCoreStatisticDefinition internal CoreStatisticDefinition
     * @return an equivalent StatisticDefinition
     *
     */

    public static StatisticDefinition createFromInternal(CoreStatisticDefinition pCoreStatisticDefinition) {
        // Each call makes a new wrapper. A null core object gives null.
        return (pCoreStatisticDefinition != null) ? new StatisticDefinition(pCoreStatisticDefinition) : null;
    }

    /**
     * Standard constructor.
     *
     * @param pFieldName field on which to perform statistics, i.e. the "on"
     *            expression in the statistics definition. This cannot be null.
     * @param pStatisticType the type of statistic.
     * @param pOutputAlias the alias used for this statistic type in the output.
     */
    public StatisticDefinition(String pFieldName, StatisticType pStatisticType, String pOutputAlias) {
        // Field name and statistic type must be non-null. The output alias may be null, which the
        // two-argument constructor relies on.
        Preconditions.checkNotNull(pFieldName, "fieldName");
        Preconditions.checkNotNull(pStatisticType, "statisticType");
        this.mCoreStatisticDefinition = new CoreStatisticDefinition(pFieldName, CoreConverter.convert(pStatisticType), pOutputAlias);
    }

    /**
     * Standard constructor.
     *
     * @param pFieldName field on which to perform statistics, i.e. the "on" expression in the statistics definition. This cannot be null.
     * @param pStatisticType the type of statistic.
     */
    public StatisticDefinition(String pFieldName, StatisticType pStatisticType) {
        // Leaves the output alias unset.
        this(pFieldName, pStatisticType, /* pOutputAlias */ null);
    }

    /**
     * Gets the alias used for this statistic in the output.
     * @return name of the alias for the field if set
     */
    public String getOutputAlias() {
        return mCoreStatisticDefinition.getOutputAlias();
    }

    /**
     * Sets an alias for the field, used for this statistic in the output.
     * @param pOutputAlias the alias name for the field
     */
    public void setOutputAlias(String pOutputAlias) {
        mCoreStatisticDefinition.setOutputAlias(pOutputAlias);
    }

    /**
     * Gets the field name on which to perform statistics, i.e. the "on"
     * expression in the statistics definition.
     * @see #setFieldName(String)
     */
    public String getFieldName() {
        // No copy is kept, so a change made through setFieldName shows at once.
        return mCoreStatisticDefinition.getOnFieldName();
    }
    
    public CoreStatisticDefinition getInternal() {
		return mCoreStatisticDefinition;
	}

	/**
     * Gets the type of statistics to calculate
     * @see #setStatisticType(StatisticType)
     */
    public StatisticType getStatisticType() {
        // Converted from the core enum on every call. Nothing is cached.
        return CoreConverter.convert(mCoreStatisticDefinition.getStatisticType());
    }

    /**
     * Sets the field name on which to perform statistics, i.e. the "on"
     * expression in the statistics definition. This cannot be null.
     * @param pFieldName name of the field on which to perform statistics
     */
    public void setFieldName(String pFieldName) {
        // This uses checkNotEmpty, while the constructor applies only checkNotNull to the field
        // name.
        Preconditions.checkNotEmpty(pFieldName, "fieldName");
        mCoreStatisticDefinition.setOnFieldName(pFieldName);
    }

    /**
     * Sets the type of statistics to calculate
     * @param pStatisticType type of the statistic to calculate
     */
    public void setStatisticType(StatisticType pStatisticType) {
        Preconditions.checkNotNull(pStatisticType, "statisticType");
        // The public enum is converted to the core enum before being stored. A null type is
        // rejected first.
        mCoreStatisticDefinition.setStatisticType(CoreConverter.convert(pStatisticType));
    }

    private StatisticDefinition(CoreStatisticDefinition pCoreStatisticDefinition) {
        this.mCoreStatisticDefinition = pCoreStatisticDefinition;
    }

    private final CoreStatisticDefinition mCoreStatisticDefinition;
}
