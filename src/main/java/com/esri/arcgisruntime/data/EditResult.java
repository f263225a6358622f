package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreEditResult;

/**
 * The result of applying an edit operation to a record in a table.
 */
public class EditResult {

  private final CoreEditResult mCoreEditResult;
  private ArcGISRuntimeException mEditError; // cached copy

  /**
   * Protected so that FeatureEditResult can pass its narrower core type up to this class.
   */
  protected EditResult(CoreEditResult coreEditResult) {
    mCoreEditResult = coreEditResult;
  }

  /**
   * Create a EditResult from an internal CoreEditResult.
   *
   * @param cer the internal CoreEditResult from which a EditResult should be created
   *
   * @return a new EditResult object, or null if cer is null
   */
  public static EditResult createFromInternal(CoreEditResult cer) {
    // A null core result gives a null wrapper, so callers must check for null. A fresh wrapper is
    // made on each call.
    EditResult editResult = null;
    if (cer != null) {
      editResult = new EditResult(cer);
    }
    return editResult;
  }

  /**
   * Get the edit operation that was performed.
   *
   * @return the edit operation
   */
  public EditOperation getEditOperation() {
    // Not cached: the operation is read from the core result on every call.
    return CoreConverter.convert(mCoreEditResult.c());
  }

  /**
   * Get the error or null if no error occurred.
   *
   * @return the error or null
   */
  public ArcGISRuntimeException getError() {
    // Only a non-null error is kept. A result without an error asks the core object again on every
    // call.
    if (mEditError == null) {
      mEditError = ArcGISRuntimeException.createFromInternal(mCoreEditResult.d());
    }
    return mEditError;
  }

  /**
   * Get the optional global ID, can be null.
   *
   * @return the global ID, can be null
   */
  public String getGlobalId() {
    return mCoreEditResult.e();
  }

  /**
   * Internal use only.
   *
   * Exposes the internal object which provides access to underlying core layer APIs.
   *
   * @return internal use only
   */
  public CoreEditResult getInternal() {
    return mCoreEditResult;
  }

  /**
   * Get the object ID.
   *
   * @return the object ID
   */
  public long getObjectId() {
    return mCoreEditResult.g();
  }

  /**
   * True if the edit completed with errors.
   *
   * @return true if there were errors
   */
  public boolean hasCompletedWithErrors() {
    return mCoreEditResult.b();
  }

  /**
   * The type of operation that occurred to create this EditResult.
   */
  public enum EditOperation {
    /** New feature has been added. */
    ADD,
    /** Existing feature has been updated. */
    UPDATE,
    /** Existing feature has been deleted. */
    DELETE,
    /** Edit operation is unknown. */
    UNKNOWN;
  }
}
