package fetch.fetcher.modelclass;

import java.util.List;

/**
 * A directions reply as Gson reads it.
 */
public class GooglePlacesResultData {
    /**
     * Null when the reply has no "routes" field, since Gson leaves absent fields unset.
     */
    private List<ResultData> routes;

    public List<ResultData> getRoutes() {
        return routes;
    }
}
