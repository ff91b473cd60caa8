/*
 * Computes the great-circle distance in kilometres between two points given in degrees, using the
 * haversine formula on a sphere of radius 6371 km.
 */
package common.UI.Map;

import android.location.Location;

public class CMapUtil {
    public static final double GPS_FROM_GP_UNIT = 1E6;
    public static final double DISTANCE_LIMIT = 3.0;

    public static final int EARTHS_RADIUS = 6371;

    public double distance(Location loc1, Location loc2) {

        return distance(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude());
    }

    public double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // c is the central angle in radians; points one degree of latitude apart give c ≈ 0.01745,
        // about 111.2 km.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = EARTHS_RADIUS * c;

        return dist;
    }

}
