/*
 * Assigns each track group to one renderer, records how well that renderer can play each of its
 * tracks, and hands the result to a subclass that picks the tracks. selectTracks asks
 * getBestRendererIndex for the renderer of each group and stores the group, with per-track values
 * from getSupportedFormats, in that renderer's slot. One extra slot after the real renderers
 * collects groups that no renderer supports. The slots become a MappedTrackInfo, which
 * selectRendererTracks receives with the raw support arrays; its configs and selections come back
 * wrapped with the same info. MappedTrackInfo answers support queries by masking the stored
 * values: the low three bits give format support, and the bits worth 8 and 16 give adaptive
 * support.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;

public abstract class MappedTrackSelector extends BaseTrackSelector {

    /**
     * Holds, for each renderer, its track type, its mixed-type adaptation value, its assigned
     * groups and a [renderer][group][track] array of raw support values, plus the groups no
     * renderer took. The constructor stores each array as passed.
     */
    public static final class MappedTrackInfo {
        /**
         * Levels returned by getRendererSupportLevel and getTypeSupportLevel. 0 means a renderer
         * has no groups, or no renderer has the type. 1 means its best track's format bits are
         * neither 3 nor 4, 2 means 3, and 3 is returned as soon as any track has 4.
         */
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS = 2;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;
        private final int rendererCount;
        /**
         * Always equal to rendererCount, exposed as a public field.
         */
        @Deprecated
        public final int deprecatedRendererCount;
        private final int[] rendererTypes;
        private final int[] rendererMixedMimeTypeSupport;
        /**
         * Raw supportsFormat values, unmasked, so each entry carries both format bits and adaptive
         * bits.
         */
        private final int[][][] trackSupport;
        private final TrackGroupArray[] trackGroups;
        private final TrackGroupArray unassociatedTrackGroups;

        /**
         * rendererCount comes from rendererTypes.length, and the other per-renderer arrays are
         * indexed by the same renderer index.
         */
        public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] trackGroups, int[] mixedMimeTypeSupport, int[][][] trackSupport, TrackGroupArray unassociatedTrackGroups) {
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
            this.trackSupport = trackSupport;
            this.rendererMixedMimeTypeSupport = mixedMimeTypeSupport;
            this.unassociatedTrackGroups = unassociatedTrackGroups;
            this.rendererCount = rendererTypes.length;
            this.deprecatedRendererCount = this.rendererCount;
        }

        /**
         * Collects the indices of the tracks in the group whose format bits are 4, or also 3 when
         * allowExceedsCapabilities is set, then rates only those tracks. For format bits [4, 3, 1]
         * it passes [0] without the flag and [0, 1] with it. If no track qualifies, an empty array
         * is passed and the result is 16.
         */
        public int getAdaptiveSupportLevel(int rendererIndex, int groupIndex, boolean allowExceedsCapabilities) {
            int trackCount = this.trackGroups[rendererIndex].get(groupIndex).length;
            int[] adaptiveSupport = new int[trackCount];
            int supportedTrackCount = 0;
            int i = 0;
            while (i < trackCount) {
                int trackSupportLevel = getTrackFormatSupport(rendererIndex, groupIndex, i);
                if (trackSupportLevel == 4 || (allowExceedsCapabilities && trackSupportLevel == 3)) {
                    // The filled prefix grows by one for each qualifying track, and Arrays.copyOf
                    // below cuts the array to that prefix.
                    int supportedTrackCount2 = supportedTrackCount + 1;
                    adaptiveSupport[supportedTrackCount] = i;
                    supportedTrackCount = supportedTrackCount2;
                }
                i++;
            }
            return getAdaptiveSupportLevelForTracks(rendererIndex, groupIndex, Arrays.copyOf(adaptiveSupport, supportedTrackCount));
        }

        /**
         * Starts at 16, the highest value the mask of 24 can give, and lowers it to each listed
         * track's adaptive bits, so an empty list leaves 16. For example, stored values 20 and 12
         * mask to 16 and 8, so the result is 8.
         */
        public int getAdaptiveSupportLevelForTracks(int rendererIndex, int groupIndex, int[] tracks) {
            int handledTrackCount = 0;
            int adaptiveSupport = 16;
            String firstSampleMimeType = null;
            boolean mimeTypesMatch = false;
            int length = tracks.length;
            int i = 0;
            while (i < length) {
                int trackIndex = tracks[i];
                String sampleMimeType = this.trackGroups[rendererIndex].get(groupIndex).getFormat(trackIndex).i;
                int handledTrackCount2 = handledTrackCount + 1;
                // The first track's value becomes the reference, and each later one is compared
                // with it through areEqual. mimeTypesMatch turns true once any later value
                // differs, and it stays true.
                if (handledTrackCount == 0) {
                    firstSampleMimeType = sampleMimeType;
                } else {
                    mimeTypesMatch |= !CameraMotionSink.areEqual(firstSampleMimeType, sampleMimeType);
                }
                handledTrackCount = handledTrackCount2;
                // Only the adaptive support bits of the format support count here
                adaptiveSupport = Math.min(adaptiveSupport, this.trackSupport[rendererIndex][groupIndex][trackIndex] & 24);
                i++;
            }
            // When the listed tracks differ, the result is also capped by the renderer's
            // mixed-type adaptation value.
            if (mimeTypesMatch) {
                adaptiveSupport = Math.min(adaptiveSupport, this.rendererMixedMimeTypeSupport[rendererIndex]);
            }
            return adaptiveSupport;
        }

        public int getRendererCount() {
            return this.rendererCount;
        }

        /**
         * Walks every track of every group held by the renderer; the inner index runs over tracks
         * within one group. For example, format bits [1, 3] give 2, and any track with 4 returns 3
         * at once.
         */
        public int getRendererSupportLevel(int rendererIndex) {
            int bestRendererSupport = 0;
            for (int[] rendererTrackSupport : this.trackSupport[rendererIndex]) {
                for (int trackGroupIndex = 0; trackGroupIndex < rendererTrackSupport.length; trackGroupIndex++) {
                    int trackSupportLevel;
                    switch (rendererTrackSupport[trackGroupIndex] & 7) {
                        case 3:
                            trackSupportLevel = 2;
                            break;
                        case 4:
                            return 3;
                        default:
                            trackSupportLevel = 1;
                            break;
                    }
                    bestRendererSupport = Math.max(bestRendererSupport, trackSupportLevel);
                }
            }
            return bestRendererSupport;
        }

        public int getRendererType(int rendererIndex) {
            return this.rendererTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return this.trackGroups[rendererIndex];
        }

        /**
         * The format support level used throughout this class is the low three bits of the stored
         * value.
         */
        public int getTrackFormatSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return this.trackSupport[rendererIndex][groupIndex][trackIndex] & 7;
        }

        @Deprecated
        public int getFormatSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return getTrackFormatSupport(rendererIndex, groupIndex, trackIndex);
        }

        /**
         * Best getRendererSupportLevel over all renderers of that type, or 0 when no renderer has
         * it.
         */
        public int getTypeSupportLevel(int rendererType) {
            int bestRendererSupport = 0;
            for (int i = 0; i < this.rendererCount; i++) {
                if (this.rendererTypes[i] == rendererType) {
                    bestRendererSupport = Math.max(bestRendererSupport, getRendererSupportLevel(i));
                }
            }
            return bestRendererSupport;
        }

        @Deprecated
        public int getTypeSupport(int rendererType) {
            return getTypeSupportLevel(rendererType);
        }

        public TrackGroupArray getUnassociatedTrackGroups() {
            return this.unassociatedTrackGroups;
        }

        @Deprecated
        public TrackGroupArray getUnmappedTrackGroups() {
            return getUnassociatedTrackGroups();
        }
    }

    /**
     * Returns the first renderer that reaches the highest low-bit support for any format in the
     * group, and returns at once on 4. The search starts at the extra slot index, so a group that
     * every renderer rates 0 lands there. Only a strictly higher level moves the choice, so ties
     * stay with the earlier renderer: with levels 3 and 3 renderer 0 wins, and with 3 and 4
     * renderer 1 does.
     */
    private static int getBestRendererIndex(RendererSupport[] resultElapsedRealtime, TrackGroup trackGroup) throws ExoPlaybackException {
        int bestRendererIndex = resultElapsedRealtime.length;
        int bestRendererSupportLevel = 0;
        for (int rendererIndex = 0; rendererIndex < resultElapsedRealtime.length; rendererIndex++) {
            RendererSupport renderer = resultElapsedRealtime[rendererIndex];
            for (int i = 0; i < trackGroup.length; i++) {
                int rendererSupport = renderer.supportsFormat(trackGroup.getFormat(i)) & 7;
                if (rendererSupport > bestRendererSupportLevel) {
                    if (rendererSupport == 4) {
                        return rendererIndex;
                    }
                    bestRendererIndex = rendererIndex;
                    bestRendererSupportLevel = rendererSupport;
                }
            }
        }
        return bestRendererIndex;
    }

    /**
     * Keeps the full supportsFormat value for each track, so the adaptive bits stay available to
     * MappedTrackInfo.
     */
    private static int[] getSupportedFormats(RendererSupport renderer, TrackGroup trackGroup) throws ExoPlaybackException {
        int[] trackSupport = new int[trackGroup.length];
        for (int i = 0; i < trackGroup.length; i++) {
            trackSupport[i] = renderer.supportsFormat(trackGroup.getFormat(i));
        }
        return trackSupport;
    }

    /**
     * Each entry is the renderer's supportsMixedMimeTypeAdaptation value, which selectTracks
     * passes on as that renderer's mixed-type support.
     */
    private static int[] getRendererTypes(RendererSupport[] renderers) throws ExoPlaybackException {
        int[] rendererTypes = new int[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            rendererTypes[i] = renderers[i].supportsMixedMimeTypeAdaptation();
        }
        return rendererTypes;
    }
    /**
     * Null until setInfo is called; selectTracks builds a new info but does not store it in this
     * field.
     */
    @Nullable
    private MappedTrackInfo mappedTrackInfo;
    @Override
    public final void setInfo(Object info) {
        this.mappedTrackInfo = (MappedTrackInfo) info;
    }

    @Nullable
    public final MappedTrackInfo getMappedTrackInfo() {
        return this.mappedTrackInfo;
    }

    @Override
    public final TrackSelectionResult selectTracks(RendererSupport[] renderers, TrackGroupArray trackGroups) throws ExoPlaybackException {
        int i;
        // One slot more than there are renderers, because the last index collects groups that no
        // renderer supports.
        int rendererCount = renderers.length + 1;
        int[] rendererTrackCounts = new int[rendererCount];
        TrackGroup[][] rendererTrackGroupsArray = new TrackGroup[rendererCount][];
        int[][][] rendererFormatSupportsArray = new int[rendererCount][][];
        // Each slot is sized for every group, since all groups may go to the same renderer.
        for (i = 0; i < rendererCount; i++) {
            rendererTrackGroupsArray[i] = new TrackGroup[trackGroups.length];
            rendererFormatSupportsArray[i] = new int[trackGroups.length][];
        }
        int[] mixedMimeTypeAdaptationSupports = getRendererTypes(renderers);
        for (i = 0; i < trackGroups.length; i++) {
            int[] rendererFormatSupport;
            TrackGroup trackGroup = trackGroups.get(i);
            int rendererIndex = getBestRendererIndex(renderers, trackGroup);
            // Groups in the extra slot get an all-zero support array, because there is no renderer
            // to ask.
            if (rendererIndex == renderers.length) {
                rendererFormatSupport = new int[trackGroup.length];
            } else {
                rendererFormatSupport = getSupportedFormats(renderers[rendererIndex], trackGroup);
            }
            // The slot's count is both its next free position and, after the loop, the number of
            // groups it holds.
            int rendererTrackGroupCount = rendererTrackCounts[rendererIndex];
            rendererTrackGroupsArray[rendererIndex][rendererTrackGroupCount] = trackGroup;
            rendererFormatSupportsArray[rendererIndex][rendererTrackGroupCount] = rendererFormatSupport;
            rendererTrackCounts[rendererIndex] = rendererTrackCounts[rendererIndex] + 1;
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[renderers.length];
        int[] rendererTrackTypes = new int[renderers.length];
        // Only the real renderers get a TrackGroupArray and a track type; each slot goes to
        // nullSafeArrayCopy with its filled count.
        for (i = 0; i < renderers.length; i++) {
            rendererTrackGroups[i] = new TrackGroupArray(CameraMotionSink.nullSafeArrayCopy(rendererTrackGroupsArray[i], rendererTrackCounts[i]));
            rendererFormatSupportsArray[i] = CameraMotionSink.nullSafeArrayCopy(rendererFormatSupportsArray[i], rendererTrackCounts[i]);
            rendererTrackTypes[i] = renderers[i].getTrackType();
        }
        // The extra slot becomes the unassociated groups. The same support array, including its
        // extra slot, goes both into the info and to selectRendererTracks.
        MappedTrackInfo mappedTrackInfo = new MappedTrackInfo(rendererTrackTypes, rendererTrackGroups, mixedMimeTypeAdaptationSupports, rendererFormatSupportsArray, new TrackGroupArray(CameraMotionSink.nullSafeArrayCopy(rendererTrackGroupsArray[renderers.length], rendererTrackCounts[renderers.length])));
        Pair<RendererConfig[], TrackSelectionApi[]> result = selectRendererTracks(mappedTrackInfo, rendererFormatSupportsArray, mixedMimeTypeAdaptationSupports);

        return new TrackSelectionResult(result.first, result.second, mappedTrackInfo);
    }

    /**
     * Subclasses choose per-renderer configs and selections from the mapping, and selectTracks
     * returns both arrays of the pair as they come.
     */
    public abstract Pair<RendererConfig[], TrackSelectionApi[]> selectRendererTracks(MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] mixedMimeTypeAdaptationSupports) throws ExoPlaybackException;
}
