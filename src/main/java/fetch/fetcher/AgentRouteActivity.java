/*
 * Shows a courier's route for one order on a Google map and lets the courier confirm pickup,
 * confirm arrival at the drop-off, send a panic alert or phone the other party. onCreate reads the
 * order from intent extras, takes a start point from the last known location and asks for the map.
 * When the map is ready, onMapReady calls drawPath, which adds markers and starts ReadTask, which
 * hands the downloaded directions to ParserTask to draw the line. The fetcherStatus field holds
 * the stage: "on_the_way" means heading to the drop-off, and any other starting value is turned
 * into "order_ready", which means heading to the pickup. A confirm tap goes through
 * confirmWithinDistance, which asks the directions service for the road distance and posts the
 * pickup or arrival request to the backend only within 800 m. A successful pickup switches the
 * stage to "on_the_way", and a successful arrival opens AgentJourneyFinished; GPS fixes every 10 s
 * move the courier marker and post the position to the backend.
 */
package fetch.fetcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import fetch.fetcher.modelclass.GeometryData;
import fetch.fetcher.modelclass.GooglePlacesResultData;
import fetch.fetcher.modelclass.ResultData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentRouteActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, LocationListener {
    /**
     * Appended as the key parameter to every directions URL built here; the log lines replace it
     * with "***" before printing.
     */
    private static final String MAPS_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    /**
     * The directions service both route drawing and the distance check ask.
     */
    public static String mapsDirectionsUrl = "https://maps.googleapis.com/maps/api/directions/";
    /**
     * Static and null until onMapReady assigns it; drawPath, addMarkers, onLocationChanged, the
     * pickup success handler and ParserTask all draw on this one map.
     */
    public static GoogleMap mGoogleMap;
    /**
     * Courier start point. It is static, so it keeps its value across instances of the activity,
     * and onMapReady reads 0.0 in either coordinate as having no fix and draws no route.
     */
    public static double stLatitude, stLongitude;
    float DEFAULT_ZOOM = 14f;
    ImageView info;
    TextView dropOFF;
    RelativeLayout imgPanic;
    TextView txtHeader;
    Marker deliveryMarker;
    TextView txtOrderId, txtDropOffLocationText, txtPhone;
    TextView txtArreive;
    TextView name, txtNaming;
    /**
     * Pickup and drop-off address texts from the extras, shown in the bottom panel and used in
     * marker titles.
     */
    String picking, droping;
    /**
     * Kept as strings and parsed with Double.parseDouble each time a route is drawn or a distance
     * is checked, so a null or non-numeric value throws at that point.
     */
    String pickUpLatitude, pickUpLongitude;
    /**
     * An empty drop-off latitude is replaced by "0.00" for both coordinates in onMapReady before
     * any parsing.
     */
    String dropOffLat, dropOffLong;
    ImageView imgCall;
    LinearLayout btnArrived;
    String firstName, lastName;
    Marker restaurantMarker, deliveryBoyMarker;
    String customerPhone;
    public ImageView directionbackbtn;
    Handler mHandler;
    String orderId;
    String fetcherId;
    String customrId;
    String ownerId;
    /**
     * Stage string that picks the panel texts, the route ends, the marker icons and which backend
     * call a confirm tap makes; the values compared here are "on_the_way", "order_ready",
     * "order_pickup_request" and "order_picked".
     */
    String fetcherStatus;
    /**
     * An empty note hides the info icon in onCreate.
     */
    String driverNote;
    /**
     * Filled from the arrival response and passed on as the DROPOFF extra.
     */
    private String arrivedAddress;
    double newlatitude;
    double newlongitude;
    String restaurentPhone;
    String restaurentName;
    private SupportMapFragment mapFragment;
    private PrefsHelper helper;
    /**
     * Route ends last given to drawPath; onLocationChanged also overwrites currentLatLng with each
     * new fix.
     */
    private LatLng currentLatLng, endLatLng;
    private LocationManager locationManager;
    /**
     * Set only when the GPS provider is on during onCreate; onMapReady draws a route only when it
     * is true and otherwise shows the settings dialog.
     */
    private boolean isGpsEnable = false;
    private GoogleApiClient client;
    /**
     * Stays null unless the extra is non-empty; when set it is appended under the drop-off
     * address.
     */
    String plusCode;
    /**
     * Supplies the coordinates for the distance check, the pickup and arrival request bodies and
     * the extras sent on arrival.
     */
    private GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directionmap);

        helper = new PrefsHelper(this);
        // Courier id from saved preferences, sent as deliveryboyId in every backend request.
        fetcherId = (String) helper.getPref("id");

        gps = new GPSTracker(getApplicationContext());

        Bundle extras = getIntent().getExtras();

        // Without extras every order field stays null, and the later equals calls on fetcherStatus
        // and driverNote throw.
        if (extras != null) {
            try {

                pickUpLongitude = extras.getString("pickUpLongitude");
                pickUpLatitude = extras.getString("pickUpLatitude");

                dropOffLong = extras.getString("dropOffLongitude");
                dropOffLat = extras.getString("dropOffLatitude");

                orderId = extras.getString("orderId");
                customrId = extras.getString("customerId");
                ownerId = extras.getString("ownerId");
                fetcherStatus = extras.getString("fetcher_status");
                driverNote = extras.getString("note");
                picking = extras.getString("pickUpAddress");

                droping = extras.getString("dropOffAddress");
                // Only a non-empty plus code is kept, so the drop-off text never ends in an empty
                // code label.
                if (!TextUtils.isEmpty(extras.getString("plusCode"))) {
                    plusCode = extras.getString("plusCode");
                }

                customerPhone = extras.getString("customerPhone");
                restaurentPhone = extras.getString("restaurentPhone");
                firstName = extras.getString("customer_first");
                lastName = extras.getString("customer_last");
                restaurentName = extras.getString("restaurent_name");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        directionbackbtn = findViewById(R.id.back);
        directionbackbtn.setOnClickListener(this);
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // Location setup runs only with the GPS provider on; otherwise the settings dialog is
        // shown and isGpsEnable stays false.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isGpsEnable = true;
            // True when neither fine nor coarse location is granted; in that case the fine check
            // below fails and both permissions are requested with code 0, which
            // onRequestPermissionsResult answers by setting the start point and registering
            // updates.
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGPSDisabledAlertToUser();
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
                    // Asks for GPS fixes at most every 10000 ms with a minimum move of 0 m, each
                    // delivered to onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                }

            } else {

                // With a permission held, the last GPS fix becomes the start point before the map
                // is ready.
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (gpsLocation != null) {
                    stLatitude = gpsLocation.getLatitude();
                    stLongitude = gpsLocation.getLongitude();


                    if (!locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        showGPSDisabledAlertToUser();
                    }
                    // Live updates are registered only on this branch, where a last GPS fix
                    // existed; the network branch below only sets the start point.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager
                                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0,
                                        this);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                    }

                } else {
                    // Fallback start point from the network provider; when that is also null the
                    // static coordinates keep whatever value they already had.
                    Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (networkLocation != null) {
                        stLatitude = networkLocation.getLatitude();
                        stLongitude = networkLocation.getLongitude();
                    }
                }
            }
        } else {
            // GPS off: the dialog offers the location settings screen.
            showGPSDisabledAlertToUser();
        }
        imgPanic = findViewById(R.id.imgPanic);

        txtNaming = findViewById(R.id.txtnaem);
        name = findViewById(R.id.naem);
        dropOFF = findViewById(R.id.dropOff);
        txtHeader = findViewById(R.id.txtHeaderRegister);

        txtArreive = findViewById(R.id.txtArreive);
        txtArreive.setOnClickListener(this);

        txtDropOffLocationText = findViewById(R.id.txtDropOffLocation);
        txtPhone = findViewById(R.id.txtPhone);
        imgCall = findViewById(R.id.vieworderDetailsfff);

        txtOrderId = findViewById(R.id.txtOrderId);

        info = findViewById(R.id.info);
        TextView txtOrderIdLabel = findViewById(R.id.txtOrderIdd);
        txtOrderIdLabel.setText(Util_Static.order_id_food);

        info.setOnClickListener(this);
        imgPanic.setOnClickListener(this);

        imgCall.setOnClickListener(this);

        txtPhone.setTypeface(Utility.normalText(this));
        txtDropOffLocationText.setTypeface(Utility.normalText(this));
        txtHeader.setTypeface(Utility.normalText(this));

        dropOFF.setTypeface(Utility.normalText(this));

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map1);
        // onMapReady runs later, after onCreate returns, so route drawing waits for the map while
        // the panel is filled in now.
        mapFragment.getMapAsync(this);
        // Two stages: "on_the_way" fills the panel with the customer and drop-off, and any other
        // status fills it with the restaurant and pickup and is reset to "order_ready", so for
        // example an incoming "order_pickup_request" is treated as a pickup.
        if (fetcherStatus.equals("on_the_way")) {
            txtOrderId.setText(orderId);
            txtArreive.setText(Util_Static.ihave_arrive_foodcourt);

            txtHeader.setText(Util_Static.iam_on_way_foodcourt);
            dropOFF.setText(Util_Static.drop_off_foodcourt);
            if (!TextUtils.isEmpty(plusCode)) {
                // For example, address "12 Lake Rd" with plus code "ABC" gives "12 Lake Rd \n"
                // followed by the plus-code label and "ABC".
                txtDropOffLocationText.setText(droping + " \n" + Util_Static.plusCode + plusCode);
            } else {
                txtDropOffLocationText.setText(droping);
            }
            txtPhone.setText(customerPhone);
            name.setText(Util_Static.customer_name_foodcourt);
            txtNaming.setText(firstName + " " + lastName);
            fetcherStatus = "on_the_way";
        } else {

            // Removes every "null," fragment from the address, so "null, Park Rd" becomes " Park
            // Rd".
            txtDropOffLocationText.setText(picking.replaceAll("null,", ""));
            txtOrderId.setText(orderId);
            txtPhone.setText(restaurentPhone);
            txtHeader.setText(Util_Static.order_pickup_foodcourt);
            dropOFF.setText(Util_Static.pickup_location_foodcourt);
            name.setText(Util_Static.restaurant_name_foodcourt);
            txtNaming.setText(restaurentName);
            txtArreive.setText(Util_Static.confirm_pickup_foodcourt);

            fetcherStatus = "order_ready";
        }
        if (driverNote.equals("")) {
            info.setVisibility(View.GONE);
        }
        TextView vieworderDetails = findViewById(R.id.vieworderDetails);
        vieworderDetails.setText(Util_Static.order_detail_food);
        // Opens OrderDetails with no extras attached.
        vieworderDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgentRouteActivity.this, OrderDetails.class);
                startActivity(intent);
            }
        });
        // App Indexing client; onStart connects it and onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The my-location layer is turned on only with a location permission; once the permission is
     * granted, onRequestPermissionsResult runs this again.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Either location permission is enough to show the device location dot.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        // The built-in zoom and my-location buttons are hidden; the camera is moved by code only.
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

        if (isGpsEnable) {

            // A start coordinate of exactly 0.0 is taken as no fix and only a toast is shown.
            if (stLatitude != 0.0) {
                if (stLongitude != 0.0) {
                    LatLng startLatLng = new LatLng(stLatitude, stLongitude);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 15));

                    // Delivery stage draws pickup to drop-off regardless of where the courier is;
                    // the pickup stage draws from the courier's start point to the pickup.
                    if (
                            fetcherStatus.equals("on_the_way") ||
                                    fetcherStatus.equals("order_picked")) {
                        // Both drop-off strings become "0.00" when the latitude is empty, so this
                        // parse and the one in onClick get a number instead of throwing.
                        if (dropOffLat.equalsIgnoreCase("")) {
                            dropOffLat = "0.00";
                            dropOffLong = "0.00";
                        }
                        drawPath(Double.parseDouble(pickUpLatitude), Double.parseDouble(pickUpLongitude), Double.parseDouble(dropOffLat), Double.parseDouble(dropOffLong));
                    } else {
                        if (dropOffLat.equalsIgnoreCase("")) {
                            dropOffLat = "0.00";
                            dropOffLong = "0.00";
                        }
                        drawPath(stLatitude, stLongitude, Double.parseDouble(pickUpLatitude), Double.parseDouble(pickUpLongitude));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "NO Location view", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "NO Location view", Toast.LENGTH_SHORT).show();
            }
        } else {
            showGPSDisabledAlertToUser();
        }
        // Camera changes are listened for but ignored.
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * Clears every marker and line on the map first, so the markers added below and the polyline
     * ParserTask adds later are the only ones drawn; the download runs in the background while the
     * camera and markers are set right away.
     */
    private void drawPath(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {

        mGoogleMap.clear();
        currentLatLng = new LatLng(startLatitude, startLongitude);
        endLatLng = new LatLng(endLatitude, endLongitude);

        String url = getMapsApiDirectionsUrl(currentLatLng, endLatLng);
        ReadTask downloadTask = new ReadTask();
        downloadTask.execute(url);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));

        addMarkers(currentLatLng, endLatLng);

    }

    private String getMapsApiDirectionsUrl(LatLng startPoint, LatLng endPoint) {
        // For example, start (12.5, 77.6) and end (12.6, 77.7) give
        // "origin=12.5,77.6&destination=12.6,77.7", to which sensor and key parameters are added.
        String waypoints = "origin=" + startPoint.latitude + "," + startPoint.longitude + "&destination=" + endPoint.latitude + "," + endPoint.longitude;
        String sensor = "sensor=false";
        waypoints += "&" + sensor + "&key=" + MAPS_API_KEY;
        String output = "json";
        // Result has the form mapsDirectionsUrl + "json?" + the query above.
        String url = mapsDirectionsUrl + output + "?" + waypoints;


        Log.d("directions", url.replace(MAPS_API_KEY, "***"));
        return url;
    }

    /**
     * The second argument is the route end, which is the drop-off in the delivery stage and the
     * pickup otherwise. Only the pickup stage sets deliveryBoyMarker, the courier marker that
     * onLocationChanged later replaces; with no map nothing is added.
     */
    private void addMarkers(LatLng currentLatLng, LatLng pickupLatLng) {

        if (mGoogleMap != null) {
            if (fetcherStatus.equals("on_the_way") ||
                    fetcherStatus.equals("order_picked")
            ) {
                // In the delivery stage the route starts at the pickup, so the start gets the
                // restaurant icon and the end gets the user icon.
                restaurantMarker = mGoogleMap.addMarker(new MarkerOptions().position(currentLatLng)
                        .title(" Driver :  " + getResources().getString(R.string.firstpoint))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_restaurantx)));
                deliveryMarker = mGoogleMap.addMarker(new MarkerOptions().position(pickupLatLng)
                        .title(" User :  " + droping)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_userx)));

            } else {
                deliveryBoyMarker = mGoogleMap.addMarker(new MarkerOptions().position(currentLatLng)
                        .title(" Driver :  " + getResources().getString(R.string.firstpoint))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_deliveryxx)));
                restaurantMarker = mGoogleMap.addMarker(new MarkerOptions().position(pickupLatLng).title(" Restaurant  : " + picking)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_restaurantx)));
            }
        }

    }

    @Override
    public void onLocationChanged(Location location) {

        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        stLatitude = location.getLatitude();
        stLongitude = location.getLongitude();

        // Removing first keeps a single courier marker on the map instead of one per fix.
        if (deliveryBoyMarker != null) {
            deliveryBoyMarker.remove();
        }

        deliveryBoyMarker = mGoogleMap.addMarker(new MarkerOptions().position(currentLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_deliveryxx)));

        fetcherLocationUpdate();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Describes this screen as a completed view action for App Indexing; onStart and onStop report
     * the same action.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("AgentRoute Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // Indexing starts after connecting and is ended before disconnecting in onStop.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 10 s GPS updates that call back into this activity.
        locationManager.removeUpdates(this);
    }

    /**
     * Not cancelable by tapping outside; the positive button opens the system location settings
     * and the negative one just closes the dialog. Returning from settings does not rerun
     * onCreate, so isGpsEnable keeps its old value.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(Util_Static.GPS_enable_foodcourt)
                .setCancelable(false)
                .setPositiveButton(Util_Static.gps_setting_foodcourt,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton(Util_Static.cancel_social_network,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Asks the directions service for the road distance from the courier to the target and reads
     * routes[0].legs[0].distance.value as whole meters. With status "order_pickup_request" or
     * "order_ready" a distance of 800 or less posts the pickup, and with "on_the_way" it posts the
     * arrival; for example "650" goes ahead and "1200" shows the warning instead. Any other status
     * does nothing once the response arrives.
     */
    public void confirmWithinDistance(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude,
                                       final String fetcherStatus) {

        // The blocking dialog is shown before the request and cancelled in both the success and
        // the error listener.
        final ProgressDialog pDialogL = Utility.GetProcessDialogNew(this, "Updating...");
        pDialogL.setCancelable(false);
        if (pDialogL != null) {
            pDialogL.show();

        }

        // Unlike getMapsApiDirectionsUrl this URL has no sensor parameter; it has the same origin,
        // destination and key.
        String directionsUrl = mapsDirectionsUrl + "json?origin=" + fromLatitude + "," + fromLongitude + "&destination=" + toLatitude + "," + toLongitude + "&key=" + MAPS_API_KEY;

        System.out.println("google url=" + directionsUrl.replace(MAPS_API_KEY, "***"));
        if (directionsUrl != null) {
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, directionsUrl,
                    null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (pDialogL != null) {
                        pDialogL.cancel();
                    }
                    if (response != null) {

                        Gson gson = new Gson();
                        // Gson maps the whole reply onto GooglePlacesResultData; only the first
                        // route and its first leg are read.
                        GooglePlacesResultData directions = gson.fromJson(response.toString(), GooglePlacesResultData.class);

                        Log.i("getDistance ", directions.getRoutes().get(0).getLegs().get(0).getDistance().getValue());
                        // The action is only confirmed within 800 m of the target
                        if (fetcherStatus.equalsIgnoreCase("order_pickup_request") || fetcherStatus.equalsIgnoreCase("order_ready")) {
                            int distance = Integer.parseInt(directions.getRoutes().get(0).getLegs().get(0).getDistance().getValue());

                            if (distance <= 800) {
                                executePickUpTask(fetcherStatus);
                            } else {
                                dialogBox(WebApiConstant.driver_confirm_pickup_warning);
                            }

                        } else if (fetcherStatus.equalsIgnoreCase("on_the_way")) {
                            int distance = Integer.parseInt(directions.getRoutes().get(0).getLegs().get(0).getDistance().getValue());

                            if (distance <= 800) {
                                executeArriveTask();
                            } else {
                                dialogBox(WebApiConstant.driver_confirm_delivery_warning);
                            }

                        }

                    }


                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pDialogL != null) {
                        pDialogL.cancel();
                    }
                    // Network errors only close the dialog and log; no message reaches the
                    // courier.
                    VolleyLog.d("onResponse 2", "Error: " + error.getMessage());


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                    return headers;
                }
            };

            // Queued on the app-wide Volley queue under the shared "json_obj_req" tag.
            ApplicationController.getInstance().addToRequestQueue(req, "json_obj_req");

        }
    }

    /**
     * Titled warning with a single OK button whose handler does nothing; tapping it only closes
     * the dialog.
     */
    public void dialogBox(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(WebApiConstant.alert_food);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.txtArreive) {

            // Connectivity is checked first, so offline taps only show a toast and no distance
            // check starts.
            if (!Utility.isNetworkAvailable(this)) {
                Toast.makeText(this, Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
            } else {

                try {
                    // The target follows the stage: pickup coordinates for "order_pickup_request"
                    // or "order_ready", drop-off coordinates for "on_the_way".
                    if (fetcherStatus.equalsIgnoreCase("order_pickup_request") || fetcherStatus.equalsIgnoreCase("order_ready")) {

                        confirmWithinDistance(gps.getLatitude(), gps.getLongitude(), Double.parseDouble(pickUpLatitude), Double.parseDouble(pickUpLongitude), fetcherStatus);
                    } else if (fetcherStatus.equalsIgnoreCase("on_the_way")) {

                        confirmWithinDistance(gps.getLatitude(), gps.getLongitude(), Double.parseDouble(dropOffLat), Double.parseDouble(dropOffLong), fetcherStatus);
                    } else {
                        // Any other status only shows a toast with the button text.
                        Toast.makeText(getApplicationContext(), " Not found statues " + txtArreive.getText().toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

        } else if (v.getId() == R.id.imgPanic) {
            // The panic request is sent only when a network is available.
            if (Utility.isNetworkAvailable(this)) {
                panicExecute();
            } else {
                Toast.makeText(this, Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
            }
        } else if (v == info) {
            // The info icon has no action
        } else if (v == imgCall) {
            // Both stages use the same title; the message names the restaurant or the customer,
            // and the number dialed is whatever txtPhone shows for the current stage.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (fetcherStatus.equalsIgnoreCase("order_pickup_request") || fetcherStatus.equalsIgnoreCase("order_ready")) {
                builder.setTitle(Util_Static.foodcourt_phonecall);
                builder.setMessage(Util_Static.foodcourt_call_restaurant);

            } else {
                builder.setTitle(Util_Static.foodcourt_phonecall);
                builder.setMessage(Util_Static.foodcourt_call_customer);
            }

            builder.setPositiveButton(Util_Static.Yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + txtPhone.getText().toString()));

                    // Without CALL_PHONE the permission is asked for instead of starting the call.
                    if (ActivityCompat.checkSelfPermission(AgentRouteActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    } else {
                        // Request code 1 is not handled in onRequestPermissionsResult, so after
                        // granting the courier has to start the call again.
                        ActivityCompat.requestPermissions(AgentRouteActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                }
            });
            builder.setNegativeButton(Util_Static.No, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }


    /**
     * Posts "panicDeliveryboy" with the courier and order ids. Status "1" shows the fixed SOS
     * warning, and any other status shows the server's msg through showAlert.
     */
    private void panicExecute() {
        final ProgressDialog pDialogL = Utility.GetProcessDialogNew(this, "Updating...");
        pDialogL.setCancelable(false);
        if (pDialogL != null) {
            pDialogL.show();

        }

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "panicDeliveryboy");
        params.put("appId", WebApiConstant.AppID);
        params.put("deliveryboyId", fetcherId);
        params.put("orderId", orderId);
        params.put("lang", WebApiConstant.appLang);

        // The parameter map becomes the JSON request body.
        JSONObject jsonRequest = new JSONObject(params);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (pDialogL != null) {
                    pDialogL.cancel();

                }
                try {
                    // A reply without a data object or status fails inside this try, so the
                    // failure is logged and no alert appears.
                    JSONObject Data = response.optJSONObject("data");
                    String success = Data.getString("status");
                    if (success.equalsIgnoreCase("1")) {
                        String msg = Data.getString("msg");
                        showAlert(Util_Static.foodcourt_sos_warning);

                    } else {
                        String msg = Data.getString("msg");
                        showAlert(msg);
                    }
                } catch (Exception e) {
                    Log.d("exception", e.getLocalizedMessage());
                }

                Log.d("onResponse 1", response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (pDialogL != null) {
                    pDialogL.cancel();

                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(req, "json_obj_req");

    }

    /**
     * Posts "deliveryboyArriveOrder" with the current GPS position. On status "1" it reads the
     * first arrived order and its owner details, opens AgentJourneyFinished with them and closes
     * this screen; otherwise the server's msg is shown.
     */
    private void executeArriveTask() {

        final ProgressDialog pDialogL = Utility.GetProcessDialogNew(this, "Processing...");
        pDialogL.setCancelable(false);
        if (pDialogL != null) {
            pDialogL.show();

        }


        HashMap<String, String> params = new HashMap<>();
        params.put("method", "deliveryboyArriveOrder");
        params.put("appId", WebApiConstant.AppID);
        params.put("orderId", orderId);
        params.put("deliveryboyId", fetcherId);
        params.put("latitude", String.valueOf(gps.getLatitude()));
        params.put("longitude", String.valueOf(gps.getLongitude()));
        params.put("lang", WebApiConstant.appLang);
        JSONObject jsonRequest = new JSONObject(params);
        // The logged body includes the courier's coordinates.
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (pDialogL != null) {
                    pDialogL.cancel();

                }
                try {
                    JSONObject Data = response.optJSONObject("data");
                    Log.d("API Responce  1   ", Data.toString());
                    String status = Data.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        String msg = Data.getString("msg");

                        // arrivedInfo is read as text and parsed as a JSON array, of which only
                        // element 0 is used.
                        String arrivedInfo = Data.getString("arrivedInfo");
                        JSONArray arrivedOrders = new JSONArray(arrivedInfo);
                        JSONObject obj = arrivedOrders.getJSONObject(0);

                        // These locals hide the fields of the same name; the extras below send the
                        // parsed orderId and ownerId but the field customrId.
                        String orderId = obj.getString("_id");
                        String ownerId = obj.getString("ownerId");
                        String customerId = obj.getString("customerId");
                        String customerDetails = obj.getString("customer_details");

                        arrivedAddress = obj.getString("address");

                        String owner_details = obj.getString("owner_details");
                        // owner_details is also text holding a JSON object and is parsed again for
                        // each field read.
                        String businessName = new JSONObject(owner_details).getString("businessName");
                        String ownerAddress = new JSONObject(owner_details).getString("address");
                        String city = new JSONObject(owner_details).getString("city");
                        String region = new JSONObject(owner_details).getString("region");
                        String mobile = new JSONObject(owner_details).getString("mobile");
                        String pincode = new JSONObject(owner_details).getString("pincode");
                        String order_details = obj.getString("order_details");

                        Intent intent = new Intent(AgentRouteActivity.this, AgentJourneyFinished.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("ownerId", ownerId);
                        intent.putExtra("customerId", customrId);
                        intent.putExtra("DROPOFF", arrivedAddress);
                        intent.putExtra("customer_first", firstName);
                        intent.putExtra("customer_last", lastName);
                        intent.putExtra("restaurent_name", businessName);
                        // Joins the owner address parts with single spaces, for example "12 Main
                        // St Springfield North 12345".
                        intent.putExtra("pickUpAddress", ownerAddress + " "+city +" "+region+" "+pincode);
                        intent.putExtra("order_details", order_details);
                        intent.putExtra("cLat", String.valueOf(gps.getLatitude()));
                        intent.putExtra("cLong", String.valueOf(gps.getLongitude()));
                        startActivity(intent);
                        // Finishing removes this screen, so back from the next screen does not
                        // return to the finished route.
                        finish();

                    } else {
                        // The msg appears both as a toast and in showAlert, which switches the
                        // stage when it reads "Already Dispached".
                        String msg = Data.getString("msg");
                        Toast.makeText(AgentRouteActivity.this, msg, Toast.LENGTH_LONG).show();

                        showAlert(msg);
                    }
                } catch (Exception e) {
                    Log.d("exception", e.getLocalizedMessage());
                }

                Log.d("onResponse 1", response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (pDialogL != null) {
                    pDialogL.cancel();

                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(req, "json_obj_req");

    }

    /**
     * Once fine location is granted, the start point and the live updates are set up as onCreate
     * does with the permission held, and the map is set up again to draw the route.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 from the location request is handled, and only the first result,
        // fine location in the order requested, is checked.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Start point from GPSTracker, so onMapReady can pass its 0.0 check and draw the
            // route.
            stLatitude = gps.getLatitude();
            stLongitude = gps.getLongitude();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
            if (mGoogleMap != null) {
                onMapReady(mGoogleMap);
            }
        }
    }

    /**
     * Posts "deliveryboyPickupOrder" for a pickup-stage status. Success switches to the delivery
     * stage in place, redrawing the route and rewriting the panel; failure shows the server's msg.
     * The parameter hides the field of the same name.
     */
    private void executePickUpTask(String fetcherStatus) {

        final ProgressDialog pDialogL = Utility.GetProcessDialogNew(this, "Updating...");
        pDialogL.setCancelable(false);

        HashMap<String, String> params = new HashMap<>();
        if (fetcherStatus.equalsIgnoreCase("order_ready") || fetcherStatus.equalsIgnoreCase("order_pickup_request")) {
            params.put("method", "deliveryboyPickupOrder");
            params.put("appId", WebApiConstant.AppID);
            params.put("orderId", orderId);
            params.put("deliveryboyId", fetcherId);
            params.put("latitude", String.valueOf(gps.getLatitude()));
            params.put("longitude", String.valueOf(gps.getLongitude()));
            params.put("lang", WebApiConstant.appLang);
        } else {
            // Any other status shows a toast and returns before the dialog is shown, so no dialog
            // is left open.
            Toast.makeText(getApplicationContext(), "Not found reuest " + txtArreive.getText().toString(), Toast.LENGTH_LONG).show();
            return;
        }

        if (pDialogL != null) {
            pDialogL.show();

        }

        JSONObject jsonRequest = new JSONObject(params);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);
        final JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (pDialogL != null) {
                    pDialogL.cancel();

                }

                // Read outside the try, so a reply without a data object throws before the catch
                // below.
                JSONObject Data = response.optJSONObject("data");
                try {
                    String status = Data.getString("status");
                    Log.e("API status", status);

                    if (status.equalsIgnoreCase("1")) {
                        // Clearing the map and setting the stage to "on_the_way" makes the next
                        // confirm tap check against the drop-off and post the arrival instead of
                        // the pickup.
                        AgentRouteActivity.mGoogleMap.clear();
                        AgentRouteActivity.this.fetcherStatus = "on_the_way";
                        // With no drop-off coordinates no route is drawn, and the text fields still
                        // change to the delivery stage.
                        if (!TextUtils.isEmpty(dropOffLat) && !TextUtils.isEmpty(dropOffLong)) {
                            drawPath(Double.parseDouble(pickUpLatitude), Double.parseDouble(pickUpLongitude), Double.parseDouble(dropOffLat), Double.parseDouble(dropOffLong));
                        }
                        name.setText(Util_Static.customer_name_foodcourt);
                        txtNaming.setText(firstName + " " + lastName);
                        txtPhone.setText(customerPhone);
                        txtDropOffLocationText.setText(droping);
                        txtArreive.setText(Util_Static.ihave_arrive_foodcourt);
                        txtHeader.setText(Util_Static.iam_on_way_foodcourt);
                        dropOFF.setText(Util_Static.drop_off_foodcourt);

                    } else {
                        String msg = Data.getString("msg");
                        showAlert(msg);
                    }
                } catch (Exception e) {

                }

                Log.d("API Responce", response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (pDialogL != null) {
                    pDialogL.cancel();

                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(req, "json_obj_req");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Non-cancelable message with an OK button. Only the exact message "Already Dispached" (any
     * letter case) switches the stage to "on_the_way" and fills the panel as a successful pickup
     * does, without redrawing the route; any other message just closes the dialog.
     */
    public void showAlert(final String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (msg.equalsIgnoreCase("Already Dispached")) {
                            fetcherStatus = "on_the_way";
                            if (fetcherStatus.equals("on_the_way")) {
                                txtOrderId.setText(orderId);
                                txtArreive.setText(Util_Static.ihave_arrive_foodcourt);
                                txtHeader.setText(Util_Static.iam_on_way_foodcourt);
                                dropOFF.setText(Util_Static.drop_off_foodcourt);
                                txtDropOffLocationText.setText(droping);
                                txtPhone.setText(customerPhone);
                                name.setText(Util_Static.customer_name_foodcourt);
                                txtNaming.setText(firstName + " " + lastName);
                                fetcherStatus = "on_the_way";
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();

                        }

                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Posts "deliveryboyLocationGet" with the static coordinates and the address "--" after each
     * GPS fix. No dialog is shown, and the reply is only logged.
     */
    private void fetcherLocationUpdate() {

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "deliveryboyLocationGet");
        params.put("appId", WebApiConstant.AppID);
        params.put("deliveryboyId", fetcherId);
        params.put("deliveryboyCurrentLat", String.valueOf(stLatitude));
        params.put("deliveryboyCurrentLong", String.valueOf(stLongitude));
        params.put("deliveryboyCurrentAddress", "--");
        JSONObject jsonRequest = new JSONObject(params);

        Log.d("deliveryboyLocationGet", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d("API Responce", response.toString());
                try {
                    JSONObject Data = response.optJSONObject("data");
                } catch (Exception e) {
                    Log.d("exception", e.getLocalizedMessage());
                }

                Log.d("onResponse 1", response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(req, "json_obj_req");

    }


    /**
     * Downloads the directions JSON off the main thread through HttpConnection1.readUrl. An
     * IOException leaves the result as "", which is still handed on to ParserTask.
     */
    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                HttpConnection1 http = new HttpConnection1();
                data = http.readUrl(url[0]);
            } catch (IOException e) {
                Log.d("error", e.getMessage());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * Turns the directions JSON into routes, each a list of points stored as maps with "lat" and
     * "lng" strings. Any parse failure, including the empty string from a failed download, returns
     * null.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject object;
            List<List<HashMap<String, String>>> routes = null;

            try {
                object = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                routes = parser.parse(object);
            } catch (Exception e) {
                Log.d("parse", e.getMessage());
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;

            try {
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    List<HashMap<String, String>> path = result.get(i);
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        // Each point's coordinates arrive as strings from PathJSONParser and are
                        // parsed here.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    lineOptions.addAll(points);
                    lineOptions.width(10);
                    lineOptions.color(Color.BLUE);
                }
                mGoogleMap.addPolyline(lineOptions);
            } catch (Exception e) {
                Log.d("error", e.getMessage());
            }
        }
    }


}
