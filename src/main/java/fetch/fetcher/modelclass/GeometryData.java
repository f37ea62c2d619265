package fetch.fetcher.modelclass;

/**
 * One leg of a route; its distance value is in whole metres.
 */
public class GeometryData {
    private Distance distance;

    public Distance getDistance() {
        return distance;
    }

    public static class Distance {
        /**
         * Held as text; a number must be parsed from it before use.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }
}
