package fetch.fetcher;

/**
 * The app's first screen sets the device token here; this screen only reads it, as the
 * accessToken header of its requests.
 */
public class SplashActivity
{

    /**
     * Static and not final: RouteStart assigns it before opening the route screen.
     */
    public static String deviceEncryptedToken = "";
}
