package com.taldera.android.sdk.logs;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK logger
 */

public final class Logger {

  private static final int CALL_STACK_INDEX = 6;
  private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
  private static final String TAG_TEMPLATE = "taldeRa - %s";
  private static final String RELEASE_TAG = "taldeRa";
  /**
   * Longest message part passed to android.util.Log at once
   */
  private static final int MAX_LOG_LENGTH = 4000;
  /**
   * Maximum length of TAG for a log message.
   */
  private static final int MAX_TAG_LENGTH = 23;
  /**
   * Volatile, so a level or listener set on one thread is seen by logging calls on other threads
   * without locking.
   */
  private static volatile GTLogListener logListener;
  private static volatile LoggerDefinition logger;

  /**
   * Forwards every level, verbose and debug included, to the shared log path.
   */
  private static final LoggerDefinition DEBUG = new LoggerDefinition() {
    @Override
    public void v(String message, Object... args) {
      Logger.log(Log.VERBOSE, message, args);
    }

    @Override
    public void v(Throwable t, String message, Object... args) {
      Logger.log(Log.VERBOSE, t, message, args);
    }

    @Override
    public void d(String message, Object... args) {
      Logger.log(Log.DEBUG, message, args);
    }

    @Override
    public void d(Throwable t, String message, Object... args) {
      Logger.log(Log.DEBUG, t, message, args);
    }

    @Override
    public void i(String message, Object... args) {
      Logger.log(Log.INFO, message, args);
    }

    @Override
    public void i(String message, Throwable t, Object... args) {
      Logger.log(Log.INFO, t, message, args);
    }

    @Override
    public void w(String message, Object... args) {
      Logger.log(Log.WARN, message, args);
    }

    @Override
    public void w(Throwable t) {
      Logger.log(Log.WARN, t, null);
    }

    @Override
    public void w(Throwable t, String message, Object... args) {
      Logger.log(Log.WARN, t, message, args);
    }

    @Override
    public void e(String message, Object... args) {
      Logger.log(Log.ERROR, message, args);
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
      Logger.log(Log.ERROR, t, message, args);
    }

    @Override
    public void e(Throwable t) {
      Logger.log(Log.WARN, t, null);
    }
  };

  /**
   * Drops verbose and debug; info, warn and error are logged.
   */
  private static final LoggerDefinition RELEASE = new LoggerDefinition() {

    @Override
    public void v(String message, Object... args) {
    }

    @Override
    public void v(Throwable t, String message, Object... args) {
    }

    @Override
    public void d(String message, Object... args) {
    }

    @Override
    public void d(Throwable t, String message, Object... args) {
    }

    @Override
    public void i(String message, Object... args) {
      log(Log.INFO, message, args);
    }

    @Override
    public void i(String message, Throwable t, Object... args) {
      log(Log.INFO, t, message, args);
    }

    @Override
    public void w(String message, Object... args) {
      log(Log.WARN, message, args);
    }

    @Override
    public void w(Throwable t) {
      log(Log.WARN, t, null);
    }

    @Override
    public void w(Throwable t, String message, Object... args) {
      log(Log.WARN, t, message, args);
    }

    @Override
    public void e(String message, Object... args) {
      log(Log.ERROR, message, args);
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
      log(Log.ERROR, t, message, args);
    }

    @Override
    public void e(Throwable t) {
      log(Log.ERROR, t, null);
    }
  };

  /**
   * Discards everything; selected by LogLevel.NONE.
   */
  private static final LoggerDefinition EMPTY = new LoggerDefinition() {

    @Override
    public void v(String message, Object... args) {
    }

    @Override
    public void v(Throwable t, String message, Object... args) {
    }

    @Override
    public void d(String message, Object... args) {
    }

    @Override
    public void d(Throwable t, String message, Object... args) {
    }

    @Override
    public void i(String message, Object... args) {
    }

    @Override
    public void i(String message, Throwable t, Object... args) {
    }

    @Override
    public void w(String message, Object... args) {
    }

    @Override
    public void w(Throwable t) {
    }

    @Override
    public void w(Throwable t, String message, Object... args) {
    }

    @Override
    public void e(String message, Object... args) {
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
    }

    @Override
    public void e(Throwable t) {
    }
  };

  static {
    // Pick a default so logger is never null, even if setLogLevel is never called.
    setLogLevel(LogLevel.NORMAL);
  }

  /**
   * Set logger level to control logging behavior
   */
  public static void setLogLevel(LogLevel level) {
    // A null level throws NullPointerException. A LogLevel without a case here leaves the current
    // logger unchanged.
    switch (level) {
      case NONE:
        logger = EMPTY;
        break;
      case NORMAL:
        logger = RELEASE;
        break;
    }
  }

  /**
   * Register logger listener - callback to deliver each log printed thru Logger class
   */
  public static void setLogListener(GTLogListener logListener) {
    // Only one listener is kept; a new one replaces it, and null stops delivery.
    Logger.logListener = logListener;
  }

  /**
   * Send a verbose log message.
   *
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void v(String message, Object... args) {
    logger.v(message, args);
  }

  /**
   * Send a verbose log message.
   *
   * @param t An exception to log
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void v(Throwable t, String message, Object... args) {
    logger.v(t, message, args);
  }

  /**
   * Send a debug log message.
   *
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void d(String message, Object... args) {
    logger.d(message, args);
  }

  /**
   * Send a debug log message.
   *
   * @param t An exception to log
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void d(Throwable t, String message, Object... args) {
    logger.d(t, message, args);
  }

  /**
   * Send a info log message.
   *
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void i(String message, Object... args) {
    logger.i(message, args);
  }

  /**
   * Send a info log message.
   *
   * @param t An exception to log
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   * @see #i(String, Object...)
   */
  public static void i(String message, Throwable t, Object... args) {
    logger.i(message, t, args);
  }

  /**
   * Send a warn log message.
   *
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void w(String message, Object... args) {
    logger.w(message, args);
  }

  /**
   * Send a warn log message.
   *
   * @param t An exception to log
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void w(Throwable t, String message, Object... args) {
    logger.w(t, message, args);
  }

  /**
   * Send a warn message with an exception.
   *
   * @param t An exception to log
   */
  public static void w(Throwable t) {
    // Null message, so only the stack trace is logged.
    logger.w(t, null);
  }

  /**
   * Send a error log message.
   *
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void e(String message, Object... args) {
    logger.e(message, args);
  }

  /**
   * Send a error log message.
   *
   * @param t An exception to log
   * @param message The message you would like logged.
   * @param args Formatting arguments.
   */
  public static void e(Throwable t, String message, Object... args) {
    logger.e(t, message, args);
  }

  /**
   * Send a error message with an exception.
   *
   * @param t An exception to log
   */
  public static void e(Throwable t) {
    logger.e(t, null);
  }

  /**
   * Same path as the throwable overload, with no throwable.
   */
  private static void log(int priority, String message, Object... args) {
    log(priority, null, message, args);
  }

  private static void log(int priority, Throwable t, String message, Object... args) {
    String tag = getTag();
    // An empty message counts as null. With no throwable nothing is logged; with one, the stack
    // trace alone becomes the message.
    if (message != null && message.length() == 0) {
      message = null;
    }
    if (message == null) {
      if (t == null) {
        return; // Swallow message if it's null and there's no throwable.
      }
      message = getStackTraceString(t);
    } else {
      // Format only when args are given, so a plain message containing '%' is not passed to
      // String.format, which could throw on it.
      if (args != null && args.length > 0) {
        message = formatMessage(message, args);
      }
      if (t != null) {
        // The trace starts on its own line, so the long-message splitter breaks there.
        message += "\n" + getStackTraceString(t);
      }
    }

    log(priority, tag, message);
  }

  private static void log(int priority, String tag, String message) {
    // The listener always gets the whole message, before any splitting, on the calling thread. The
    // message is never null here because the caller returns early when there is nothing to log.
    if (logListener != null) {
      logListener.log(priority, tag, message);
    }
    // Messages under the limit go out in a single call.
    if (message.length() < MAX_LOG_LENGTH) {
      // ASSERT goes through Log.wtf; all other priorities go through Log.println.
      if (priority == Log.ASSERT) {
        Log.wtf(tag, message);
      } else {
        Log.println(priority, tag, message);
      }
      return;
    }

    // Split long messages at line breaks, and lines longer than the limit into chunks
    int messageLength = message.length();
    // Each pass handles one line: it finds the next '\n' (or the end of the message) and prints
    // chunks of at most MAX_LOG_LENGTH up to it. The loop's i++ then skips the '\n' itself. For
    // example, a 9000-char line with no breaks prints [0,4000), [4000,8000) and [8000,9000).
    for (int i = 0; i < messageLength; i++) {
      int newLine = message.indexOf('\n', i);
      newLine = newLine != -1 ? newLine : messageLength;
      do {
        int end = Math.min(newLine, i + MAX_LOG_LENGTH);
        String part = message.substring(i, end);
        if (priority == Log.ASSERT) {
          Log.wtf(tag, part);
        } else {
          Log.println(priority, tag, part);
        }
        i = end;
      }
      while (i < newLine);
    }
  }

  /**
   * 256 is only the starting buffer size; it grows for longer traces.
   */
  private static String getStackTraceString(Throwable t) {
    StringWriter sw = new StringWriter(256);
    PrintWriter pw = new PrintWriter(sw, false);
    t.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  private static String getTag() {
    StackTraceElement[] stackTrace = new Throwable().getStackTrace();
    // Guard the fixed stack index; a shallower stack falls back to the fixed tag.
    if (stackTrace.length <= CALL_STACK_INDEX) {
      return RELEASE_TAG;
    }
    return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
  }

  private static String createStackElementTag(StackTraceElement element) {
    String tag = element.getClassName();
    // Strips trailing anonymous-class suffixes, e.g. "a.B$1$2" becomes "a.B".
    Matcher m = ANONYMOUS_CLASS.matcher(tag);
    if (m.find()) {
      tag = m.replaceAll("");
    }
    tag.substring(tag.lastIndexOf('.') + 1);
    return RELEASE_TAG;
  }

  /**
   * A mismatch between the format and args throws IllegalFormatException, which is not caught here
   * and reaches the caller.
   */
  private static String formatMessage(String message, Object[] args) {
    return String.format(message, args);
  }

  /**
   * Log level
   */
  public enum LogLevel {
    /**
     * Release logging: info, warn and error
     */
    NORMAL,
    /**
     * Nothing
     */
    NONE
  }
}
