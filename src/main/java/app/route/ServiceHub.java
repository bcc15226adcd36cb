package app.route;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Holds one provider per route interface. A provider is found with ServiceLoader (registered
 * under META-INF/services) the first time it is asked for, and the one found is kept.
 */
public class ServiceHub {
    private static final ServiceHub instance = new ServiceHub();

    /**
     * Only found providers are kept, so a route with no provider repeats the ServiceLoader scan on
     * every call.
     */
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public static ServiceHub getInstance() {
        return instance;
    }

    /**
     * The provider of the given route, or null when none is registered.
     */
    public synchronized <T> T getProvider(Class<T> type) {
        Object provider = providers.get(type);
        if (provider == null) {
            // The route's own class loader is searched, and only the first provider listed is
            // used.
            Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
            if (found.hasNext()) {
                provider = found.next();
                providers.put(type, provider);
            }
        }
        return type.cast(provider);
    }
}
