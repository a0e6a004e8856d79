/*
 * Registers four measurement flags once, at class load, through a builder configured with
 * preferDefaults and disableOverrides. It serves the long storage consent support version through
 * getStorageConsentSupportVersion.
 */
package unnamed;

public final class StorageConsentFlags implements StorageConsentFlagSource {
    private static final FlagValue<Boolean> consentStateV1Flag;
    private static final FlagValue<Boolean> consentStateThirdPartyFlag;
    private static final FlagValue<Boolean> consentServiceFlag;
    private static final FlagValue<Long> storageConsentVersion;

    static {
        FlagBuilder builder = new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement"))
                .preferDefaults().disableOverrides();
        consentStateV1Flag = builder.createBoolean("measurement.client.consent_state_v1", true);
        consentStateThirdPartyFlag = builder.createBoolean("measurement.client.3p_consent_state_v1", true);
        consentServiceFlag = builder.createBoolean("measurement.service.consent_state_v1_W36", true);
        storageConsentVersion = builder.createLong("measurement.service.storage_consent_support_version", 203600L);
    }

    @Override
    public final long getStorageConsentSupportVersion() {
        // Unboxes the flag's Long, so a null value would throw NullPointerException here.
        return storageConsentVersion.get().longValue();
    }
}
