/*
 * Fetches one coarse location on a background thread and writes latitude and longitude as strings
 * into Config. run() takes the network provider's last known fix when there is one. Otherwise it
 * registers this object for updates delivered on the main looper, and the first callback
 * unregisters it, so only one fix is stored. Nothing happens when no network is available.
 */
package cn.com.drarevia.c;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import cn.com.drarevia.a.Config;
import cn.com.drarevia.d.NetworkUtil;

public final class LocationFetcher implements LocationListener, Runnable {
    private LocationManager locationManager;
    private Context context;

   public LocationFetcher(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
    }

    /**
     * 开始获取位置信息
     */
    public final void start2() {
        new Thread(this).start();
    }


    @Override
    public final void onLocationChanged(Location p1) {
        // Unsubscribing before storing makes this a one-shot listener, so later fixes are ignored.
        locationManager.removeUpdates(this);

        Config.latitude = String.valueOf(p1.getLatitude());
        Config.longitude = String.valueOf(p1.getLongitude());
    }

    @Override
    public final void onProviderDisabled(String p1) {
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onProviderEnabled(String p1) {}

    @Override
    public final void onStatusChanged(String p1, int p2, Bundle p3) {}

    @Override
    public final void run() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Location location = locationManager.getLastKnownLocation(
                    LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                Config.latitude = String.valueOf(location.getLatitude());
                Config.longitude = String.valueOf(location.getLongitude());
            } else {
                // Zero interval and distance ask for the next fix as soon as possible. Callbacks
                // go to the main looper because a plain worker thread has none.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, this,
                        context.getMainLooper());
            }
        }
    }
}
