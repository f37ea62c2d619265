/*
 * Holds process-wide string settings as public static, non-final fields, each starting as an empty
 * string.
 */
package fetch.fetcher;

public class WebApiConstant
{

    /**
     * Not final, so any code may reassign these and every reader then sees the latest value;
     * nothing here checks for the empty default.
     */
    public static String baseUrlNormal = "";
    public static String baseUrlPageToken = "";
    public static String AppID = "";
    public static String appLang = "";

    public static String baseUrlPage = "";
    public static String baseUrlforIdentifierPage = "";

    public static String is_Signup_from_delivery = "";
    public static String driver_confirm_pickup_warning = "";
    public static String driver_confirm_delivery_warning = "";

    public static String alert_food = "";

    public static String PageIdentifire = "";
    public static String REQUEST_SEND_TO_RESTRA_ADMIN = "";
}
