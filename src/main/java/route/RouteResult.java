package route;

/** What a deep link that opened a screen resolved to: {@link #data} holds the link. */
public class RouteResult {
    public final Data data;

    public RouteResult(String link) {
        this.data = new Data(link);
    }

    public static class Data {
        public final String link;

        public Data(String link) {
            this.link = link;
        }
    }
}
