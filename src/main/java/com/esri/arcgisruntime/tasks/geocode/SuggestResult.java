/*
 * Wraps a core suggestion object so it can be passed around and handed back unchanged; only the
 * static factory builds one, and it turns a null core object into a null wrapper.
 */
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.internal.jni.CoreSuggestResult;

/**
 * A suggestion returned by a locator task.
 */
public final class SuggestResult {

  private final CoreSuggestResult mCoreSuggestResult;

  /**
   * Private, so every instance comes through createFromInternal and never holds null.
   */
  private SuggestResult(CoreSuggestResult coreSuggestResult) {
    mCoreSuggestResult = coreSuggestResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreSuggestResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static SuggestResult createFromInternal(CoreSuggestResult coreSuggestResult) {
    return coreSuggestResult != null ? new SuggestResult(coreSuggestResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreSuggestResult getInternal() {
    return mCoreSuggestResult;
  }
}
