/*
 * Runs AgentRouteActivity under Robolectric from a JSON file. main passes the path through a
 * system property and runs the nested class Host, which opens the screen, applies each step and
 * prints show after each one. open points WebApiConstant's URL and the directions URL at the
 * server. It also writes the labels, token, agent id, permissions and device fix, and clears the
 * screen's static start coordinates. The static server, controller and print counters are shared
 * by open, step and show. Each call therefore works on the most recently opened screen, and every
 * step ends with settle so replies have reached the screen before anything is read.
 */
package fetch.fetcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import appserver.AppServer;

/**
 * Does the host's part for AgentRouteActivity under Robolectric: starts the stand-in servers, sets
 * what the rest of the app sets before this screen, acts as the device, opens the screen with the
 * input file's extras, runs its steps and prints what the screen shows after each.
 * Run: mvn -q test-compile exec:exec@start -Dinput=start/example.json
 */
public class RouteStart {
    /**
     * Created on the first open and reused by every later one, which only loads new orders into
     * it.
     */
    public static AppServer server;
    /**
     * The number of toasts and answered requests show has already printed, so each show prints
     * only new ones. open resets both to zero.
     */
    private static int toastsShown, answeredShown;
    /**
     * Belongs to the last opened screen. step destroys through it, so step must follow the open
     * that made its screen.
     */
    private static ActivityController<AgentRouteActivity> controller;

    public static void main(String[] args) {
        // JUnitCore builds Host itself, so the input path reaches it through a system property.
        System.setProperty("route.input", args[0]);
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when Host's run passed, and failure traces are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The run happens inside Robolectric's runner, which supplies the Android environment and
     * shadows the screen uses.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("route.input"))), StandardCharsets.UTF_8));
            AgentRouteActivity screen = open(input);
            System.out.println("== start\n" + show(screen));
            // steps is optional. Without it, only the start state is printed.
            JSONArray steps = input.optJSONArray("steps");
            for (int i = 0; steps != null && i < steps.length(); i++) {
                step(screen, steps.getJSONObject(i));
                System.out.println("== " + steps.getJSONObject(i) + "\n" + show(screen));
            }
        }
    }

    /**
     * Sets up the app and the device from the input (agentId, device, orders, extras) and opens
     * the screen.
     */
    public static AgentRouteActivity open(JSONObject input) throws Exception {
        if (server == null) {
            server = new AppServer();
        }
        // The input's orders are loaded on every open, including when the server is reused.
        server.load(input.getJSONArray("orders"));
        toastsShown = answeredShown = 0;
        // These are set before the activity is created, so its first requests already go to the
        // server.
        WebApiConstant.baseUrlNormal = server.url("/api");
        AgentRouteActivity.mapsDirectionsUrl = server.url("/directions/");
        WebApiConstant.AppID = "fetcher";
        WebApiConstant.appLang = "en";
        WebApiConstant.alert_food = "Alert";
        WebApiConstant.driver_confirm_pickup_warning = "Move within 800 m of the restaurant to confirm the pickup.";
        WebApiConstant.driver_confirm_delivery_warning = "Move within 800 m of the customer to confirm the delivery.";
        SplashActivity.deviceEncryptedToken = "device-token";

        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the id is stored before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", input.getString("agentId")).commit();
        JSONObject device = input.getJSONObject("device");
        // CALL_PHONE is always granted here. A test that needs it missing denies it afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // A missing locationPermission or gps value counts as true.
        if (device.optBoolean("locationPermission", true)) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, device.optBoolean("gps", true));
        // Only the GPS provider gets a last-known fix, and device.position is required.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(device.getJSONArray("position")));

        Intent intent = new Intent(app, AgentRouteActivity.class);
        JSONObject extras = input.getJSONObject("extras");
        // The method reference lets keys() be used in for-each. getString coerces any JSON value,
        // so every extra is put as a string.
        for (String key : (Iterable<String>) extras::keys) {
            intent.putExtra(key, extras.getString(key));
        }
        // Each open is a new start of the app, with none of the screen's shared state left.
        AgentRouteActivity.stLatitude = AgentRouteActivity.stLongitude = 0;
        // setup runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(AgentRouteActivity.class, intent).setup();
        AgentRouteActivity screen = controller.get();
        // Lets the requests started at open finish before the screen is returned.
        settle();
        return screen;
    }

    private static Location location(JSONArray position) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(position.getDouble(0));
        location.setLongitude(position.getDouble(1));
        // Each fix carries the current time, since a new Location's time is 0.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * One step: {"tap": view id}, {"press": "positive" or "negative"} on the dialog on screen,
     * {"fix": [lat, lng]} from the GPS, {"key": "back"}, {"network": false}, or {"grant": true}
     * (the user allows what the screen last asked for).
     */
    public static void step(AgentRouteActivity screen, JSONObject step) throws Exception {
        if (step.has("tap")) {
            // The view is found by its resource name, such as txtArreive, in the app's package.
            screen.findViewById(screen.getResources().getIdentifier(step.getString("tap"), "id", screen.getPackageName())).performClick();
        } else if (step.has("press")) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(step.getString("press").equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else if (step.has("fix")) {
            // simulateLocation hands the fix to the listeners registered with the screen's
            // LocationManager.
            shadowOf(screen.getSystemService(LocationManager.class)).simulateLocation(location(step.getJSONArray("fix")));
        } else if (step.has("key")) {
            // Any key value sends back, and only the down event is dispatched.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (step.has("network") && !step.getBoolean("network")) {
            // A null active network makes Utility.isNetworkAvailable return false. Only
            // network:false is handled; network:true does nothing.
            shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        } else if (step.has("grant")) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
            // permission is reported as allowed.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        settle();
        // A closed screen is destroyed, as the system does.
        if (screen.isFinishing() && !screen.isDestroyed()) {
            // Runs the remaining lifecycle callbacks, so a finished screen goes through pause,
            // stop and destroy as it would on a device.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs the main looper until it, Volley's dispatchers and the AsyncTasks have been idle for a
     * while.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after five quiet rounds in a row, or after 400 rounds, which is about 20 seconds
        // at 50 ms per round.
        for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
            boolean busy = !looper.isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // A worker counts as busy only while RUNNABLE, so a dispatcher blocked waiting on
                // its queue counts as idle.
                busy |= (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher || thread.getName().startsWith("AsyncTask"))
                        && thread.getState() == Thread.State.RUNNABLE;
            }
            // Any busy round resets the quiet count to zero.
            quiet = busy ? 0 : quiet + 1;
            // Runs the main-looper tasks queued so far, including replies posted back from
            // workers.
            looper.idle();
            Thread.sleep(50);
        }
    }

    private static String text(AgentRouteActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What the screen shows now, and what happened since the last call. */
    public static String show(AgentRouteActivity screen) {
        StringBuilder out = new StringBuilder();
        out.append("header: ").append(text(screen, R.id.txtHeaderRegister))
                .append("\n").append(text(screen, R.id.txtOrderIdd)).append(" ").append(text(screen, R.id.txtOrderId))
                .append("\n").append(text(screen, R.id.naem)).append(": ").append(text(screen, R.id.txtnaem))
                .append("\n").append(text(screen, R.id.dropOff)).append(": ").append(text(screen, R.id.txtDropOffLocation))
                .append("\nphone: ").append(text(screen, R.id.txtPhone))
                .append(screen.findViewById(R.id.info).getVisibility() == View.VISIBLE ? " (note: info icon shown)" : "")
                .append("\nbutton: ").append(text(screen, R.id.txtArreive))
                .append(" | ").append(text(screen, R.id.vieworderDetails));
        // Prints only the newest dialog, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            AlertDialog alert = (AlertDialog) dialog;
            out.append("\ndialog: ").append(shadowOf(alert).getTitle()).append(" / ").append(shadowOf(alert).getMessage());
            for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                if (alert.getButton(button) != null && alert.getButton(button).getVisibility() == View.VISIBLE) {
                    out.append(" [").append(alert.getButton(button).getText()).append("]");
                }
            }
        }
        // Prints only the latest toast's text, even when several were shown since the last call.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
        }
        // Map lines are printed only once the static map exists.
        if (AgentRouteActivity.mGoogleMap != null) {
            out.append("\nmap camera: ").append(AgentRouteActivity.mGoogleMap.getCameraTarget());
            for (Marker marker : AgentRouteActivity.mGoogleMap.getMarkers()) {
                out.append("\nmarker ").append(screen.getResources().getResourceEntryName(marker.getIconResource()))
                        .append(" at ").append(marker.getPosition()).append(marker.getTitle() == null ? "" : ":" + marker.getTitle());
            }
            for (PolylineOptions line : AgentRouteActivity.mGoogleMap.getPolylines()) {
                out.append("\nroute:");
                for (LatLng point : line.getPoints()) {
                    out.append(" ").append(point);
                }
            }
        }
        // getNextStartedActivity removes the intent it returns, so each started screen or action
        // is printed once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // An intent with no component is an action, such as a call or opening settings, so its
            // action and data are printed instead.
            out.append("\nnext screen: ").append(next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getData())
                    .append(next.getExtras() != null ? " " + next.getExtras() : "");
        }
        out.append("\nclosed: ").append(screen.isFinishing());
        // The answered list is read while holding the server object's lock.
        synchronized (server) {
            // Advancing answeredShown in the loop means the next call starts at the first
            // unprinted entry.
            for (; answeredShown < server.answered.size(); answeredShown++) {
                out.append("\nserver answered: ").append(server.answered.get(answeredShown));
            }
        }
        return out.toString();
    }
}
