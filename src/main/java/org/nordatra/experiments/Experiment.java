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
     * Tracks the user's group in this experiment: reading the group makes the offers provider fix it
     * and send the distribution event the first time (later reads return the saved group untracked),
     * so callers call this once the user is one the experiment is meant for.
     */
    public void maybeTrackExperiment() {
        getGroup();
    }

    /**
     * No group at all counts as the default group.
     */
    protected boolean isDefaultGroup(@Nullable String group) {
        return group == null || DEFAULT_GROUP.equals(group);
    }
}
