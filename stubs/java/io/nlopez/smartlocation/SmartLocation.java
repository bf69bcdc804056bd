/*
 * Stand-in for SmartLocation 3.x (served only beside Google Play services 9, which is not served):
 * the location calls the app makes, over Android's LocationManager. A one-fix request gets the
 * freshest last known location of the enabled providers, else the next fix any of them reports.
 */
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SmartLocation {

    // Updates still wanted and fixes not yet delivered; stop() from any SmartLocation ends them all.
    private static final List<LocationListener> ACTIVE = new ArrayList<>();
    private static final Handler DELIVERIES = new Handler(Looper.getMainLooper());

    private final LocationManager mLocationManager;

    private SmartLocation(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl();
    }

    public class LocationControl {

        private boolean mOneFix;

        public LocationControl oneFix() {
            mOneFix = true;
            return this;
        }

        public LocationState state() {
            return new LocationState();
        }

        public void start(final OnLocationUpdatedListener listener) {
            final boolean oneFix = mOneFix;
            List<String> providers = mLocationManager.getProviders(true);
            // Unlike the library, whose one-fix request waits for a new fix, this stub answers at
            // once with the newest stored fix when any provider holds one, however old that fix
            // is.
            if (oneFix) {
                Location last = null;
                for (String provider : providers) {
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                }
                if (last != null) {
                    final Location fix = last;
                    DELIVERIES.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationUpdated(fix);
                        }
                    });
                    return;
                }
            }
            LocationListener locationListener = new LocationListener() {
                private boolean mFixed;

                @Override
                public void onLocationChanged(Location location) {
                    if (oneFix) {
                        if (mFixed) {
                            return;
                        }
                        mFixed = true;
                        remove(this);
                    }
                    listener.onLocationUpdated(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            synchronized (ACTIVE) {
                ACTIVE.add(locationListener);
            }
            for (String provider : providers) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            }
        }

        public void stop() {
            DELIVERIES.removeCallbacksAndMessages(null);
            synchronized (ACTIVE) {
                for (LocationListener listener : ACTIVE) {
                    mLocationManager.removeUpdates(listener);
                }
                ACTIVE.clear();
            }
        }

        private void remove(LocationListener listener) {
            mLocationManager.removeUpdates(listener);
            synchronized (ACTIVE) {
                ACTIVE.remove(listener);
            }
        }
    }

    public class LocationState {

        public boolean isGpsAvailable() {
            return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }
}
