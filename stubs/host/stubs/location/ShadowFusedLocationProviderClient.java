// Stand-in for Google Play services' fused location provider (FusedLocationProviderClient), which a
// Robolectric run has no Play services for: a Robolectric shadow that answers the last location with
// the newest fix the device's platform providers hold. A run sets the device's position once on
// Robolectric's LocationManager (place(), or ShadowLocationManager.simulateLocation), and the app's
// platform (AndroidLocationTool) and fused location requests both read it.
package stubs.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

  /** As Play services: the newest last known fix of the enabled providers, or null when none has one. */
  @Implementation
  protected Task<Location> getLastLocation() {
    LocationManager locationManager = locationManager();
    Location newest = null;
    for (String provider : locationManager.getProviders(true)) {
      Location location = locationManager.getLastKnownLocation(provider);
      if (location != null && (newest == null || location.getTime() > newest.getTime())) {
        newest = location;
      }
    }
    // The task is already complete when returned, with a null result when no enabled provider has
    // a fix, whereas Play services completes its task later.
    return Tasks.forResult(newest);
  }

  /** Places the device at the given position: a GPS fix, now, on the platform location manager. */
  public static Location place(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAccuracy(5f);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
    shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(locationManager()).simulateLocation(location);
    return location;
  }

  private static LocationManager locationManager() {
    return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
  }
}
