/*
 * Returns true for every flag name when buildInfo.f() was true at construction; otherwise it
 * returns e(featureFlag) on the value of bpf.a.get().
 */
package unnamed;

public final class FeatureFlagChecker {

    private final boolean enabled;

    public FeatureFlagChecker(cpf buildInfo) {
        tk9.m(buildInfo, "BuildInfo must be non-null");
        this.enabled = !buildInfo.f();
    }

    public final boolean isEnabled(String featureFlag) {
        tk9.m(featureFlag, "flagName must not be null");
        if (!enabled) {
            return true;
        }

        return ((ak5<String, String>) bpf.a.get()).e(featureFlag);
    }
}
