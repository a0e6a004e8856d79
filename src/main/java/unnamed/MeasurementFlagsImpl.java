/*
 * Implements MeasurementFlags: isEnabled always returns true, and isDeferredFirstOpen reads a flag
 * that is created once at class load.
 */
package unnamed;

public final class MeasurementFlagsImpl implements MeasurementFlags {
    /**
     * The flag is named "measurement.service.deferred_first_open", belongs to the measurement
     * package and is created with a default of true.
     */
    private static final FlagValue<Boolean> deferredFirstOpen = new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement")).withDefaults().withOverrides().createFlag("measurement.service.deferred_first_open", true);

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isDeferredFirstOpen() {
        return deferredFirstOpen.get().booleanValue();
    }
}
