package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceResult;

import java.util.List;

/**
 * A class describing the output of a trace in the utility network.
 *
 * <p>Trace results can brought to the application depending on the desired trace analysis
 * and the desired visualization in the client application in the form of function outputs,
 * selection elements, and custom results. Function outputs (functions<em>) provide analysis
 * such as ‘total downstream non-critical load affected count’, ‘total upstream
 * device count in an upstream trace’, ‘criticality’, ‘priority’, ‘adjacency matrices’,
 * ‘device capacities’, ‘shortest paths’, ‘total edge length’, and more. The selection element
 * is describes the features returned by the trace. You can specify the results to return
 * after you have configured the utility trace parameters. There are functions that get
 * the different results from the utility trace.</em></p>
 */
public class UtilityTraceResult {
  /**
   * Holds the core handle. mWarnings caches the parsed warnings.
   */
  private final CoreUtilityTraceResult mCoreUtilityTraceResult;
  private List<String> mWarnings;

  /**
   * Protected so subclasses can share the core handle. Because createFromInternal delegates to
   * CoreConverter, the returned object may be a subclass.
   */
  protected UtilityTraceResult(CoreUtilityTraceResult coreUtilityTraceResult) {
    mCoreUtilityTraceResult = coreUtilityTraceResult;
  }

  /**
   * A null core result maps to null. Otherwise the converter decides the concrete result class.
   */
  public static UtilityTraceResult createFromInternal(
      CoreUtilityTraceResult coreUtilityTraceResult) {
    if (coreUtilityTraceResult != null) {
      return CoreConverter.convertTraceResult(coreUtilityTraceResult);
    }
    return null;
  }

  public CoreUtilityTraceResult getInternal() {
    return mCoreUtilityTraceResult;
  }

  /**
   * Gets warnings, if any, associated with the utility trace results.
   *
   * <p>A utility trace may result in a failure or warnings on success.
   * Warnings for a successful trace may include the following:</p>
   *
   * <ul>
   *  <li>The trace does not traverse through some edges and junctions that reference hosted
   *  features.</li>
   *  <li>The PhaseCurrent property of the UtilityTraceConfiguration for the
   *  trace type is not set. The PhaseCurrent property is valid for downstream and upstream trace types only.</li>
   * </ul>
   *
   * @return the warnings, or null if no warnings occurred
   */
  public List<String> getWarnings() {
    if (mWarnings == null) {
      // Parsed on the first call. A null parse result is not remembered and is parsed again next
      // time.
      mWarnings = IdListParser.toList(mCoreUtilityTraceResult.d());
    }
    return mWarnings;
  }

  /**
   * The utility trace result types supported by the utility network trace.
   */
  public enum Type {
    ELEMENTS, FUNCTION_OUTPUTS, GEOMETRY
  }
}
