package com.esri.arcgisruntime.utilitynetworks;



import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceConfiguration;
import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceParameters;

import java.util.List;

/**
 * A class describing the parameters used when running a trace in the utility network.
 *
 * <p>Utility network traces allow you to query the utility network using
 * specific criteria. You can trace for features that belong to specific categories and
 * query connected features by specifying the condition barriers. In addition to
 * the condition barriers, you can apply filter barriers that filter a trace result,
 * displaying only those features that pass the filter barrier restrictions. This is
 * useful for reducing a large selection set to a smaller set for further analysis.</p>
 */
public final class UtilityTraceParameters {
  /**
   * Final and set by every constructor. The list and configuration fields are lazily filled views
   * over it.
   */
  private final CoreUtilityTraceParameters mCoreUtilityTraceParameters;
  private List<UtilityElement> mBarriers;
  private List<UtilityElement> mFilterBarriers;
  private List<UtilityTraceResult.Type> mResultTypes;
  private List<UtilityElement> mStartingLocations;
  private UtilityTraceConfiguration mUtilityTraceConfiguration;

  /**
   * Used by createFromInternal and, through this(...), by the named-configuration constructor.
   */
  private UtilityTraceParameters(
      CoreUtilityTraceParameters coreUtilityTraceParameters) {
    mCoreUtilityTraceParameters = coreUtilityTraceParameters;
  }

  /**
   * Creates an instance of TraceParameters.
   *
   * @param namedTraceConfiguration A custom named trace configuration
   * @param startingLocations       A list of starting locations for the trace
   */
  public UtilityTraceParameters(UtilityNamedTraceConfiguration namedTraceConfiguration, Iterable<UtilityElement> startingLocations) {
    // Java requires this(...) to come first, so the null checks run inside the static
    // createNativeParameters before the core object is built.
    this(createNativeParameters(namedTraceConfiguration, startingLocations));
  }

  /**
   * Creates an instance of TraceParameters.
   *
   * @param utilityTraceType A utility trace type
   * @param startingLocations       A list of starting locations for the trace
   */
  public UtilityTraceParameters(
      UtilityTraceType utilityTraceType, Iterable<UtilityElement> startingLocations) {
    // Both arguments are checked before any core object is created. A null here throws
    // NullPointerException and nothing is allocated.
    Preconditions.checkNotNull(utilityTraceType, "utilityTraceType");
    Preconditions.checkNotNull(startingLocations, "startingLocations");
    mCoreUtilityTraceParameters = new CoreUtilityTraceParameters(
        CoreConverter.convertTraceType(utilityTraceType), ArrayConverter
        .toNativeArray(startingLocations, UtilityElement.class));
  }

  /**
   * Rejects a null configuration or null starting locations before either is handed to the core
   * constructor.
   */
  private static CoreUtilityTraceParameters createNativeParameters(UtilityNamedTraceConfiguration namedTraceConfiguration, Iterable<UtilityElement> startingLocations) {
    Preconditions.checkNotNull(namedTraceConfiguration, "namedTraceConfiguration");
    Preconditions.checkNotNull(startingLocations, "startingLocations");
    return new CoreUtilityTraceParameters(namedTraceConfiguration.getInternal(),
        ArrayConverter.toArray(startingLocations, UtilityElement.class));
  }

  /**
   * Wraps without validation. Each call yields a new wrapper whose lazily filled fields are not
   * shared with other wrappers.
   */
  public static UtilityTraceParameters createFromInternal(
      CoreUtilityTraceParameters coreUtilityTraceParameters) {
    if (coreUtilityTraceParameters != null) {
      return new UtilityTraceParameters(coreUtilityTraceParameters);
    }
    return null;
  }

  /**
   * Gets the list of barriers used in the utility trace.
   *
   * <p>Barriers are points or locations in a network that affect the trace.
   * The trace stops at all the barrier elements, or the trace stops from
   * crossing the barriers to all those network elements that would typically
   * be reached (depending on the trace direction).</p>
   *
   * @return a list of UtilityElements representing the barriers used for this utility trace
   */
  public List<UtilityElement> getBarriers() {
    if (mBarriers == null) {
      // Created once and the same List instance is returned afterwards.
      mBarriers = new ListWrapper<UtilityElement>(mCoreUtilityTraceParameters.b());
    }
    return mBarriers;
  }

  /**
   * Gets the list of filter barriers used in the utility trace.
   *
   * <p>Filter barriers are points or locations in a network that affect only
   * the elements returned by a trace, such as the result visualization.</p>
   *
   * @return a list of UtilityElements representing the filter barriers for this utility trace
   */
  public List<UtilityElement> getFilterBarriers() {
    if (mFilterBarriers == null) {
      // Same lazy pattern as getBarriers.
      mFilterBarriers = new ListWrapper<UtilityElement>(mCoreUtilityTraceParameters.c());
    }
    return mFilterBarriers;
  }


  public CoreUtilityTraceParameters getInternal() {
    return mCoreUtilityTraceParameters;
  }

  /**
   * Gets the list of settings describing how to return the utility trace results.
   *
   * <p>Specifying whether to return function outputs, selection elements,
   * geometry, elements, or a custom list of results.</p>
   *
   * @return A list of the types of results to return
   */
  public List<UtilityTraceResult.Type> getResultTypes() {
    if (mResultTypes == null) {
      // Built on the first call, then reused.
      mResultTypes = new ListWrapper<UtilityTraceResult.Type>(
          mCoreUtilityTraceParameters.e());
    }
    return mResultTypes;
  }

  /**
   * Gets the list of starting locations.
   *
   * <p>Starting locations are the starting points of a trace evaluation. Every trace must have at least one
   * starting location. Traces with multiple starting locations are typically used to determine if the locations
   * are connected as a result of a trace. Examples include identifying if two switches are upstream from the service
   * location backing up an outage ticket where both switches are starting locations of a trace configured with the
   * default trace configuration included with an outage trace type.</p>
   *
   * @return The list of starting locations
   */
  public List<UtilityElement> getStartingLocations() {
    if (mStartingLocations == null) {
      // Created once per wrapper. Later calls return this same list.
      mStartingLocations = new ListWrapper<UtilityElement>(
          mCoreUtilityTraceParameters.f());
    }
    return mStartingLocations;
  }

  /**
   * Gets the utility trace configuration for a utility trace.
   *
   * <p>Typically, you get the default tier trace configuration from the utility
   * network tier using UtilityTier.getTraceConfiguration, and optionally modify
   * the configuration to suit your needs for this trace.</p>
   *
   * @return The configuration settings for the utility trace
   */
  public UtilityTraceConfiguration getTraceConfiguration() {
    if (mUtilityTraceConfiguration == null) {
      // A null result is not stored, so the core object is asked again on each call until a
      // configuration exists.
      mUtilityTraceConfiguration = UtilityTraceConfiguration.createFromInternal(
          mCoreUtilityTraceParameters.g());
    }
    return mUtilityTraceConfiguration;
  }

  /**
   * Gets the trace type that determines the type of trace to run, and the default trace configuration
   * of a utility trace.
   *
   * @return the type of trace to run
   */
  public UtilityTraceType getTraceType() {
    return CoreConverter.convertTraceType(mCoreUtilityTraceParameters.h());
  }

  /**
   * Sets the utility trace configuration for a utility trace.
   *
   * <p>Typically, you get the default tier trace configuration from the utility
   * network tier using UtilityTier.getTraceConfiguration, and optionally modify
   * the configuration to suit your needs for this trace.</p>
   *
   * @param traceConfiguration the configuration to set
   */
  public void setTraceConfiguration(UtilityTraceConfiguration traceConfiguration) {
    // The field is updated before the core object. Passing null clears both, and the next
    // getTraceConfiguration call then reads back from the core.
    mUtilityTraceConfiguration = traceConfiguration;
    CoreUtilityTraceConfiguration
        coreTraceConfig = (traceConfiguration == null) ? null : traceConfiguration.getInternal();
    mCoreUtilityTraceParameters.a(coreTraceConfig);
  }
}
