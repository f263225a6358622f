/*
 * Per-priority logging contract that Logger delegates to; its DEBUG, RELEASE and EMPTY
 * implementations decide which levels print. The i variant takes the throwable after the message.
 */
package com.taldera.android.sdk.logs;

interface LoggerDefinition {

  void v(String msg, Object... args);

  void v(Throwable t, String msg, Object... args);

  void d(String msg, Object... args);

  void d(Throwable t, String msg, Object... args);

  void i(String msg, Object... args);

  void i(String msg, Throwable t, Object... args);

  void w(String msg, Object... args);

  void w(Throwable t, String msg, Object... args);

  void w(Throwable t);

  void e(String msg, Object... args);

  void e(Throwable t, String msg, Object... args);

  void e(Throwable t);
}
