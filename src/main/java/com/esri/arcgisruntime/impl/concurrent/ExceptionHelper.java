/*
 * Strips the wrapper exceptions that futures and reflection add, so callers see the exception that
 * caused the failure.
 */
package com.esri.arcgisruntime.impl.concurrent;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

public final class ExceptionHelper {

  private ExceptionHelper() {
  }

  /**
   * The exception a future or reflective call wraps (ExecutionException, CompletionException,
   * InvocationTargetException), unwrapped to its innermost cause; any other throwable as is.
   */
  public static Throwable unwrap(Throwable throwable) {
    Throwable result = throwable;
    // Stops at a wrapper with no cause and returns that wrapper; for example an ExecutionException
    // around a CompletionException around an IOException gives the IOException.
    while ((result instanceof ExecutionException || result instanceof CompletionException
        || result instanceof InvocationTargetException) && result.getCause() != null) {
      result = result.getCause();
    }
    return result;
  }

  /**
   * The cause to report to the core for a failed operation: the unwrapped exception.
   */
  public static Throwable toCause(Throwable throwable) {
    return throwable != null ? unwrap(throwable) : null;
  }
}
