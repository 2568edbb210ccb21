/*
 * An abstract selection of formats from one TrackGroup. The constructor looks up each given index,
 * sorts the formats by their e value from largest to smallest, and stores each sorted format's
 * group index in rank. Positions in formats, rank and blacklistUntil line up. Blacklisting sets
 * per-position expiry times compared against SystemClock.elapsedRealtime. equals and hashCode
 * depend only on the group's identity and the rank array. The selected position comes from
 * getSelectedIndex, which this class does not define.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public abstract class TrackSelection implements TrackSelectionApi {
   public final TrackGroup trackGroup;
   public final int length;
   /**
    * rank[i] is the group index of formats[i] after sorting.
    */
   public final int[] rank;
   private final Format[] formats;
   /**
    * The elapsedRealtime millisecond at which each position stops being excluded. Zero means it
    * was never blacklisted.
    */
   private final long[] blacklistUntil;
   /**
    * Zero means the hash has not been computed yet, so a real hash of 0 is recomputed on each
    * call.
    */
   private int cachedHash;

   public TrackSelection(TrackGroup group, int... indexes) {
      // At least one index is required, and the group must not be null.
      Assertions.checkArgument(indexes.length > 0);
      this.trackGroup = Assertions.checkNotNull(group);
      this.length = indexes.length;
      this.formats = new Format[this.length];

      for(int i = 0; i < indexes.length; ++i) {
         this.formats[i] = group.getFormat(indexes[i]);
      }

      // For example, indexes {0, 2} where the format at 0 has e = 100 and the one at 2 has e = 300
      // give formats [f2, f0] and rank [2, 0].
      Arrays.sort(this.formats, new FormatComparator());
      this.rank = new int[this.length];

      for(int i = 0; i < this.length; ++i) {
         this.rank[i] = group.indexOf(this.formats[i]);
      }

      this.blacklistUntil = new long[this.length];
   }

   @Override
   public final TrackGroup getTrackGroup() {
      return this.trackGroup;
   }

   @Override
   public final boolean blacklist(int variabilityGroupIndex, long blacklistDurationMs) {
      long now = SystemClock.elapsedRealtime();
      // Starts as true when the target is already blacklisted, which skips the loop and lets its
      // expiry be extended. Otherwise the loop looks for another position that is still
      // selectable.
      boolean canSelect = this.isBlacklisted(variabilityGroupIndex, now);

      // Blacklisting is only allowed while at least one other track stays selectable.
      for(int i = 0; i < this.length && !canSelect; ++i) {
         // Example: with length 2, blacklisting index 0 while index 1 is still blacklisted leaves
         // canSelect false, so the call returns false and changes nothing.
         canSelect = i != variabilityGroupIndex && !this.isBlacklisted(i, now);
      }

      if (!canSelect) {
         return false;
      } else {
         // Math.max keeps an existing later expiry from being shortened by a shorter duration. The
         // new expiry is now plus the duration, worked out through saturatedAdd.
         this.blacklistUntil[variabilityGroupIndex] = Math.max(this.blacklistUntil[variabilityGroupIndex], CameraMotionSink.saturatedAdd(now, blacklistDurationMs, Long.MAX_VALUE));
         return true;
      }
   }

   @Override
   public final Format getFormat(int index) {
      return this.formats[index];
   }

   @Override
   public boolean equals(@Nullable Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && this.getClass() == obj.getClass()) {
         TrackSelection other = (TrackSelection)obj;
         // Groups are compared by reference, and the runtime class must match exactly, so two
         // different subclasses are never equal.
         return this.trackGroup != other.trackGroup ? false : Arrays.equals(this.rank, other.rank);
      } else {
         return false;
      }
   }

   @Override
   public final int getRank(int index) {
      return this.rank[index];
   }

   @Override
   public int getEvaluationQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
      // By default every chunk in the queue is kept for evaluation.
      return queue.size();
   }

   @Override
   public final int indexOfFormat(Format format) {
      for(int i = 0; i < this.length; ++i) {
         // Matches by reference, not equals. Returns -1 when the format is not part of this
         // selection.
         if (this.formats[i] == format) {
            return i;
         }
      }

      return -1;
   }

   @Override
   public int hashCode() {
      if (this.cachedHash == 0) {
         // Uses identityHashCode to match equals, which compares trackGroup by reference.
         this.cachedHash = 31 * System.identityHashCode(this.trackGroup) + Arrays.hashCode(this.rank);
      }

      return this.cachedHash;
   }

   @Override
   public final int getSelectedRank() {
      // Turns the selected position into its index within the track group.
      return this.rank[this.getSelectedIndex()];
   }

   @Override
   public final Format getSelectedFormat() {
      return this.formats[this.getSelectedIndex()];
   }

   @Override
   public final int length() {
      // rank always has the same number of elements as the length field.
      return this.rank.length;
   }

   @Override
   public final int indexOfRank(int rank) {
      for(int i = 0; i < this.length; ++i) {
         if (this.rank[i] == rank) {
            return i;
         }
      }

      return -1;
   }

   public final boolean isBlacklisted(int index, long nowMs) {
      // The comparison is strict, so a position whose expiry equals nowMs is already selectable
      // again.
      return this.blacklistUntil[index] > nowMs;
   }

   @Override
   public void enable() {
   }

   @Override
   public void disable() {
   }

   @Override
   public void updateSelection(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, ChunkIterator[] chunkIterators) {
      // Both update methods pass this selection to TrackSelectionHelper, and the actual selection
      // logic runs there.
      TrackSelectionHelper.updateSelection(this, playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, chunkIterators);
   }

   @Override
   public void setSpeed(float speed) {
   }

   @Override
   public void updateQuality(long playbackPositionUs, long bufferedDurationUs, long durationUs) {
      TrackSelectionHelper.updateQuality(this, playbackPositionUs, bufferedDurationUs, durationUs);
   }

   // Orders formats by their e value, largest first.
   private static final class FormatComparator implements Comparator<Format> {
      private FormatComparator() {
      }

      @Override
      public int compare(Format format1, Format format2) {
         // Subtracting format1 from format2 puts larger e values first.
         return format2.e - format1.e;
      }
   }
}
