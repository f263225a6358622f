package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreUtilityTerminal;

/**
 * A class representing the utility terminal.
 *
 * <p>A utility terminal is the logical connection between a payload (typically a device)
 * and the payload network through which payload flows. On an electric distribution
 * feeder, a three-phase device such as a transformer has three terminals combined with a
 * TerminalConfiguration to display near the device on a schematic or within the device’s
 * shape on a map within its containing structure. A device creates a utility terminal
 * when it is placed on a straight line diagram (SLD).</p>
 */
public final class UtilityTerminal {
  /**
   * The only place the private constructor is called, so terminals are obtained only through
   * WRAPPER_CACHE.
   */
  private static final WrapperCache.WrapperCallback<CoreUtilityTerminal, UtilityTerminal> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityTerminal, UtilityTerminal>() {
    @Override
    public UtilityTerminal create(CoreUtilityTerminal coreUtilityTerminal) {
      return new UtilityTerminal(coreUtilityTerminal);
    }
  };
  /**
   * Kept below WRAPPER_CALLBACK because static initializers run top to bottom.
   */
  private static final WrapperCache<CoreUtilityTerminal, UtilityTerminal> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);
  private final CoreUtilityTerminal mCoreUtilityTerminal;

  /**
   * Returns null for a null core terminal instead of throwing.
   */
  public static UtilityTerminal createFromInternal(CoreUtilityTerminal coreUtilityTerminal) {
    if (coreUtilityTerminal != null) {
      return WRAPPER_CACHE.get(coreUtilityTerminal);
    }
    return null;
  }


  public CoreUtilityTerminal getInternal() {
    return mCoreUtilityTerminal;
  }

  /**
   * Gets the name of the terminal.
   *
   * <p>This name is based on the naming pattern defined in the terminal
   * configuration. The name is used when referring to the terminal on
   * an electronic device (for example, when setting the energization
   * status of a transformer terminal) or used when selecting a specific
   * terminal on line diagram display.</p>
   *
   * @return the name of the terminal
   */
  public String getName() {
    return mCoreUtilityTerminal.e();
  }

  /**
   * Gets the unique ID of the terminal.
   *
   * <p>This ID is unique within the terminal configuration.</p>
   *
   * @return the unique terminal ID
   */
  public int getTerminalId() {
    // Per the contract above, this ID is unique only within one terminal configuration. Compare
    // IDs only between terminals of the same configuration.
    return mCoreUtilityTerminal.f();
  }

  /**
   * Gets whether or not this terminal is an upstream terminal.
   *
   * <p>The meaning of
   * an upstream terminal depends on the terminal configuration’s directionality. If
   * directionality is ‘From-To’, the upstream terminal is where the current flows into the
   * device.</p>
   *
   * @return 'true' once this terminal is an upstream terminal on its terminal configuration, 'false' otherwise
   */
  public boolean isUpstreamTerminal() {
    // Read from the core object on every call, with no caching.
    return mCoreUtilityTerminal.c();
  }

  private UtilityTerminal(CoreUtilityTerminal coreUtilityTerminal) {
    mCoreUtilityTerminal = coreUtilityTerminal;
  }
}
