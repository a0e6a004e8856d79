/*
 * Assigns every track group of a period to the renderer that reports the highest support for its
 * formats, or to an overflow slot when none reports any, then records the outcome in a
 * TrackMappingInfo. selectTracks builds that mapping and hands it, with the per-track support
 * values, to the subclass's createTrackSelections. It then wraps the returned renderer
 * configurations and selections, together with the mapping, in a TrackSelectorResult. setInfo
 * stores a mapping passed back to it in a field. TrackMappingInfo answers per-renderer questions
 * about groups, format support and adaptive support.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.exoplayer.ExoPlaybackException;

import java.util.Arrays;

public abstract class TrackMappingSelector extends TrackSelector {
    /**
     * Set only through setInfo; selectTracks builds its own local mapping and does not write this
     * field.
     */
    private TrackMappingSelector.TrackMappingInfo mappedTrackInfo;

    private static int findBestRendererIndex(androidx.media3.exoplayer.o1[] rendererCapabilities, TrackGroup trackGroup, int[] assignedRendererCount, boolean allowKeepTracksExtraConfig) throws ExoPlaybackException {
        // Starting at rendererCapabilities.length means no renderer, and that value indexes the
        // extra overflow slot in selectTracks. Because the best level starts at 0, a renderer must
        // score above 0 to be chosen.
        int bestRendererIndex = rendererCapabilities.length;
        int bestFormatSupportLevel = 0;
        // Starts at 1 so that the tie rule below can never replace the no-renderer start value.
        int bestRendererAssigned = 1;

        for(int rendererIndex = 0; rendererIndex < rendererCapabilities.length; ++rendererIndex) {
            int rendererTrackTypeSupport = 0;
            androidx.media3.exoplayer.o1 rendererCapability = rendererCapabilities[rendererIndex];

            for(int formatIndex = 0; formatIndex < trackGroup.length; ++formatIndex) {
                // A renderer's score for the group is the highest o1.P value over all formats in
                // it.
                rendererTrackTypeSupport = Math.max(rendererTrackTypeSupport, androidx.media3.exoplayer.o1.P(rendererCapability.a(trackGroup.getFormat(formatIndex))));
            }

            // This is 1 when the renderer has no groups yet and 0 when it already holds some.
            int rendererAssigned = assignedRendererCount[rendererIndex] == 0 ? 1 : 0;
            // Strict greater-than keeps the earliest renderer on a tie. The exception is a group
            // of type 5, where a tied renderer with no groups replaces a best one that already has
            // groups. Example: renderers 0 and 1 both score 3, renderer 0 already holds a group
            // and renderer 1 holds none; renderer 0 is picked first since 3 > 0, then renderer 1
            // ties and takes over.
            if (rendererTrackTypeSupport > bestFormatSupportLevel || rendererTrackTypeSupport == bestFormatSupportLevel && allowKeepTracksExtraConfig && bestRendererAssigned == 0 && rendererAssigned != 0) {
                bestRendererIndex = rendererIndex;
                bestRendererAssigned = rendererAssigned;
                bestFormatSupportLevel = rendererTrackTypeSupport;
            }
        }

        return bestRendererIndex;
    }

    private static int[] getFormatSupports(androidx.media3.exoplayer.o1 rendererCapability, TrackGroup trackGroup) throws ExoPlaybackException {
        // Holds one entry per track, in track order, with the value the renderer's a returns for
        // that format.
        int[] formatSupport = new int[trackGroup.length];

        for(int i = 0; i < trackGroup.length; ++i) {
            formatSupport[i] = rendererCapability.a(trackGroup.getFormat(i));
        }

        return formatSupport;
    }

    /**
     * Collects L() from each renderer in index order; selectTracks passes this array where
     * TrackMappingInfo and createTrackSelections expect mixed MIME type adaptation support.
     */
    private static int[] getRendererTrackTypes(androidx.media3.exoplayer.o1[] rendererCapabilities) {
        final int length = rendererCapabilities.length;
        int[] rendererTrackTypes = new int[length];

        for(int i = 0; i < length; ++i) {
            rendererTrackTypes[i] = rendererCapabilities[i].L();
        }

        return rendererTrackTypes;
    }

    @Override
    public final void setInfo(Object info) {
        // The cast throws ClassCastException for any object that is not a TrackMappingInfo, while
        // null is stored as is.
        this.mappedTrackInfo = (TrackMappingSelector.TrackMappingInfo)info;
    }

    @Override
    public final TrackSelectorResult selectTracks(androidx.media3.exoplayer.o1[] rendererCapabilities, TrackGroupArray trackGroups, androidx.media3.exoplayer.source.r.b periodId, Timeline timeline) throws ExoPlaybackException {
        // The extra last slot collects track groups that no renderer was chosen for.
        int[] rendererTrackGroupCounts = new int[rendererCapabilities.length + 1];
        // Each row has room for every group, the most one renderer could receive, and the counts
        // array records how many slots are filled.
        TrackGroup[][] rendererTrackGroups = new TrackGroup[rendererCapabilities.length + 1][];
        int[][][] rendererFormatSupports = new int[rendererCapabilities.length + 1][][];

        for(int i = 0; i < rendererTrackGroups.length; ++i) {
            rendererTrackGroups[i] = new TrackGroup[trackGroups.length];
            rendererFormatSupports[i] = new int[trackGroups.length][];
        }

        int[] rendererTrackTypes = getRendererTrackTypes(rendererCapabilities);

        for(int trackGroupIndex = 0; trackGroupIndex < trackGroups.length; ++trackGroupIndex) {
            TrackGroup trackGroup = trackGroups.get(trackGroupIndex);
            // Only groups whose type equals 5 enable the tie rule in findBestRendererIndex.
            boolean allowKeepTracksExtraConfig = trackGroup.type == 5;
            int rendererIndex = findBestRendererIndex(rendererCapabilities, trackGroup, rendererTrackGroupCounts, allowKeepTracksExtraConfig);
            int[] formatSupport;
            // Groups sent to the overflow slot get an all-zero support array, since no renderer
            // was chosen to ask.
            if (rendererIndex == rendererCapabilities.length) {
                formatSupport = new int[trackGroup.length];
            } else {
                formatSupport = getFormatSupports(rendererCapabilities[rendererIndex], trackGroup);
            }

            // Groups are appended in their original order, so within each renderer they keep the
            // order of trackGroups; the updated count also feeds the tie check for the next group.
            int rendererTrackGroupCount = rendererTrackGroupCounts[rendererIndex];
            rendererTrackGroups[rendererIndex][rendererTrackGroupCount] = trackGroup;
            rendererFormatSupports[rendererIndex][rendererTrackGroupCount] = formatSupport;
            rendererTrackGroupCounts[rendererIndex] = rendererTrackGroupCount + 1;
        }

        TrackGroupArray[] rendererTrackGroupArrays = new TrackGroupArray[rendererCapabilities.length];
        String[] rendererNames = new String[rendererCapabilities.length];
        int[] rendererTypes = new int[rendererCapabilities.length];

        for(int rendererIndex = 0; rendererIndex < rendererCapabilities.length; ++rendererIndex) {
            int rendererTrackGroupCount = rendererTrackGroupCounts[rendererIndex];
            // Each row was sized for all groups, so it is passed along with its filled count when
            // building the renderer's TrackGroupArray and support array.
            rendererTrackGroupArrays[rendererIndex] = new TrackGroupArray(CompatUtils.nullSafeArrayCopy(rendererTrackGroups[rendererIndex], rendererTrackGroupCount));
            rendererFormatSupports[rendererIndex] = CompatUtils.nullSafeArrayCopy(rendererFormatSupports[rendererIndex], rendererTrackGroupCount);
            rendererNames[rendererIndex] = rendererCapabilities[rendererIndex].getName();
            rendererTypes[rendererIndex] = rendererCapabilities[rendererIndex].g();
        }

        // The groups in the overflow slot become the unmapped groups reported by the mapping.
        int unassociatedTrackGroupCount = rendererTrackGroupCounts[rendererCapabilities.length];
        TrackGroupArray unassociatedTrackGroupArray = new TrackGroupArray(CompatUtils.nullSafeArrayCopy(rendererTrackGroups[rendererCapabilities.length], unassociatedTrackGroupCount));
        TrackMappingSelector.TrackMappingInfo mappedTrackInfo = new TrackMappingSelector.TrackMappingInfo(rendererNames, rendererTypes, rendererTrackGroupArrays, rendererTrackTypes, rendererFormatSupports, unassociatedTrackGroupArray);
        // The subclass decides the actual selections from the mapping and support values. The
        // first element of its pair supplies the renderer configurations, and the second supplies
        // the selections, which also go to TrackSelectionUtil.buildTrackSelections.
        Pair<RendererConfiguration[], ExoTrackSelection[]> selections = this.createTrackSelections(mappedTrackInfo, rendererFormatSupports, rendererTrackTypes, periodId, timeline);
        TrackSelections trackSelections = TrackSelectionUtil.buildTrackSelections(mappedTrackInfo, selections.second);
        return new TrackSelectorResult(selections.first, selections.second, trackSelections, mappedTrackInfo);
    }

    protected abstract Pair<RendererConfiguration[], ExoTrackSelection[]> createTrackSelections(TrackMappingSelector.TrackMappingInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] rendererMixedMimeTypeAdaptationSupports, androidx.media3.exoplayer.source.r.b periodId, Timeline timeline);

    /**
     * Its fields are final and set once: for each renderer a name, type, assigned groups and
     * support values, plus the groups no renderer took.
     */
    public static final class TrackMappingInfo {
        private final String[] rendererNames;
        private final int[] rendererTypes;
        private final int rendererCount;
        private final TrackGroupArray[] trackGroups;
        private final int[][][] formatSupports;
        private final int[] mixedMimeTypeAdaptationSupports;
        private final TrackGroupArray unmappedTrackGroups;

        TrackMappingInfo(String[] rendererNames, int[] rendererTypes, TrackGroupArray[] trackGroups, int[] rendererMixedMimeTypeAdaptationSupports, int[][][] formatSupports, TrackGroupArray unmappedTrackGroups) {
            this.rendererNames = rendererNames;
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
            this.formatSupports = formatSupports;
            this.mixedMimeTypeAdaptationSupports = rendererMixedMimeTypeAdaptationSupports;
            this.unmappedTrackGroups = unmappedTrackGroups;
            // The renderer count comes from the types array, so all per-renderer arrays are
            // expected to be as long as it.
            this.rendererCount = rendererTypes.length;
        }

        /**
         * Keeps only tracks whose support level is 4, or also 3 when allowExceedsCapabilities is
         * true, then asks getTrackSupport about that subset. Example: with levels 4, 3 and 0 and
         * the flag set, tracks 0 and 1 are kept; without the flag, only track 0 is kept.
         */
        public int getAdaptiveSupport(int rendererIndex, int groupIndex, boolean allowExceedsCapabilities) {
            int trackGroupLength = this.trackGroups[rendererIndex].get(groupIndex).length;
            int[] trackIndices = new int[trackGroupLength];
            int count = 0;

            for(int i = 0; i < trackGroupLength; ++i) {
                int trackSupportLevel = this.getTrackSupportLevel(rendererIndex, groupIndex, i);
                if (trackSupportLevel == 4 || allowExceedsCapabilities && trackSupportLevel == 3) {
                    trackIndices[count++] = i;
                }
            }

            return this.getTrackSupport(rendererIndex, groupIndex, Arrays.copyOf(trackIndices, count));
        }

        public int getTrackSupport(int rendererIndex, int groupIndex, int[] trackIndices) {
            // Starts at 16 and only moves down through Math.min, so with no track indices 16 is
            // returned unchanged.
            int bestTrackSupport = 16;
            String firstTrackMimeType = null;
            boolean mixedMimeTypes = false;
            int hasFirstTrackMimeType = 0;

            for(int i = 0; i < trackIndices.length; ++i) {
                int trackIndex = trackIndices[i];
                String trackMimeType = this.trackGroups[rendererIndex].get(groupIndex).getFormat(trackIndex).sampleMimeType;
                // The post-increment makes the first pass record the first MIME type, and every
                // later pass compares against it.
                if (hasFirstTrackMimeType++ == 0) {
                    firstTrackMimeType = trackMimeType;
                } else {
                    mixedMimeTypes |= !CompatUtils.areEqual(firstTrackMimeType, trackMimeType);
                }

                bestTrackSupport = Math.min(bestTrackSupport, androidx.media3.exoplayer.o1.s(this.formatSupports[rendererIndex][groupIndex][i]));
            }

            // When the MIME types differ, the result is further capped by this renderer's entry in
            // mixedMimeTypeAdaptationSupports.
            return mixedMimeTypes ? Math.min(bestTrackSupport, this.mixedMimeTypeAdaptationSupports[rendererIndex]) : bestTrackSupport;
        }

        public int getFormatSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return this.formatSupports[rendererIndex][groupIndex][trackIndex];
        }

        public int getRendererCount() {
            return this.rendererCount;
        }

        public int getRendererType(int rendererIndex) {
            return this.rendererTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return this.trackGroups[rendererIndex];
        }

        /**
         * The level is derived from the stored support value with o1.P, the same function used to
         * score renderers in findBestRendererIndex.
         */
        public int getTrackSupportLevel(int rendererIndex, int groupIndex, int trackIndex) {
            return androidx.media3.exoplayer.o1.P(this.getFormatSupport(rendererIndex, groupIndex, trackIndex));
        }

        public TrackGroupArray getUnmappedTrackGroups() {
            return this.unmappedTrackGroups;
        }
    }
}
