/*
 * Builds the navigation action from the materials view to the report details view, carrying a
 * "screen" argument. The static factory returns an action with no arguments set. setScreen fills
 * the argument, and getArguments turns it into the Bundle that goes to the destination. When
 * setScreen was never called, getArguments writes Screen.REPORT_DETAILS instead. getActionId links
 * the action to its resource id, which equals, hashCode and toString also use.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.category;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MaterialsCategoryViewDirections {
  private MaterialsCategoryViewDirections() {
  }

  @NonNull
  public static ActionAdditionalMaterialsViewToReportDetailsView actionAdditionalMaterialsViewToReportDetailsView(
      ) {
    return new ActionAdditionalMaterialsViewToReportDetailsView();
  }

  public static class ActionAdditionalMaterialsViewToReportDetailsView implements NavDirections {
    /**
     * Only the "screen" key is used, and it stays absent until setScreen is called.
     */
    private final HashMap arguments = new HashMap();

    private ActionAdditionalMaterialsViewToReportDetailsView() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAdditionalMaterialsViewToReportDetailsView setScreen(@NonNull Screen screen) {
      // Rejecting null here keeps a null screen out of the map through this setter.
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
        // A Parcelable Screen type goes in with putParcelable, a Serializable one with
        // putSerializable, and any other type throws.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Without setScreen the destination still receives REPORT_DETAILS.
        __result.putSerializable("screen", Screen.REPORT_DETAILS);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Returns the raw map value, so it is null before setScreen; the REPORT_DETAILS default
      // appears only in getArguments.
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
      ActionAdditionalMaterialsViewToReportDetailsView that = (ActionAdditionalMaterialsViewToReportDetailsView) object;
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
      // For example, with no screen set the hash is 31 * (31 * 1 + 0) + id, that is 961 plus the
      // action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAdditionalMaterialsViewToReportDetailsView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_additionalMaterialsView_to_reportDetailsView;
    }
  }
}
