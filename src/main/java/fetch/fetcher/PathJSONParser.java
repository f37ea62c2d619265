package fetch.fetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions reply into routes, each the points of all its legs' steps, each point a map
 * with "lat" and "lng" as decimal strings.
 */
public class PathJSONParser {

    /**
     * Throws JSONException when a route, leg, step or polyline field is absent; an empty "routes"
     * array gives an empty list.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            // One flat path per route: the points of each step follow those of the step before,
            // leg after leg.
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    path.addAll(decodePoly(polyline));
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Decodes the encoded polyline format: each value is the difference from the previous one,
     * in 1e-5 degrees, zigzag-signed and written in 5-bit chunks offset by 63.
     */
    private List<HashMap<String, String>> decodePoly(String encoded) {
        List<HashMap<String, String>> poly = new ArrayList<>();
        // lat and lng carry over from point to point, because each value is stored as a delta from
        // the previous one.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] deltas = new int[2];
            for (int d = 0; d < 2; d++) {
                int b, shift = 0, result = 0;
                do {
                    // Low 5 bits are payload, least significant chunk first; bit 0x20 set means
                    // another chunk follows. A string that ends mid-value makes charAt throw
                    // StringIndexOutOfBoundsException.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Low bit set means negative: result 3 gives ~1 = -2, result 4 gives 2, result 1
                // gives -1.
                deltas[d] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += deltas[0];
            lng += deltas[1];
            HashMap<String, String> point = new HashMap<>();
            // Example: a running lat of 1297160 gives "12.9716".
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            poly.add(point);
        }
        return poly;
    }
}
