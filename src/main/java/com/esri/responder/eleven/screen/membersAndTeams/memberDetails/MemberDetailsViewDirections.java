/*
 * Supplies the two navigation actions that leave member details, one to the chat conversation
 * destination and one to the mission map, each as a NavDirections object. A caller gets an action
 * from a static factory, optionally calls setScreen, and passes it to navigation, which reads
 * getActionId for the route's resource id and getArguments for the Bundle. Even when setScreen was
 * never called, getArguments writes a "screen" entry, defaulting to Screen.CHAT_CONVERSATION or
 * Screen.MISSION_MAP. equals and hashCode combine the stored screen with the action id.
 */
package com.esri.responder.eleven.screen.membersAndTeams.memberDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MemberDetailsViewDirections {
  /**
   * The class is used only through its static factory methods.
   */
  private MemberDetailsViewDirections() {
  }

  @NonNull
  public static ActionMemberDetailsViewToChatConversationView actionMemberDetailsViewToChatConversationView(
      ) {
    // Each call returns a fresh action with an empty argument map.
    return new ActionMemberDetailsViewToChatConversationView();
  }

  @NonNull
  public static ActionMemberDetailsViewToMissionMapScreen actionMemberDetailsViewToMissionMapScreen(
      ) {
    return new ActionMemberDetailsViewToMissionMapScreen();
  }

  public static class ActionMemberDetailsViewToChatConversationView implements NavDirections {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    private ActionMemberDetailsViewToChatConversationView() {
    }

    @NonNull
    public ActionMemberDetailsViewToChatConversationView setScreen(@NonNull Screen screen) {
      if (screen == null) {
        // Rejects null so that the stored value is always non-null once the key exists.
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An empty map falls through to the default, so the returned Bundle always contains
      // "screen".
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // Writes the value as a Parcelable when Screen implements Parcelable and as a Serializable
        // otherwise.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Defaults to the destination's own screen when no value was set.
        __result.putSerializable("screen", Screen.CHAT_CONVERSATION);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Unlike getArguments, this returns null when setScreen was never called, because the
      // default is applied only when the Bundle is built.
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
      ActionMemberDetailsViewToChatConversationView that = (ActionMemberDetailsViewToChatConversationView) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // The action id is part of the comparison, which keeps it consistent with hashCode.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With no screen set, the result is 31 * (31 * 1 + 0) + actionId, that is 961 + actionId.
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMemberDetailsViewToChatConversationView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action from member details to the chat conversation
      // destination.
      return R.id.action_memberDetailsView_to_chatConversationView;
    }
  }

  /**
   * Same structure as the chat action, but it targets the mission map and defaults to
   * Screen.MISSION_MAP.
   */
  public static class ActionMemberDetailsViewToMissionMapScreen implements NavDirections {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    private ActionMemberDetailsViewToMissionMapScreen() {
    }

    /**
     * Returns this action so the call can be chained before navigating.
     */
    @NonNull
    public ActionMemberDetailsViewToMissionMapScreen setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An empty map falls through to the MISSION_MAP default below, so "screen" is always
      // written.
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
        __result.putSerializable("screen", Screen.MISSION_MAP);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Returns null if setScreen was never called; the default appears only in getArguments.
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
      ActionMemberDetailsViewToMissionMapScreen that = (ActionMemberDetailsViewToMissionMapScreen) object;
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

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      // Folds in the action id after the screen hash, matching the fields that equals compares.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMemberDetailsViewToMissionMapScreen(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action from member details to the mission map destination.
      return R.id.action_memberDetailsView_to_missionMapScreen;
    }
  }
}
