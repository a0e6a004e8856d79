/*
 * Creates two measurement flags once, when the class loads, from a builder configured with
 * preferDefaults and disableOverrides. Only the boolean flag is reported, through
 * isRemoveAppBackgroundEnabled, and isSupported returns true unconditionally.
 */
package unnamed;

public final class RemoveAppBackgroundFlags implements RemoveAppBackgroundFlagSource {
    private static final FlagValue<Boolean> removeAppBackgroundFlag;
    private static final FlagValue<Long> removeAppBackgroundIdFlag;

    static {
        FlagBuilder builder = new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement"))
                .preferDefaults().disableOverrides();
        removeAppBackgroundFlag = builder.createBoolean("measurement.remove_app_background.client", false);
        removeAppBackgroundIdFlag = builder.createLong("measurement.id.remove_app_background.client", 0L);
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isRemoveAppBackgroundEnabled() {
        return removeAppBackgroundFlag.get();
    }
}
