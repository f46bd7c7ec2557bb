package app.route;

public class RouteService {
    /**
     * Looks up the path on every call with no caching, and leaves casting to the caller.
     */
    public static Object getService(String path) {
        return g.a.a.b.e.a.c().a(path).A();
    }
}
