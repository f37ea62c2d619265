/*
 * Holds the fixed English labels and messages the screens show. Each is a public static, non-final
 * field, so code reads whatever value the field holds at the moment of use.
 */
package fetch.fetcher;

/**
 * The labels the screens show, as static strings in the app's language.
 */
public class Util_Static
{

    public static String order_id_food = "Order ID:";
    /**
     * The route test expects this on txtArreive once the pickup has been confirmed.
     */
    public static String ihave_arrive_foodcourt = "I have arrived";
    /**
     * The route test expects this as the header of the delivery stage, and order_pickup_foodcourt
     * as the header of the pickup stage.
     */
    public static String iam_on_way_foodcourt = "I am on my way";
    public static String drop_off_foodcourt = "Drop-off location";
    /**
     * Unlike the other labels, this one ends with its own colon and space, so a value can follow
     * it directly.
     */
    public static String plusCode = "Plus code: ";
    public static String customer_name_foodcourt = "Customer name";
    public static String order_pickup_foodcourt = "Order pickup";
    public static String pickup_location_foodcourt = "Pickup location";
    public static String restaurant_name_foodcourt = "Restaurant name";
    public static String confirm_pickup_foodcourt = "Confirm pickup";
    public static String order_detail_food = "View order details";
    /**
     * The route test expects this as the message of the dialog shown when the GPS provider is off.
     */
    public static String GPS_enable_foodcourt = "GPS is disabled on your device. Would you like to enable it?";
    public static String gps_setting_foodcourt = "Go to settings";
    public static String cancel_social_network = "Cancel";
    /**
     * The route test expects this toast for each tap made while the network is down.
     */
    public static String no_connection_foodcourt = "No internet connection";
    public static String foodcourt_phonecall = "Phone call";
    public static String foodcourt_call_restaurant = "Do you want to call the restaurant?";
    public static String foodcourt_call_customer = "Do you want to call the customer?";
    public static String Yes = "Yes";
    public static String No = "No";
    /**
     * The route test expects this dialog message after the panic tap.
     */
    public static String foodcourt_sos_warning = "Your SOS alert has been sent. Help is on the way.";
}
