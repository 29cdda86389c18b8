// Stand-in for the AMap location SDK's AMapLocationClient: takes fixes from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * If no provider exists or no fix arrives, the listener is never called; the real client
     * instead delivers a location whose error code reports the failure.
     */
    public void startLocation() {
        Location last = null;
        List<String> present = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (!present.contains(provider)) continue;
            locationManager.requestLocationUpdates(provider, 0, 0, fixes, Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            deliver(last);
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixes);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Coordinates pass through unconverted, whereas the real client reports them in the GCJ-02
     * system within mainland China.
     */
    private void deliver(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        aMapLocation.setAddress(addressOf(location));
        if (listener != null) {
            listener.onLocationChanged(aMapLocation);
        }
    }

    private String addressOf(Location location) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // no geocoder answer: fall back to the coordinates
        }
        return String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
    }
}
