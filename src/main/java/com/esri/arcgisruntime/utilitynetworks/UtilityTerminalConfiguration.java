package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreUtilityTerminalConfiguration;

import java.util.List;

/**
 * A class representing the utility terminal configuration.
 *
 * <p>Supports devices and lateral line connections that have more than one terminal.
 * They are required when two upstream (or source-side) electrical cables connect to
 * a downstream (or load-side) connection with one upstream connection being a backup
 * and not currently in use.</p>
 *
 * <p>Terminal configurations also identify which terminals are source-side (upstream)
 * terminals, and which are load side (downstream) terminals, when a device
 * is an energized device.</p>
 *
 * <p>Terminal configurations and associated terminal configuration paths determine the
 * Straight Line Diagram (SLD) configuration. The configuration paths represent all
 * legal uses of the terminals of the device.</p>
 */
public final class UtilityTerminalConfiguration {
  /**
   * Holds the core handle. The path and terminal fields are caches filled on first access.
   */
  private final CoreUtilityTerminalConfiguration mCoreUtilityTerminalConfiguration;
  private UtilityTerminalConfigurationPath mDefaultConfigurationPath;
  private List<UtilityTerminalConfigurationPath> mConfigurationPaths;
  private List<UtilityTerminal> mTerminalList;

  private UtilityTerminalConfiguration(CoreUtilityTerminalConfiguration coreUtilityTerminalConfiguration) {
    mCoreUtilityTerminalConfiguration = coreUtilityTerminalConfiguration;
  }

  /**
   * Creates a fresh wrapper per call, with no wrapper cache. Separate wrappers of one core
   * configuration do not share their cached lists.
   */
  public static UtilityTerminalConfiguration createFromInternal(
      CoreUtilityTerminalConfiguration coreUtilityTerminalConfiguration) {
    if (coreUtilityTerminalConfiguration != null) {
      return new UtilityTerminalConfiguration(coreUtilityTerminalConfiguration);
    }
    return null;
  }

  /**
   * Gets all the utility terminal configuration paths available for this utility terminal configuration.
   *
   * <p>The terminal configuration in
   * a SLD determines its connectivity configuration. Regardless of the
   * directionality, there is always more than one valid configuration. This causes
   * power delivered from an upstream terminal to a downstream terminal to travel
   * through an alternate path. For example, power entering at terminal A can exit
   * through terminal B, terminal C, or on more complex configurations, both
   * terminal B and terminal C.</p>
   *
   * @return the terminal configuration paths for this utility terminal configuration
   */
  public List<UtilityTerminalConfigurationPath> getConfigurationPaths() {
    if (mConfigurationPaths == null) {
      // Parsed on the first call and reused afterwards.
      mConfigurationPaths = IdListParser.toList(mCoreUtilityTerminalConfiguration.b());
    }
    return mConfigurationPaths;
  }

  /**
   * Gets the default utility terminal configuration path of the terminal configuration.
   *
   * @return the default utility terminal configuration path
   */
  public UtilityTerminalConfigurationPath getDefaultConfigurationPath() {
    if (mDefaultConfigurationPath == null) {
      // Cached once non-null. A configuration whose default path converts to null is looked up
      // again on each call.
      mDefaultConfigurationPath = UtilityTerminalConfigurationPath.createFromInternal(
          mCoreUtilityTerminalConfiguration.c());
    }
    return mDefaultConfigurationPath;
  }

  /**
   * Gets the directional flow of the terminal configuration.
   *
   * <p>TerminalConfiguration directionality determines the nominal flow direction of current.
   * Terminals defined in the terminal configuration can be either always
   * upstream, always downstream, or bidirectional.</p>
   *
   * @return the directionality of the terminal configuration
   */
  public UtilityTerminalDirectionality getDirectionality() {
    // Not cached. The directionality is converted on every call.
    return CoreConverter.convertDirectionality(mCoreUtilityTerminalConfiguration.d());
  }


  public CoreUtilityTerminalConfiguration getInternal() {
    return mCoreUtilityTerminalConfiguration;
  }

  /**
   * Gets the name of the terminal configuration.
   *
   * <p>The name of the terminal configuration is converted by concatenating the terminal
   * names from the upstream terminals (sorted by name), separated by dashes,
   * and from the downstream terminals (sorted by name), separated by dashes.
   * For example, if the upstream is A and B and the downstream is C and D, then
   * the definition name will be A-B-C-D. If there are no upstream terminals, the
   * name will be "None" followed by the downstream terminal names.</p>
   *
   * @return the name of the utility terminal configuration
   */
  public String getName() {
    // Following the naming rule above, upstream {B, A} and downstream {D, C} give "A-B-C-D",
    // because each group is sorted by name.
    return mCoreUtilityTerminalConfiguration.f();
  }

  /**
   * Gets the unique ID of the terminal configuration.
   *
   * @return the unique terminal configuration ID
   */
  public int getTerminalConfigurationId() {
    return mCoreUtilityTerminalConfiguration.g();
  }

  /**
   * Gets all the terminals for this utility terminal configuration.
   *
   * @return a list of the terminals in the utility terminal configuration
   */
  public List<UtilityTerminal> getTerminals() {
    if (mTerminalList == null) {
      // Parsed once per wrapper, then the same list is returned.
      mTerminalList = IdListParser.toList(mCoreUtilityTerminalConfiguration.h());
    }
    return mTerminalList;
  }
}
