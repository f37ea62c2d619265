package fetch.fetcher.modelclass;

import java.util.List;

/**
 * One route of a directions reply.
 */
public class ResultData {
    /**
     * In the order the reply lists them; null when the reply has no "legs".
     */
    private List<GeometryData> legs;

    public List<GeometryData> getLegs() {
        return legs;
    }
}
