/*
 * The callback for Experiments.fetch. enabled is derived from material and is true only when it
 * reads "true", ignoring case.
 */
package app.experiment;

/**
 * Results of an experiment lookup: the first comes from what is stored, later ones after a sync.
 */
public interface ExperimentCallback {
    void onFirstResult(String material, boolean enabled);

    void onLaterResult(String material, boolean enabled);

    void onError(String error);

    void onLaterError(String error);
}
