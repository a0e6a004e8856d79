package org.nordatra.experiments;

import androidx.annotation.Nullable;

/**
 * One experiment: its id, and the group and config the offers provider assigns the user for it.
 */
public abstract class Experiment {

    public static final String DEFAULT_GROUP = "old";

    private final ExperimentOffersProvider offersProvider;

    protected Experiment(ExperimentOffersProvider offersProvider) {
        this.offersProvider = offersProvider;
    }

    public abstract String getExperimentId();

    @Nullable
    public String getGroup() {
        return offersProvider.getGroup(getExperimentId());
    }

    @Nullable
    public String getConfig() {
        return offersProvider.getConfig(getExperimentId());
    }

    /**
     * Reads the group: the offers provider distributes the user on the first read and tracks it then.
     */
    protected void maybeTrackExperiment() {
        getGroup();
    }

    /**
     * No group at all counts as the default group.
     */
    protected boolean isDefaultGroup(@Nullable String group) {
        return group == null || DEFAULT_GROUP.equals(group);
    }
}
