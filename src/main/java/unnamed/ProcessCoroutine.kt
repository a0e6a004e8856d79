/*
 * Delegates to the interactor's processBody, passing this collector as its third argument
 * alongside the suggestion lists, the models and the banner and online flags.
 */
package unnamed

private suspend fun ListCollector2<PlacesScreenModel>.processCoroutine(
    interactor: PlacesInteractor,
    suggestedPlaces: List<GeoPoint2>,
    suggestedSources: List<FeatureSource>,
    existingModels: List<ExistingSafeZoneModel>,
    suggestedModels: List<SuggestedSafeZoneModel>,
    showBanner: Boolean,
    fetchFromOnline: Boolean
) = interactor.processBody(suggestedPlaces, suggestedSources, this, existingModels, suggestedModels, showBanner, fetchFromOnline)
