/*
 * Builds the navigation action from the mission messages view to the report details view, carrying
 * an optional "screen" argument. The static factory returns an action with nothing set. setScreen
 * stores a value, and getArguments turns the map into a Bundle, substituting Screen.REPORT_DETAILS
 * when nothing was set. getActionId supplies the resource id, and the id and the screen together
 * decide equality and hashing.
 */
package com.esri.responder.eleven.screen.chat.chatFeed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class ChatFeedViewDirections {
  /**
   * The private constructor leaves this class as a holder of its static factory only.
   */
  private ChatFeedViewDirections() {
  }

  @NonNull
  public static ActionMissionMessagesViewToReportDetailsView actionMissionMessagesViewToReportDetailsView(
      ) {
    // Each call returns a new instance with no screen set, so values set by one caller are never
    // shared with another.
    return new ActionMissionMessagesViewToReportDetailsView();
  }

  @SuppressWarnings("unused")
  public static class ActionMissionMessagesViewToReportDetailsView implements NavDirections {
    /**
     * Holds "screen" only after setScreen is called. Until then getScreen returns null, but
     * getArguments still writes the default.
     */
    private final HashMap arguments = new HashMap();

    private ActionMissionMessagesViewToReportDetailsView() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMissionMessagesViewToReportDetailsView setScreen(@NonNull Screen screen) {
      // Rejects null at runtime even though the parameter is annotated @NonNull.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // Uses putParcelable for a Parcelable type or a null value, and putSerializable otherwise.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", Parcelable.class.cast(screen));
        }
        else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", Serializable.class.cast(screen));
        }
        else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      else {
        // Without an explicit screen, the destination receives REPORT_DETAILS.
        __result.putSerializable("screen", Screen.REPORT_DETAILS);
      }
      return __result;
    }

    @SuppressWarnings({"unchecked", "GrazieInspection"})
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionMissionMessagesViewToReportDetailsView that = (ActionMissionMessagesViewToReportDetailsView) object;
      // Key presence is compared first, so an action left at the default differs from one
      // explicitly set to REPORT_DETAILS.
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // Two actions with equal screens but different action ids are unequal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      // The action id is mixed in after the screen. For a null screen the result is 31 * 31 + id,
      // which is 961 + id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMissionMessagesViewToReportDetailsView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_missionMessagesView_to_reportDetailsView;
    }
  }
}
