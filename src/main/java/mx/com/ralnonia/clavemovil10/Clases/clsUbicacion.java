/*
 * Wraps the system location service so callers get coordinates through callbacks. obtenerUbicacion
 * registers one inner listener on whichever of the GPS and network providers are enabled. Each
 * non-null fix it receives is copied into a celUbicacion and handed to every registered
 * eventoUbicacion callback. When neither provider is enabled, the callbacks get null instead and
 * no updates are requested. Callbacks are added with setEventUbicacion before obtenerUbicacion is
 * called; detenerUbicacion stops updates but keeps the callbacks so location can be restarted,
 * while terminar drops both.
 */
package mx.com.ralnonia.clavemovil10.Clases;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;

public class clsUbicacion {

    private LocationManager locManager = null;
    private LocationListener locListener = null;
    private Context context;

    public clsUbicacion(Context context) {
        locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // One listener instance serves both providers, so a single removeUpdates call in
        // detenerUbicacion or terminar stops both.
        locListener = new mLocListener();
        this.context = context;
    }

    private class mLocListener implements LocationListener {

        @Override
        public void onProviderEnabled(String arg0) {
        }

        @Override
        public void onProviderDisabled(String arg0) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location!=null) {
                celUbicacion ubicacion = new celUbicacion();
                ubicacion.setLatitud(location.getLatitude());
                ubicacion.setLongitud(location.getLongitude());
                // Callbacks run in registration order, and a callback registered twice is called
                // twice.
                for (eventoUbicacion item:eventObservador) {
                    item.llamadaUbicacion(ubicacion);
                }
            }
        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
        }
    }


    public void obtenerUbicacion() {
        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;

        try {
            // If this check throws, the flag stays false and that provider is treated as disabled.
            isGPSEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) { }
        try {
            isNetworkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // Sin proveedores activos se notifica con ubicacion nula
        if (!isGPSEnabled && !isNetworkEnabled) {
            for (eventoUbicacion item:eventObservador) {
                item.llamadaUbicacion(null);
            }
        }

        if (isGPSEnabled) {
            try {
                // Updates use zero minimum time and a 60-metre minimum distance. A
                // SecurityException from missing permission is swallowed, which leaves no updates
                // and no callback.
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 60, locListener);
            } catch (SecurityException Sex) { }
        }
        if (isNetworkEnabled) {
            try {
                locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 60, locListener);
            } catch (SecurityException Sex) { }
        }
    }

    public interface eventoUbicacion {
        void llamadaUbicacion(celUbicacion ubicacion);
    }

    ArrayList<eventoUbicacion> eventObservador = new ArrayList<>();
    public void setEventUbicacion(eventoUbicacion callback) {
        eventObservador.add(callback);
    }

    /**
     * Callbacks are cleared here, so a later obtenerUbicacion reports to no one until
     * setEventUbicacion is called again.
     */
    public void terminar() {
        eventObservador.clear();
        try {
            locManager.removeUpdates(locListener);
        } catch (SecurityException Sex) { }
    }

    public void detenerUbicacion() {
        try {
            locManager.removeUpdates(locListener);
        } catch (SecurityException Sex) { }
    }

    public static class celUbicacion {
        private double latitud;
        private double longitud;

        public double getLatitud() { return latitud; }
        public void setLatitud(double latitud) { this.latitud = latitud; }

        public double getLongitud() {
            return longitud;
        }
        public void setLongitud(double longitud) { this.longitud = longitud; }
    }


}
