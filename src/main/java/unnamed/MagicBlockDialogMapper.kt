/*
 * Builds the title, message and button text of a dialog for a given feed stage, taking every
 * string from resourcesProvider. getResourceModel loads a data model on a background dispatcher,
 * then resolves title, message and button in that order and returns null if any of them is null.
 * Each resolver splits on the stage. FVP and PREDICTION read the place, the isSchoolHidden flag,
 * isStart and fvpValue from the data model. The other stages map to fixed strings. Building a
 * school title also records a school category through the analytics interactor.
 */
package unnamed

import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child
import org.nordatra.sources.core.magicblock.R
import org.nordatra.places.R as PlacesR

/**
 * Keeps no state beyond its three collaborators; the analytics interactor is called only from the
 * school branch of getFvpTitle.
 */
class MagicBlockDialogMapper(
    private val resourcesProvider: ResourcesProvider,
    private val magicBlockAnalyticsInteractor: MagicBlockAnalytics,
    private val magicBlockDialogInteractor: MagicBlockDialogInteractor
) {
    fun getSchoolName() = resourcesProvider.getString(PlacesR.string.places_name_school)
    fun getSchoolSelfCloseMessage() =
        resourcesProvider.getString(R.string.magic_block_fvp_school_selfclose_dialog_message)

    /**
     * Returns null when the stage has no text for one of the three parts, or when an FVP model has
     * no place. Example: stage FVP with place == null makes resolveTitle return null, so the block
     * exits before the message and button are looked up.
     */
    suspend fun getResourceModel(child: Child, stage: FeedStage): MagicBlockResourceModel? =
        withContext(backgroundDispatcher) {
            // Only FVP loads a model for this child; every other stage reads the model through the
            // synchronous call, although the default stages never read it.
            val dataModel = if (stage != FeedStage.FVP) {
                magicBlockDialogInteractor.getDataModelSync()
            } else {
                magicBlockDialogInteractor.getDataModel(child)
            }
            // The title goes first, so its analytics call has already run by the time a later null
            // can drop the model.
            MagicBlockResourceModel(
                title = resolveTitle(child, stage, dataModel) ?: return@withContext null,
                message = resolveMessage(child, stage, dataModel) ?: return@withContext null,
                buttonText = resolveButtonText(stage, dataModel) ?: return@withContext null
            )
        }

    // Long place names are cut to 61 characters plus an ellipsis
    private fun String.truncate() =
        if (length > 60) substring(0..60) + "..." else this

    /**
     * The same FVP/PREDICTION split is used for message and title, so the three parts always come
     * from the same branch.
     */
    private fun resolveButtonText(stage: FeedStage, dataModel: MagicBlockDataModel) =
        if (stage.isFvpOrPrediction()) getFvpButtonText(stage, dataModel)
        else getDefaultButtonText(stage)

    private fun getDefaultButtonText(stage: FeedStage) =
        when (stage) {
            // WAITING reuses the intro button text, although it has its own title and message.
            FeedStage.WAITING, FeedStage.INTRO -> resourcesProvider.getString(R.string.magic_block_intro_dialog_button_text)
            FeedStage.ROUTE -> resourcesProvider.getString(R.string.magic_block_route_dialog_button_text)
            FeedStage.FINISH -> resourcesProvider.getString(R.string.magic_block_finish_dialog_button_text)
            FeedStage.GEO_REPORT -> resourcesProvider.getString(R.string.magic_block_geo_report_dialog_button_text)
            else -> null
        }

    private fun getFvpButtonText(stage: FeedStage, dataModel: MagicBlockDataModel) =
        when (stage) {
            // A school gets the school text only while isSchoolHidden is false; a hidden school
            // falls back to the generic FVP text.
            FeedStage.FVP -> dataModel.place?.let {
                if (it.type == PlaceType.SCHOOL && !dataModel.isSchoolHidden) resourcesProvider.getString(R.string.magic_block_fvp_school_dialog_button_text)
                else resourcesProvider.getString(R.string.magic_block_fvp_dialog_button_text)
            }
            FeedStage.PREDICTION -> if (dataModel.isStart) resourcesProvider.getString(R.string.magic_block_start_predict_dialog_button_text)
            else resourcesProvider.getString(R.string.magic_block_end_predict_dialog_button_text)
            else -> null
        }

    private fun resolveMessage(child: Child, stage: FeedStage, dataModel: MagicBlockDataModel) =
        if (stage.isFvpOrPrediction()) getFvpMessage(stage, dataModel)
        else getDefaultMessage(child, stage)

    private fun getDefaultMessage(child: Child, stage: FeedStage) =
        when (stage) {
            FeedStage.WAITING -> resourcesProvider.getString(R.string.magic_block_waiting_dialog_message)
            FeedStage.INTRO -> resourcesProvider.getString(R.string.magic_block_intro_dialog_message)
            FeedStage.ROUTE -> resourcesProvider.getString(R.string.magic_block_route_dialog_message)
            FeedStage.FINISH -> resourcesProvider.getString(R.string.magic_block_finish_dialog_message)
            // The child is used only here in the default branch, as the display name that is
            // formatted into the geo report message.
            FeedStage.GEO_REPORT -> resourcesProvider.getString(
                R.string.magic_block_geo_report_dialog_message,
                child.getDisplayName(resourcesProvider)
            )
            else -> null
        }

    private fun getFvpMessage(stage: FeedStage, dataModel: MagicBlockDataModel) = when (stage) {
        // For a non-school or hidden-school place, place.count is passed both as the quantity that
        // picks the plural form and as its format argument.
        FeedStage.FVP -> dataModel.place?.let {
            if (it.type == PlaceType.SCHOOL && !dataModel.isSchoolHidden) resourcesProvider.getString(R.string.magic_block_fvp_school_dialog_message)
            else resourcesProvider.getQuantityString(R.plurals.magic_block_fvp_dialog_message, it.count, it.count)
        }
        FeedStage.PREDICTION -> if (dataModel.isStart) resourcesProvider.getString(R.string.magic_block_start_predict_dialog_message)
        else resourcesProvider.getString(R.string.magic_block_end_predict_dialog_message)
        else -> null
    }

    private fun resolveTitle(child: Child, stage: FeedStage, dataModel: MagicBlockDataModel) =
        if (stage.isFvpOrPrediction()) getFvpTitle(child, stage, dataModel)
        else getDefaultTitle(stage)

    private fun getDefaultTitle(stage: FeedStage) =
        when (stage) {
            FeedStage.WAITING -> resourcesProvider.getString(R.string.magic_block_waiting_dialog_title)
            FeedStage.INTRO -> resourcesProvider.getString(R.string.magic_block_intro_dialog_title)
            FeedStage.ROUTE -> resourcesProvider.getString(R.string.magic_block_route_dialog_title)
            FeedStage.FINISH -> resourcesProvider.getString(R.string.magic_block_finish_dialog_title)
            FeedStage.GEO_REPORT -> resourcesProvider.getString(R.string.magic_block_geo_report_dialog_title)
            else -> null
        }

    private fun getFvpTitle(child: Child, stage: FeedStage, dataModel: MagicBlockDataModel) =
        when (stage) {
            // Uses the same school test as the button and message, so all three parts agree on
            // school or generic text for one data model.
            FeedStage.FVP -> dataModel.place?.let { place ->
                if (place.type == PlaceType.SCHOOL && !dataModel.isSchoolHidden) {
                    // Runs each time a school title is resolved, which means on every
                    // getResourceModel call for such a place.
                    magicBlockAnalyticsInteractor.setSchoolCategory()
                    resourcesProvider.getString(
                        if (child.isBoy) R.string.magic_block_fvp_school_dialog_title_boy
                        else R.string.magic_block_fvp_school_dialog_title_girl,
                        child.getDisplayName(resourcesProvider),
                        place.name.truncate()
                    )
                } else {
                    // The generic title pairs the child's name with fvpValue instead of the place
                    // name.
                    resourcesProvider.getString(
                        R.string.magic_block_fvp_dialog_title,
                        child.getDisplayName(resourcesProvider),
                        dataModel.fvpValue
                    )
                }
            }
            // isStart picks the start or end title, and both are formatted with only the child's
            // display name.
            FeedStage.PREDICTION -> resourcesProvider.getString(
                if (dataModel.isStart) R.string.magic_block_start_predict_dialog_title
                else R.string.magic_block_end_predict_dialog_title,
                child.getDisplayName(resourcesProvider)
            )
            else -> null
        }

    /**
     * Builds a new two-element set on each call and tests membership in it.
     */
    private fun FeedStage.isFvpOrPrediction() = setOf(FeedStage.FVP, FeedStage.PREDICTION).contains(this)

    companion object
}
