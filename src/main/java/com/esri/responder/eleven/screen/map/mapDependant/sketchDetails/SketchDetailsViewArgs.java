/*
 * Holds the single "screen" navigation argument for the sketch details destination and converts it
 * to and from a Bundle or a SavedStateHandle. The value lives in a raw HashMap under the key
 * "screen". fromBundle and fromSavedStateHandle fill that map, using Screen.SKETCH_DETAILS when
 * the key is absent, and toBundle and toSavedStateHandle write it back out with the same fallback.
 * The nested Builder keeps a map of its own and copies it into a new instance on each build.
 */
package com.esri.responder.eleven.screen.map.mapDependant.sketchDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class SketchDetailsViewArgs implements NavArgs {
	@NonNull
	private final HashMap arguments = new HashMap();

	private SketchDetailsViewArgs() {
	}

	/**
	 * Copies the entries into this instance's own map, so later calls on the Builder that supplied
	 * the map leave this instance unchanged.
	 */
	private SketchDetailsViewArgs(@NonNull HashMap argumentsMap) {
		arguments.putAll(argumentsMap);
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static SketchDetailsViewArgs fromBundle(@NonNull Bundle bundle) {
		SketchDetailsViewArgs __result = new SketchDetailsViewArgs();
		// Bundle needs the app's class loader to unmarshal app-defined Parcelable or Serializable
		// values such as Screen; without it, reading "screen" can fail.
		bundle.setClassLoader(SketchDetailsViewArgs.class.getClassLoader());
		if (bundle.containsKey("screen")) {
			// Checks Screen's declared type before reading, so an unsupported type surfaces as an
			// UnsupportedOperationException rather than a failed read.
			if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
				throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
			Screen screen = (Screen) bundle.get("screen");
			// A key that is present but maps to null is an error. Only a missing key falls back to
			// the default.
			if (screen == null) {
				throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("screen", screen);
		} else {
			__result.arguments.put("screen", Screen.SKETCH_DETAILS);
		}
		return __result;
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static SketchDetailsViewArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
		SketchDetailsViewArgs __result = new SketchDetailsViewArgs();
		// Follows the same rules as fromBundle: a stored null is rejected and a missing key
		// becomes SKETCH_DETAILS.
		if (savedStateHandle.contains("screen")) {
			Screen screen = savedStateHandle.get("screen");
			if (screen == null) {
				throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("screen", screen);
		} else {
			__result.arguments.put("screen", Screen.SKETCH_DETAILS);
		}
		return __result;
	}

	@NonNull
	public Screen getScreen() {
		// Returns null only for an instance built from a Builder whose screen was never set.
		return (Screen) arguments.get("screen");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		Bundle __result = new Bundle();
		if (arguments.containsKey("screen")) {
			Screen screen = (Screen) arguments.get("screen");
			// Picks the Bundle writer from Screen's declared type: putParcelable when Screen is
			// Parcelable or the value is null, otherwise putSerializable.
			if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
				__result.putParcelable("screen", Parcelable.class.cast(screen));
			} else if (Serializable.class.isAssignableFrom(Screen.class)) {
				__result.putSerializable("screen", Serializable.class.cast(screen));
			} else {
				throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		} else {
			// An absent key means a Builder never set screen. SKETCH_DETAILS is written instead,
			// so a reader of the Bundle still finds a value.
			__result.putSerializable("screen", Screen.SKETCH_DETAILS);
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public SavedStateHandle toSavedStateHandle() {
		SavedStateHandle __result = new SavedStateHandle();
		if (arguments.containsKey("screen")) {
			Screen screen = (Screen) arguments.get("screen");
			if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
				__result.set("screen", Parcelable.class.cast(screen));
			} else if (Serializable.class.isAssignableFrom(Screen.class)) {
				__result.set("screen", Serializable.class.cast(screen));
			} else {
				throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		} else {
			__result.set("screen", Screen.SKETCH_DETAILS);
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
		SketchDetailsViewArgs that = (SketchDetailsViewArgs) object;
		// Compares key presence first, so an unset instance never equals one that holds a value.
		// It then compares the values with Screen.equals.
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
		// With one field the hash is 31 + screen.hashCode(); for example, a hash of 7 gives 38. An
		// unset screen gives 31.
		result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "SketchDetailsViewArgs{"
						+ "screen=" + getScreen()
						+ "}";
	}

	/**
	 * Starts empty or from a copy of an existing instance's map. build can be called repeatedly,
	 * and each call yields an independent instance.
	 */
	public static final class Builder {
		@NonNull
		private final HashMap arguments = new HashMap();

		public Builder() {
		}

		public Builder(@NonNull SketchDetailsViewArgs original) {
			this.arguments.putAll(original.arguments);
		}

		@NonNull
		public SketchDetailsViewArgs build() {
			SketchDetailsViewArgs result = new SketchDetailsViewArgs(arguments);
			return result;
		}

		@NonNull
		public Builder setScreen(@NonNull Screen screen) {
			// Null is also rejected at runtime, because @NonNull alone does not stop a null from
			// being passed.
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
