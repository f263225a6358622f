/*
 * Defines the two navigation actions that leave the task details view, one toward the report form
 * view and one toward the drop point view. Each action is a NavDirections object whose optional
 * "screen" argument lives in its own map. getArguments turns that argument into a Bundle, and
 * getActionId names the graph action to run. The two classes differ only in their default screen
 * and their action id, so a change to how the argument is handled must be made in both.
 */
package com.esri.responder.eleven.screen.task.taskDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class TaskDetailsViewDirections {
    private TaskDetailsViewDirections() {
    }

    @NonNull
    public static ActionTaskDetailsViewToReportFormView actionTaskDetailsViewToReportFormView() {
        return new ActionTaskDetailsViewToReportFormView();
    }

    @NonNull
    public static ActionTaskDetailsViewToDropPointView actionTaskDetailsViewToDropPointView() {
        return new ActionTaskDetailsViewToDropPointView();
    }

    public static class ActionTaskDetailsViewToReportFormView implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionTaskDetailsViewToReportFormView() {
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionTaskDetailsViewToReportFormView setScreen(@NonNull Screen screen) {
            // Null is refused explicitly because @NonNull on the parameter is not checked at run
            // time.
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screen", screen);
            return this;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("screen")) {
                Screen screen = (Screen) arguments.get("screen");
                // A null entry goes through putParcelable, since a cast of null always succeeds. A
                // non-null Screen is stored as Parcelable only if Screen implements it, otherwise
                // as Serializable.
                if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                    __result.putParcelable("screen", Parcelable.class.cast(screen));
                } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                    __result.putSerializable("screen", Serializable.class.cast(screen));
                } else {
                    throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // If setScreen was never called, the destination still receives a screen, here
                // Screen.REPORT_FORM.
                __result.putSerializable("screen", Screen.REPORT_FORM);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public Screen getScreen() {
            return (Screen) arguments.get("screen");
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionTaskDetailsViewToReportFormView that = (ActionTaskDetailsViewToReportFormView) object;
            // Two actions match only with the same key presence, the same screen and the same
            // action id.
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
            // Worked example: with no screen set, the hash is 31 * 31 + action id, that is 961
            // plus the id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionTaskDetailsViewToReportFormView(actionId=" + getActionId() + "){"
                    + "screen=" + getScreen()
                    + "}";
        }

        @Override
        public int getActionId() {
            // The graph looks up this id when the action is navigated; it is the only link between
            // this class and the navigation resource.
            return R.id.action_taskDetailsView_to_reportFormView;
        }
    }

    public static class ActionTaskDetailsViewToDropPointView implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionTaskDetailsViewToDropPointView() {
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionTaskDetailsViewToDropPointView setScreen(@NonNull Screen screen) {
            // Same null rule as the report form action: an explicit null throws
            // IllegalArgumentException, and only a non-null value enters the map.
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screen", screen);
            return this;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("screen")) {
                Screen screen = (Screen) arguments.get("screen");
                // Same branch choice as the report form action: a null entry or a Parcelable
                // Screen uses putParcelable, and any other value uses putSerializable.
                if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                    __result.putParcelable("screen", Parcelable.class.cast(screen));
                } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                    __result.putSerializable("screen", Serializable.class.cast(screen));
                } else {
                    throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Without setScreen the bundle defaults to Screen.DROP_POINT, so the two actions
                // from this view differ in their default.
                __result.putSerializable("screen", Screen.DROP_POINT);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public Screen getScreen() {
            return (Screen) arguments.get("screen");
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionTaskDetailsViewToDropPointView that = (ActionTaskDetailsViewToDropPointView) object;
            // Equality checks the key presence, the screen and the action id in the same order as
            // the report form action.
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
            // The action id is mixed in last, so two actions with the same screen but different
            // ids hash differently.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionTaskDetailsViewToDropPointView(actionId=" + getActionId() + "){"
                    + "screen=" + getScreen()
                    + "}";
        }

        @Override
        public int getActionId() {
            // This id selects the drop point action in the navigation graph.
            return R.id.action_taskDetailsView_to_dropPointView;
        }
    }
}
