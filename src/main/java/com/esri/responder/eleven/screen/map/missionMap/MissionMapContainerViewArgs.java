/*
 * Carries the one "screen" argument of the mission map container destination and moves it between
 * an argument map, a Bundle and a SavedStateHandle. Both readers store the incoming Screen, or
 * Screen.MISSION_MAP when the key is absent. Both writers emit the stored value, or the same
 * default when nothing was stored. The nested Builder assembles a separate map, and build copies
 * it into a new instance, so instances never share a map with their Builder.
 */
package com.esri.responder.eleven.screen.map.missionMap;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MissionMapContainerViewArgs implements NavArgs {
	@NonNull
	private final HashMap arguments = new HashMap();

	private MissionMapContainerViewArgs() {
	}

	private MissionMapContainerViewArgs(@NonNull HashMap argumentsMap) {
		// Copying the entries here is what keeps a built instance independent of further setScreen
		// calls on its Builder.
		arguments.putAll(argumentsMap);
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static MissionMapContainerViewArgs fromBundle(@NonNull Bundle bundle) {
		MissionMapContainerViewArgs __result = new MissionMapContainerViewArgs();
		// Setting the class loader lets the Bundle unmarshal the app-defined Screen value; reading
		// "screen" without it can fail.
		bundle.setClassLoader(MissionMapContainerViewArgs.class.getClassLoader());
		if (bundle.containsKey("screen")) {
			// Rejects Screen types that a Bundle cannot hold before any read is attempted.
			if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
				throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
			Screen screen = (Screen) bundle.get("screen");
			// An explicit null stored under "screen" throws. The default applies only when the key
			// is missing entirely.
			if (screen == null) {
				throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("screen", screen);
		} else {
			__result.arguments.put("screen", Screen.MISSION_MAP);
		}
		return __result;
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static MissionMapContainerViewArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
		MissionMapContainerViewArgs __result = new MissionMapContainerViewArgs();
		// Applies the same checks as fromBundle: a null value throws and a missing key yields
		// MISSION_MAP.
		if (savedStateHandle.contains("screen")) {
			Screen screen = savedStateHandle.get("screen");
			if (screen == null) {
				throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("screen", screen);
		} else {
			__result.arguments.put("screen", Screen.MISSION_MAP);
		}
		return __result;
	}

	@NonNull
	public Screen getScreen() {
		// Can be null only when the instance came from a Builder that never had setScreen called.
		return (Screen) arguments.get("screen");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		Bundle __result = new Bundle();
		if (arguments.containsKey("screen")) {
			Screen screen = (Screen) arguments.get("screen");
			// Uses putParcelable when Screen is declared Parcelable or the value is null, and
			// putSerializable when it is declared Serializable.
			if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
				__result.putParcelable("screen", Parcelable.class.cast(screen));
			} else if (Serializable.class.isAssignableFrom(Screen.class)) {
				__result.putSerializable("screen", Serializable.class.cast(screen));
			} else {
				throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		} else {
			// With no stored screen, MISSION_MAP is written so the Bundle always contains the
			// argument.
			__result.putSerializable("screen", Screen.MISSION_MAP);
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public SavedStateHandle toSavedStateHandle() {
		SavedStateHandle __result = new SavedStateHandle();
		if (arguments.containsKey("screen")) {
			Screen screen = (Screen) arguments.get("screen");
			// Uses the same type dispatch as toBundle, with SavedStateHandle.set in place of the
			// typed Bundle writers.
			if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
				__result.set("screen", Parcelable.class.cast(screen));
			} else if (Serializable.class.isAssignableFrom(Screen.class)) {
				__result.set("screen", Serializable.class.cast(screen));
			} else {
				throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		} else {
			__result.set("screen", Screen.MISSION_MAP);
		}
		return __result;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		MissionMapContainerViewArgs that = (MissionMapContainerViewArgs) object;
		// Instances differ if only one holds a screen. Otherwise their screens are compared with
		// equals, and two unset screens count as equal.
		if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
			return false;
		}
		if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// The hash is 31 + screen.hashCode(), so a screen hashing to 4 gives 35, and an unset
		// screen gives 31.
		result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "MissionMapContainerViewArgs{"
						+ "screen=" + getScreen()
						+ "}";
	}

	/**
	 * Either starts empty or copies an existing instance's entries. Each build copies the map
	 * again, so repeated builds give separate instances.
	 */
	public static final class Builder {
		@NonNull
		private final HashMap arguments = new HashMap();

		public Builder() {
		}

		public Builder(@NonNull MissionMapContainerViewArgs original) {
			this.arguments.putAll(original.arguments);
		}

		@NonNull
		public MissionMapContainerViewArgs build() {
			MissionMapContainerViewArgs result = new MissionMapContainerViewArgs(arguments);
			return result;
		}

		@NonNull
		public Builder setScreen(@NonNull Screen screen) {
			// Null is checked explicitly because the @NonNull annotation is not enforced at
			// runtime.
			if (screen == null) {
				throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("screen", screen);
			return this;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public Screen getScreen() {
			return (Screen) arguments.get("screen");
		}
	}
}
