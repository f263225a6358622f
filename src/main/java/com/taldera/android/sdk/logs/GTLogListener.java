package com.taldera.android.sdk.logs;

/**
 * Only messages the current log level lets through arrive here, unsplit, on the thread that logged
 * them.
 */
public interface GTLogListener {

  /**
   * Callback for each log printed through the SDK
   *
   * @param priority one of
   * {@link android.util.Log#VERBOSE},
   * {@link android.util.Log#DEBUG},
   * {@link android.util.Log#INFO},
   * {@link android.util.Log#WARN},
   * {@link android.util.Log#ERROR},
   * {@link android.util.Log#ASSERT}.
   * @param tag tag the SDK marks each log with
   * @param message log message
   */
  void log(int priority, String tag, String message);
}
