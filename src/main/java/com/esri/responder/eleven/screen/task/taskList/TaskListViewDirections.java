/*
 * Describes the navigation action from the task list to the report details destination and packs
 * an optional "screen" argument into the Bundle handed to navigation. Callers get the action from
 * the static factory and may call setScreen. Navigation then reads getActionId and getArguments.
 * When setScreen was not called, getArguments supplies Screen.REPORT_DETAILS.
 */
package com.esri.responder.eleven.screen.task.taskList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class TaskListViewDirections {
  private TaskListViewDirections() {
  }

  @NonNull
  public static ActionTaskListViewToReportDetailsView actionTaskListViewToReportDetailsView(
      ) {
    // Each call returns a fresh action with an empty argument map, so settings made on one action
    // never carry over to another.
    return new ActionTaskListViewToReportDetailsView();
  }

  public static class ActionTaskListViewToReportDetailsView implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionTaskListViewToReportDetailsView(
        ) {
    }

    @NonNull
    public ActionTaskListViewToReportDetailsView setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // How the value is stored follows the Screen type: Parcelable first, then Serializable. If
        // Screen is neither, a set screen makes this method throw.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // This default differs from the task list args: an unset screen is sent as REPORT_DETAILS,
        // not TASK_LIST.
        result.putSerializable("screen", Screen.REPORT_DETAILS);
      }
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }

    @Override
    public int getActionId() {
      return R.id.action_taskListView_to_reportDetailsView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionTaskListViewToReportDetailsView that = (ActionTaskListViewToReportDetailsView) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // Two actions with equal arguments still differ if their action ids differ, and the id also
      // feeds into hashCode.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      // Example: with no screen set, the hash is (31*1+0)*31 + actionId = 961 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionTaskListViewToReportDetailsView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }
  }
}
