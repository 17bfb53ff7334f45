package app;

/**
 * Joins a backend service name and a ready query ("&key=value…") into the service part of a
 * request, as HttpClient puts it after "?service=".
 */
public final class ApiUrlBuilder {
    private ApiUrlBuilder() {
    }

    public static String build(String service, String query) {
        if (query == null || query.isEmpty()) {
            return service;
        }
        return query.startsWith("&") ? service + query : service + "&" + query;
    }
}
