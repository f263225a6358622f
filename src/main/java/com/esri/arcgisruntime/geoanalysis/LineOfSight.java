package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreLineOfSight;
import com.esri.arcgisruntime.internal.jni.CoreTargetVisibilityChangedCallback;
import com.esri.arcgisruntime.internal.jni.CoreLineOfSightTargetVisibility;

import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@code LineOfSight} is an abstract representation of a line of sight.
 */
public abstract class LineOfSight extends Analysis {

  /**
   * A {@code TargetVisibility} indicates the visibility of the target.
   */
  public enum TargetVisibility {
    VISIBLE, OBSTRUCTED, UNKNOWN
  }

  /**
   * The listener interface for receiving target visibility changed events on a {@code LineOfSight}.
   */
  public interface TargetVisibilityChangedListener extends EventListener {

    /**
     * Called when the target visibility changes.
     *
     * @param event the event that occurred
     */
    void targetVisibilityChanged(TargetVisibilityChangedEvent event);
  }

  /**
   * A {@code TargetVisibilityChangedEvent} is fired when the target visibility changes.
   */
  public final static class TargetVisibilityChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final TargetVisibility mTargetVisibility;

    public TargetVisibilityChangedEvent(LineOfSight lineOfSight, TargetVisibility targetVisibility) {
      super(lineOfSight);
      mTargetVisibility = targetVisibility;
    }

    /**
     * The cast holds because the only constructor takes a LineOfSight as its source.
     */
    @Override
    public LineOfSight getSource() {
      return (LineOfSight) super.getSource();
    }

    /**
     * Gets the target visibility.
     *
     * @return the target visibility
     */
    public TargetVisibility getTargetVisibility() {
      return mTargetVisibility;
    }
  }

  /**
   * Typed reference to the same native object that Analysis holds, so no casts are needed.
   */
  private final CoreLineOfSight mCoreLineOfSight;

  /**
   * A CopyOnWriteArrayList lets listeners be added or removed while an event is being delivered. A
   * dispatch loop walks the snapshot it started with.
   */
  private final List<ListenerRunner<TargetVisibilityChangedListener, TargetVisibilityChangedEvent>>
      mTargetVisibilityChangedRunners =
      new CopyOnWriteArrayList<ListenerRunner<TargetVisibilityChangedListener, TargetVisibilityChangedEvent>>();

  protected LineOfSight(CoreLineOfSight coreLineOfSight) {
    super(coreLineOfSight);

    mCoreLineOfSight = coreLineOfSight;
    // The callback field is already set here. Instance field initializers run right after super()
    // returns and before this body, even though the field is declared further down.
    mCoreLineOfSight.setTargetVisibilityChangedCallback(mCoreTransactionStatusChangedCallback);
  }

  /**
   * Gets the width of the line of sight.
   *
   * @return width of line of sight
   */
  public static float getLineWidth() {
    // Width and colors are static, so a change applies to every line of sight, not only this one.
    return CoreLineOfSight.getLineWidth();
  }

  /**
   * Gets the color of the line segment when obstructed.
   *
   * @return color of the line of sight when obstructed
   */
  public static int getObstructedColor() {
    return CoreConverter.convert(CoreLineOfSight.getObstructedColor());
  }

  /**
   * Gets the color of the line segment when visible.
   *
   * @return color of the line of sight when visible
   */
  public static int getVisibleColor() {
    return CoreConverter.convert(CoreLineOfSight.getVisibleColor());
  }

  /**
   * Sets the width of the line of sight. This is a <b>static</b> setting.
   *
   * @param lineWidth width of line of sight
   */
  public static void setLineWidth(float lineWidth) {
    CoreLineOfSight.setLineWidth(lineWidth);
  }

  /**
   * Sets the color of the line segment when obstructed. This is a <b>static</b> setting.
   *
   * @param obstructedColor color of the line of sight when obstructed
   */
  public static void setObstructedColor(int obstructedColor) {
    CoreLineOfSight.setObstructedColor(CoreConverter.convert(obstructedColor));
  }

  /**
   * Sets the color of the line segment when visible. This is a <b>static</b> setting.
   *
   * @param visibleColor color of the line of sight when visible
   */
  public static void setVisibleColor(int visibleColor) {
    CoreLineOfSight.setVisibleColor(CoreConverter.convert(visibleColor));
  }

  /**
   * Adds a listener for target visibility changes.
   *
   * @param listener the target visibility changed listener
   */
  public void addTargetVisibilityChangedListener(TargetVisibilityChangedListener listener) {
    mTargetVisibilityChangedRunners
        .add(new ListenerRunner<TargetVisibilityChangedListener, TargetVisibilityChangedEvent>(listener) {
          @Override
          protected void handle(TargetVisibilityChangedEvent event) {
            listener.targetVisibilityChanged(event);
          }
        });
  }

  /**
   * Gets the target visibility status.
   *
   * @return target visibility status
   */
  public TargetVisibility getTargetVisibility() {
    return CoreConverter.convert(this.mCoreLineOfSight.getTargetVisibility());
  }

  /**
   * Removes a listener for target visibility changes.
   *
   * @param listener the target visibility changed listener
   * @return true if the listener was removed
   */
  public boolean removeTargetVisibilityChangedListener(TargetVisibilityChangedListener listener) {
    // Removal takes the listener the caller added, because the wrapper objects never leave this
    // class.
    return ListenerRunner.remove(mTargetVisibilityChangedRunners, listener);
  }

  /**
   * Gets the internal implementation of this {@code LineOfSight}.
   *
   * @return the internal implementation
   */
  @Override
  public CoreLineOfSight getInternal() {
    return this.mCoreLineOfSight;
  }

  private final CoreTargetVisibilityChangedCallback mCoreTransactionStatusChangedCallback = new CoreTargetVisibilityChangedCallback() {
    @Override
    public void a(final CoreLineOfSightTargetVisibility status) {
      // No event is built when nobody listens. Otherwise a single event object is shared by all
      // listeners.
      if (!mTargetVisibilityChangedRunners.isEmpty()) {
        TargetVisibilityChangedEvent event = new TargetVisibilityChangedEvent(LineOfSight.this, CoreConverter.convert(status));
        for (ListenerRunner<TargetVisibilityChangedListener, TargetVisibilityChangedEvent> runner : mTargetVisibilityChangedRunners) {
          runner.run(event);
        }
      }
    }
  };

}
