/*
 * Produces ComponentSpec registrations of a VersionEntry keyed by name. createRegistration
 * registers a fixed value as an instance. createComponent declares a required Context dependency,
 * and its factory computes the value by passing the container's Context to the NameResolver.
 */
package unnamed;

import android.content.Context;

public class ServiceRegistry {
    public interface NameResolver<T> {
        String resolve(T t);
    }

    public static ComponentSpec<?> createRegistration(String key, String value) {
        return ComponentSpec.ofInstance(VersionEntry.create(key, value), VersionEntry.class);
    }

    public static ComponentSpec<?> createComponent(final String key, final NameResolver<Context> nameResolver) {
        return ComponentSpec.builder(VersionEntry.class).add(DependencySpec.required(Context.class)).factory(container -> buildRegistration(key, nameResolver, container)).build();
    }

    private static VersionEntry buildRegistration(String key, NameResolver nameResolver, ComponentLookup container) {
        return VersionEntry.create(key, nameResolver.resolve((Context) container.get(Context.class)));
    }
}
