/*
 * Turns raw touch events on a MapView into navigation calls. onTouch hands each event first to a
 * ScaleGestureDetector for pinch zoom. It then runs its own two-finger check, which measures the
 * angle between the pointers for rotation and times a still two-finger tap. Last, it passes the
 * event to a GestureDetector, whose callbacks pan, fling, zoom on double tap and drag, and forward
 * confirmed single taps. The fields carry gesture state from one event to the next and are reset
 * when a pointer lifts or the gesture ends. onDown and onUp bracket each gesture with
 * setIsInteracting(true) and setIsInteracting(false).
 */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The touch listener a {@link MapView} starts with: one finger pans and flings, two fingers zoom and rotate, a
 * double tap zooms in, a two-finger tap zooms out, a long press shows the magnifier, and a single tap goes to the
 * view's {@link SketchEditor} when one is set. Apps extend it to handle taps themselves and call super for the
 * default behaviour.
 */
public class DefaultMapViewOnTouchListener implements MapView.OnTouchListener {

  /**
   * The view this listener navigates.
   */
  protected final MapView mMapView;

  /**
   * Longest time between the second finger's down and up for a two-finger tap.
   */
  private static final long MULTI_POINTER_TAP_TIMEOUT = ViewConfiguration.getTapTimeout() * 2L;

  private final GestureDetector mGestureDetector;
  private final ScaleGestureDetector mScaleGestureDetector;
  /**
   * Angle in degrees from pointer 0 to pointer 1 at the previous two-finger event. It is NaN
   * whenever the pointer count is not two or a pointer has just lifted, so no rotation is ever
   * computed against a stale angle.
   */
  private double mLastPointerAngle = Double.NaN;
  private long mPointerDownTime;
  private boolean mMultiPointerMoved;
  /**
   * Y of the previous move in a double-tap drag. It is NaN until the first move and again after
   * each UP or CANCEL, so each drag starts from its own baseline.
   */
  private float mDoubleTouchLastY = Float.NaN;

  /**
   * Creates the listener.
   *
   * @param context the context of the view
   * @param mapView the view to navigate
   */
  public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
    mMapView = mapView;
    // This object serves as the gesture, double-tap and scale listener of both detectors, so their
    // callbacks land in the methods below.
    mGestureDetector = new GestureDetector(context, this);
    mGestureDetector.setOnDoubleTapListener(this);
    mScaleGestureDetector = new ScaleGestureDetector(context, this);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // The scale detector sees every event before the rotation check, so pinch zoom and rotation
    // can run in the same two-finger gesture.
    mScaleGestureDetector.onTouchEvent(motionEvent);
    int action = motionEvent.getActionMasked();
    if (motionEvent.getPointerCount() == 2) {
      // atan2 gives the direction from pointer 0 to pointer 1 in the range -180 to 180 degrees.
      double angle = Math.toDegrees(Math.atan2(motionEvent.getY(1) - motionEvent.getY(0),
          motionEvent.getX(1) - motionEvent.getX(0)));
      if (action == MotionEvent.ACTION_POINTER_DOWN) {
        mPointerDownTime = motionEvent.getEventTime();
        mMultiPointerMoved = false;
      } else if (action == MotionEvent.ACTION_MOVE && !Double.isNaN(mLastPointerAngle)) {
        // Any move while two fingers are down marks the gesture as moved, so it can no longer end
        // as a two-finger tap.
        mMultiPointerMoved = true;
        // The map turns by the previous angle minus the current one; if the angle went from 30 to
        // 40 degrees, rotate gets -10.
        onRotate(motionEvent, mLastPointerAngle - angle);
      } else if (action == MotionEvent.ACTION_POINTER_UP && !mMultiPointerMoved
          && motionEvent.getEventTime() - mPointerDownTime < MULTI_POINTER_TAP_TIMEOUT) {
        // A tap needs no movement and less than twice the tap timeout between the second finger's
        // down and up. If the tap timeout were 100 ms, an up after 150 ms counts as a tap and one
        // after 250 ms does not.
        onMultiPointerTap(motionEvent);
      }
      // The angle is cleared once a pointer lifts, so a later move with the remaining fingers
      // starts fresh.
      mLastPointerAngle = action == MotionEvent.ACTION_POINTER_UP ? Double.NaN : angle;
    } else {
      mLastPointerAngle = Double.NaN;
    }
    mGestureDetector.onTouchEvent(motionEvent);
    // Runs after the gesture detector has seen the final event. It clears the double-tap drag
    // baseline and ends the interaction, including when the system cancels the gesture.
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      mDoubleTouchLastY = Float.NaN;
      onUp(motionEvent);
    }
    return true;
  }

  @Override
  public boolean onDown(MotionEvent motionEvent) {
    // Paired with onUp, which onTouch calls on UP or CANCEL, to mark the span of a user gesture.
    mMapView.setIsInteracting(true);
    return true;
  }

  @Override
  public void onShowPress(MotionEvent motionEvent) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent motionEvent) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
    // GestureDetector reports distances as the previous position minus the current one, so a
    // finger moving right gives a negative distanceX; drag receives them as they are.
    mMapView.drag(distanceX, distanceY);
    return true;
  }

  @Override
  public void onLongPress(MotionEvent motionEvent) {
    mMapView.moveMagnifier(new double[]{motionEvent.getX(), motionEvent.getY()}, true);
  }

  @Override
  public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
    mMapView.fling(velocityX, velocityY);
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
    // GestureDetector calls this only when no second tap followed, so a double tap never reaches
    // the sketch. Coordinates are rounded to whole pixels, and the result is false when no sketch
    // editor is set.
    SketchEditor sketchEditor = mMapView.getSketchEditor();
    return sketchEditor != null
        && sketchEditor.onSingleTap(new Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY())));
  }

  @Override
  public boolean onDoubleTap(MotionEvent motionEvent) {
    mMapView.zoomInAnimated(motionEvent.getX(), motionEvent.getY());
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent motionEvent) {
    // After the second down of a double tap, dragging up or down zooms.
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
      return onDoubleTouchDrag(motionEvent);
    }
    return false;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // A factor of zero or less would give an infinite or negative scale, so that event is skipped.
    if (detector.getScaleFactor() > 0) {
      // Map scale is a denominator. Spreading the fingers to twice their span gives a factor of 2,
      // so a scale of 10000 becomes 5000 and the map zooms in around the focus point.
      mMapView.zoomToScale(mMapView.getMapScale() / detector.getScaleFactor(), detector.getFocusX(),
          detector.getFocusY());
    }
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    // Returning true lets the scale detector go on reporting this gesture.
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
  }

  @Override
  public boolean onDoubleTouchDrag(MotionEvent motionEvent) {
    float y = motionEvent.getY();
    // The first move only records its Y. A zero height would divide by zero, so no zoom happens
    // then.
    if (!Float.isNaN(mDoubleTouchLastY) && mMapView.getHeight() > 0) {
      // Dragging down by the view's height zooms in by a factor of two.
      double factor = Math.pow(2.0, (y - mDoubleTouchLastY) / mMapView.getHeight());
      // In a 1000 px tall view, dragging down 100 px gives a factor of 2^0.1 ≈ 1.072, so a scale
      // of 10000 becomes about 9330. Dragging up gives a factor below 1 and zooms out.
      mMapView.zoomToScale(mMapView.getMapScale() / factor, motionEvent.getX(), motionEvent.getY());
    }
    mDoubleTouchLastY = y;
    return true;
  }

  @Override
  public boolean onRotate(MotionEvent motionEvent, double degreeOfTwoPointerAngle) {
    // Both rotation and the two-finger tap pivot on the midpoint between the first two pointers.
    float pivotX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
    float pivotY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
    mMapView.rotate(degreeOfTwoPointerAngle, pivotX, pivotY);
    return true;
  }

  @Override
  public boolean onMultiPointerTap(MotionEvent motionEvent) {
    float pivotX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
    float pivotY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
    mMapView.zoomOutAnimated(pivotX, pivotY);
    return true;
  }

  @Override
  public boolean onUp(MotionEvent motionEvent) {
    mMapView.setIsInteracting(false);
    return false;
  }
}
