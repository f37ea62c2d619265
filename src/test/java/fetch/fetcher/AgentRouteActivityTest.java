/*
 * Robolectric tests that drive AgentRouteActivity through RouteStart. Each test edits the JSON
 * that readExample loaded, then calls open and feeds step objects. It then checks texts, map
 * markers and polylines, dialogs, started intents, and what the server recorded. Edits must come
 * before open, because open turns the orders, extras and device block into server data, intent
 * extras and device state. Assertions on the map go through the static
 * AgentRouteActivity.mGoogleMap, and assertions on requests go through the static
 * RouteStart.server.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each job of the route screen, run as the start runs it: on the example input, against the
 * stand-in servers on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentRouteActivityTest {
    /**
     * The expected route ends for the restaurant and the customer. Route points are compared to
     * within 1e-5 degrees by assertPoint.
     */
    private static final double PICKUP_LAT = 12.9716, PICKUP_LNG = 77.5946, DROP_LAT = 12.9352, DROP_LNG = 77.6245;
    private JSONObject input;
    private AgentRouteActivity screen;

    @Before
    public void readExample() throws Exception {
        // The file is reread before every test, so one test's edits to input never reach another.
        // The path is relative to the working directory.
        input = new JSONObject(new String(Files.readAllBytes(Paths.get("start/example.json")), StandardCharsets.UTF_8));
    }

    private JSONObject extras() throws Exception {
        return input.getJSONObject("extras");
    }

    private JSONObject order() throws Exception {
        // The first entry of orders; the tests change its status and deliveryboyId and treat it as
        // ORD-1001.
        return input.getJSONArray("orders").getJSONObject(0);
    }

    /** The device placed this many metres north of a point, on the stand-in's sphere. */
    private void placeDevice(double lat, double lng, int metres) throws Exception {
        // Adds metres divided by the radius 6371000 m, converted from radians to degrees, to the
        // latitude only. For 800 m that is 800 / 6371000 ≈ 1.2557e-4 rad ≈ 0.0071946 degrees due
        // north.
        input.getJSONObject("device").put("position", new JSONArray().put(lat + Math.toDegrees(metres / 6371000.0)).put(lng));
    }

    private void open() throws Exception {
        screen = RouteStart.open(input);
    }

    private void step(String json) throws Exception {
        RouteStart.step(screen, new JSONObject(json));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String dialogMessage() {
        // Reads the newest dialog, even one already dismissed. The cast fails if that dialog is
        // not an AlertDialog.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private List<String> methodsAnswered() {
        List<String> methods = new ArrayList<>();
        for (String request : RouteStart.server.answered) {
            // Each answered entry starts with the method name followed by a space, and only that
            // first word is kept, e.g. "directions".
            methods.add(request.split(" ")[0]);
        }
        return methods;
    }

    private List<LatLng> route() {
        // Uses the first polyline only, and throws when none has been drawn.
        return AgentRouteActivity.mGoogleMap.getPolylines().get(0).getPoints();
    }

    private void assertPoint(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }

    private String icon(Marker marker) {
        // Turns the marker's icon resource id back into its drawable name, such as map_deliveryxx.
        return screen.getResources().getResourceEntryName(marker.getIconResource());
    }

    @Test
    public void opensInPickupStageWithRestaurantAndNoNoteIcon() throws Exception {
        // An empty note goes with the info icon being GONE.
        extras().put("note", "");
        open();
        assertEquals(Util_Static.order_pickup_foodcourt, text(R.id.txtHeaderRegister));
        assertEquals("Spice Garden", text(R.id.txtnaem));
        assertEquals("+919800000003", text(R.id.txtPhone));
        // The expected address starts with a space.
        assertEquals(" 14 MG Road, Bengaluru", text(R.id.txtDropOffLocation));
        assertEquals(View.GONE, screen.findViewById(R.id.info).getVisibility());
    }

    @Test
    public void opensInDeliveryStageWithCustomerAndRouteToDropOff() throws Exception {
        // This extra opens the screen straight in the delivery stage. The route then runs from
        // pickup to drop-off rather than from the agent.
        extras().put("fetcher_status", "on_the_way");
        open();
        assertEquals(Util_Static.iam_on_way_foodcourt, text(R.id.txtHeaderRegister));
        assertEquals("Asha Rao", text(R.id.txtnaem));
        assertEquals("+919800000042", text(R.id.txtPhone));
        assertEquals("221 Koramangala 5th Block, Bengaluru \nPlus code: 7J4VWJP7+2V", text(R.id.txtDropOffLocation));
        assertPoint(PICKUP_LAT, PICKUP_LNG, route().get(0));
        assertPoint(DROP_LAT, DROP_LNG, route().get(route().size() - 1));
    }

    @Test
    public void mapShowsRouteFromAgentToPickupWithStageMarkers() throws Exception {
        open();
        List<Marker> markers = AgentRouteActivity.mGoogleMap.getMarkers();
        // Order matters: marker 0 is the agent, and marker 1 is the current stage's target.
        assertEquals(Arrays.asList("map_deliveryxx", "map_restaurantx"), Arrays.asList(icon(markers.get(0)), icon(markers.get(1))));
        // No placeDevice call here, so the agent marker and the route start sit at the example
        // input's own device position.
        assertPoint(12.975, 77.599, markers.get(0).getPosition());
        assertPoint(12.975, 77.599, route().get(0));
        assertPoint(PICKUP_LAT, PICKUP_LNG, route().get(route().size() - 1));
    }

    @Test
    public void confirmPickupAt800mTurnsToDeliveryStage() throws Exception {
        // Exactly 800 m still confirms, while the 801 m test is refused, so the limit is
        // inclusive.
        placeDevice(PICKUP_LAT, PICKUP_LNG, 800);
        open();
        step("{\"tap\": \"txtArreive\"}");
        // The server's copy of the order must change, not only the screen.
        assertEquals("on_the_way", RouteStart.server.orderStatus("ORD-1001"));
        assertEquals(Util_Static.iam_on_way_foodcourt, text(R.id.txtHeaderRegister));
        assertEquals(Util_Static.ihave_arrive_foodcourt, text(R.id.txtArreive));
        // After the stage turns, marker 1 swaps to the customer icon and the route ends at
        // drop-off.
        assertEquals("map_userx", icon(AgentRouteActivity.mGoogleMap.getMarkers().get(1)));
        assertPoint(DROP_LAT, DROP_LNG, route().get(route().size() - 1));
    }

    @Test
    public void confirmArrivalOpensJourneyFinishedWithServerDataAndCloses() throws Exception {
        extras().put("fetcher_status", "on_the_way");
        // Both the screen's extras and the server's order are put in the delivery stage.
        order().put("status", "on_the_way");
        placeDevice(DROP_LAT, DROP_LNG, 800);
        open();
        step("{\"tap\": \"txtArreive\"}");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgentJourneyFinished.class.getName(), next.getComponent().getClassName());
        assertEquals("ORD-1001", next.getStringExtra("orderId"));
        assertEquals("Spice Garden", next.getStringExtra("restaurent_name"));
        // This address differs from the text shown at open, so it comes from the server's answer,
        // not from the extras.
        assertEquals("14 MG Road Bengaluru Karnataka 560001", next.getStringExtra("pickUpAddress"));
        assertEquals("2 x Masala dosa, 1 x Filter coffee", next.getStringExtra("order_details"));
        // isFinishing stays true after step has destroyed the closed screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void panicSendsAlertAndShowsSosNotice() throws Exception {
        open();
        step("{\"tap\": \"imgPanic\"}");
        // Alerts are recorded as agentId/orderId.
        assertEquals(Arrays.asList("agent-7/ORD-1001"), RouteStart.server.alerts);
        assertEquals(Util_Static.foodcourt_sos_warning, dialogMessage());
    }

    @Test
    public void callYesCallsShownNumberOnlyWithPermission() throws Exception {
        open();
        step("{\"tap\": \"vieworderDetailsfff\"}");
        // The positive button of the call dialog dials the number shown in txtPhone.
        step("{\"press\": \"positive\"}");
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919800000003", call.getDataString());

        // open always grants CALL_PHONE, so it is denied here after the first call to check the
        // other path: no ACTION_CALL, and a permission request instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        step("{\"tap\": \"vieworderDetailsfff\"}");
        step("{\"press\": \"positive\"}");
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(screen).getNextStartedActivity().getAction()));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void orderDetailsOpensOrderDetails() throws Exception {
        open();
        // vieworderDetails opens OrderDetails, while vieworderDetailsfff opens the call dialog.
        step("{\"tap\": \"vieworderDetails\"}");
        assertEquals(OrderDetails.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsFixMovesAgentMarkerAndSendsPosition() throws Exception {
        open();
        step("{\"fix\": [12.97, 77.6]}");
        List<Marker> agentMarkers = new ArrayList<>();
        for (Marker marker : AgentRouteActivity.mGoogleMap.getMarkers()) {
            if (icon(marker).equals("map_deliveryxx")) {
                agentMarkers.add(marker);
            }
        }
        // Exactly one agent marker must remain, so a fix moves or replaces the old marker rather
        // than adding one beside it.
        assertEquals(1, agentMarkers.size());
        assertPoint(12.97, 77.6, agentMarkers.get(0).getPosition());
        // Positions are stored under the agent id as "lat,lng".
        assertEquals("12.97,77.6", RouteStart.server.positions.get("agent-7"));
    }

    @Test
    public void backKeyClosesScreenAndStopsLocationUpdates() throws Exception {
        open();
        LocationManager locationManager = screen.getSystemService(LocationManager.class);
        // open leaves one location listener registered, and back must remove it as well as finish
        // the screen.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        step("{\"key\": \"back\"}");
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void firstLaunchWithoutLocationPermissionTracksAndDrawsRouteOnceGranted() throws Exception {
        input.getJSONObject("device").put("locationPermission", false);
        open();
        // Without location permission, no route is drawn at open.
        assertTrue(AgentRouteActivity.mGoogleMap.getPolylines().isEmpty());
        // Grant answers the screen's own last permission request as allowed. After that the route
        // and position updates start.
        step("{\"grant\": true}");
        assertPoint(12.975, 77.599, route().get(0));
        assertPoint(PICKUP_LAT, PICKUP_LNG, route().get(route().size() - 1));
        step("{\"fix\": [12.97, 77.6]}");
        assertEquals("12.97,77.6", RouteStart.server.positions.get("agent-7"));
    }

    @Test
    public void gpsOffDialogOpensLocationSettings() throws Exception {
        // Turning the GPS provider off makes the screen show the enable dialog at open.
        input.getJSONObject("device").put("gps", false);
        open();
        assertEquals(Util_Static.GPS_enable_foodcourt, dialogMessage());
        step("{\"press\": \"positive\"}");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void pickupBeyond800mWarnsWithoutAskingServer() throws Exception {
        // 801 m puts the device ≈ 0.0072036 degrees north of the pickup, just past the limit.
        placeDevice(PICKUP_LAT, PICKUP_LNG, 801);
        open();
        step("{\"tap\": \"txtArreive\"}");
        assertEquals(WebApiConstant.driver_confirm_pickup_warning, dialogMessage());
        // The warning is local: the pickup method never reaches the server.
        assertFalse(methodsAnswered().contains("deliveryboyPickupOrder"));
        assertEquals(Util_Static.order_pickup_foodcourt, text(R.id.txtHeaderRegister));
    }

    @Test
    public void serverRefusalShowsItsMessageAndAlreadyDispachedTurnsStage() throws Exception {
        // With another agent on the order, the server refuses. Its message is shown as sent, and
        // the stage stays on pickup.
        order().put("deliveryboyId", "agent-9");
        open();
        step("{\"tap\": \"txtArreive\"}");
        step("{\"press\": \"positive\"}");
        assertEquals("This order is not ready for you to pick up", dialogMessage());
        assertEquals(Util_Static.order_pickup_foodcourt, text(R.id.txtHeaderRegister));

        // The same server is reused, and open loads this changed order. An order already
        // on_the_way gives "Already Dispached", and the positive button then turns the screen to
        // the delivery stage.
        order().put("deliveryboyId", "agent-7").put("status", "on_the_way");
        open();
        step("{\"tap\": \"txtArreive\"}");
        assertEquals("Already Dispached", dialogMessage());
        step("{\"press\": \"positive\"}");
        assertEquals(Util_Static.iam_on_way_foodcourt, text(R.id.txtHeaderRegister));
        assertEquals("Asha Rao", text(R.id.txtnaem));
    }

    @Test
    public void noNetworkToastsAndSendsNothing() throws Exception {
        open();
        // With the network off, each of the two taps only toasts.
        step("{\"network\": false}");
        step("{\"tap\": \"txtArreive\"}");
        assertEquals(Util_Static.no_connection_foodcourt, ShadowToast.getTextOfLatestToast());
        step("{\"tap\": \"imgPanic\"}");
        assertEquals(2, ShadowToast.shownToastCount());
        // The only answered request is the directions call made during open.
        assertEquals(Arrays.asList("directions"), methodsAnswered());
    }
}
