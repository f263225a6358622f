/*
 * Creates the navigation action from sketch details to report details, which carries one "screen"
 * argument. The static factory returns a fresh action, and setScreen can override the argument.
 * getArguments builds the Bundle handed to the destination and falls back to Screen.REPORT_DETAILS
 * when no screen was set. getActionId supplies the action's resource id, which also takes part in
 * equality and hashing.
 */
package com.esri.responder.eleven.screen.map.mapDependant.sketchDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class SketchDetailsViewDirections {
	private SketchDetailsViewDirections() {
	}

	@NonNull
	public static ActionSketchDetailsViewToReportDetailsView actionSketchDetailsViewToReportDetailsView() {
		return new ActionSketchDetailsViewToReportDetailsView();
	}

	public static class ActionSketchDetailsViewToReportDetailsView implements NavDirections {
		@NonNull
		private final HashMap arguments = new HashMap();

		private ActionSketchDetailsViewToReportDetailsView() {
		}

		@NonNull
		public ActionSketchDetailsViewToReportDetailsView setScreen(@NonNull Screen screen) {
			// Rejecting null here keeps the map from ever holding a null screen.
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
			if (arguments.containsKey("screen")) {
				Screen screen = (Screen) arguments.get("screen");
				// The writer is chosen from Screen's declared type, the same way as in the args
				// classes' toBundle.
				if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
					__result.putParcelable("screen", Parcelable.class.cast(screen));
				} else if (Serializable.class.isAssignableFrom(Screen.class)) {
					__result.putSerializable("screen", Serializable.class.cast(screen));
				} else {
					throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
				}
			} else {
				// An unset screen falls back to REPORT_DETAILS, so the Bundle always carries a
				// "screen" entry.
				__result.putSerializable("screen", Screen.REPORT_DETAILS);
			}
			return __result;
		}

		@NonNull
		@SuppressWarnings("unchecked")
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
			ActionSketchDetailsViewToReportDetailsView that = (ActionSketchDetailsViewToReportDetailsView) object;
			if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
				return false;
			}
			if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
				return false;
			}
			// Two actions with equal screens still count as different if their action ids differ.
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int result = 1;
			result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
			// For example, a screen hash of 7 gives 31 * (31 + 7) + actionId, which is 1178 +
			// actionId.
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionSketchDetailsViewToReportDetailsView(actionId=" + getActionId() + "){"
							+ "screen=" + getScreen()
							+ "}";
		}

		@Override
		public int getActionId() {
			return R.id.action_sketchDetailsView_to_reportDetailsView;
		}
	}
}
