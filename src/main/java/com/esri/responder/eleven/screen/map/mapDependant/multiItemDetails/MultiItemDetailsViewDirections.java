/*
 * Supplies the single outgoing action from the multi-item details destination to the report
 * details destination as a NavDirections object. The static factory creates the action empty, and
 * the caller may attach a non-null Screen through setScreen. getArguments then packs the screen
 * into a new Bundle, or Screen.REPORT_DETAILS when none was set. equals, hashCode and toString
 * combine that argument with the constant action ID that getActionId returns.
 */
package com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Static factory holder; the private constructor stops instances from being made.
 */
public class MultiItemDetailsViewDirections {
  private MultiItemDetailsViewDirections() {
  }

  @NonNull
  public static ActionMultiItemDetailsViewToReportDetailsView actionMultiItemDetailsViewToReportDetailsView(
      ) {
    return new ActionMultiItemDetailsViewToReportDetailsView();
  }

  /**
   * A single navigation request to report details carrying an optional screen; setScreen mutates
   * it in place.
   */
  @SuppressWarnings("unchecked")
  public static class ActionMultiItemDetailsViewToReportDetailsView implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionMultiItemDetailsViewToReportDetailsView() {
    }

    /**
     * A null argument throws IllegalArgumentException; any other value overwrites the earlier one
     * and this is returned for chaining.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMultiItemDetailsViewToReportDetailsView setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    /**
     * Each call builds a new Bundle; the screen is stored as Parcelable if the type permits,
     * otherwise as Serializable, so the key is always present.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Fallback for an action whose setScreen was never called, while getScreen keeps returning
        // null for such an action.
        __result.putSerializable("screen", Screen.REPORT_DETAILS);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }

    /**
     * getActionId returns one constant for every instance, so only the screen entry and its
     * presence can make two actions differ.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMultiItemDetailsViewToReportDetailsView that = (ActionMultiItemDetailsViewToReportDetailsView) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Example: a screen with hash code h gives (31 + h) * 31 + actionId; with no screen the result
     * is 961 + actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionMultiItemDetailsViewToReportDetailsView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_multiItemDetailsView_to_reportDetailsView;
    }
  }
}
