package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreIdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.popup.Popup;

import java.util.List;

/**
 * The result of an identify operation on a {@link GraphicsOverlay GraphicsOverlay}.
 *
 * <p>The result holds the identified {@code Graphic}s, their popups, the graphics overlay they belong to, and the
 * error, if any.</p>
 *
 * @see GraphicsOverlay GraphicsOverlay
 */
public class IdentifyGraphicsOverlayResult {

  private final CoreIdentifyGraphicsOverlayResult mCoreIdentifyGraphicsOverlayResult;
  /**
   * Filled lazily from the core result. Null means either not read yet or that the core returned
   * nothing.
   */
  private List<Graphic> mGraphics;
  private GraphicsOverlay mGraphicOverlay;
  private List<Popup> mPopups;

  private IdentifyGraphicsOverlayResult(CoreIdentifyGraphicsOverlayResult coreResult) {
    mCoreIdentifyGraphicsOverlayResult = coreResult;
  }


  /**
   * Creates an IdentifyGraphicsOverlayResult from an internal result, or returns null if it is null.
   */
  public static IdentifyGraphicsOverlayResult createFromInternal(CoreIdentifyGraphicsOverlayResult source) {
    // Not cached: each call builds a new wrapper around the same core result.
    return source != null ? new IdentifyGraphicsOverlayResult(source) : null;
  }

  /**
   * Gets the error for the result.
   *
   * @return an ArcGISRuntimeException if an error occurred for the result
   */
  public ArcGISRuntimeException getError() {
    // Not cached; converted on every call.
    return ArcGISRuntimeException.createFromInternal(mCoreIdentifyGraphicsOverlayResult.getError());
  }

  /**
   * Gets the list of identified graphics.
   */
  public List<Graphic> getGraphics() {
    if (mGraphics == null) {
      // Parsed once and then reused for the life of this result.
      mGraphics = IdListParser.toList(mCoreIdentifyGraphicsOverlayResult.getGraphics());
    }
    return mGraphics;
  }


  /**
   * Gets the graphics overlay of the identify operation.
   */
  public GraphicsOverlay getGraphicsOverlay() {
    if (mGraphicOverlay == null) {
      // When the core result has no overlay, the field stays null and the lookup repeats on each
      // call.
      mGraphicOverlay = GraphicsOverlay.createFromInternal(mCoreIdentifyGraphicsOverlayResult.getGraphicsOverlay());
    }
    return mGraphicOverlay;
  }

  public CoreIdentifyGraphicsOverlayResult getInternal() {
    return mCoreIdentifyGraphicsOverlayResult;
  }

  /**
   * Returns the list of popups associated with the identified graphics.
   */
  public List<Popup> getPopups() {
    if (mPopups == null) {
      mPopups = IdListParser.toList(mCoreIdentifyGraphicsOverlayResult.getPopups());
    }
    return mPopups;
  }
}
