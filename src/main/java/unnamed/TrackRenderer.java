/*
 * A Renderer2 that can be attached to an OutputSink. Its nested Factory builds one from a stream
 * format, sink, id, track selection, tracks and an optional listener.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface TrackRenderer extends Renderer2 {
   void attachSink(OutputSink sink);

   public interface Factory {
      TrackRenderer create(StreamFormat streamFormat, OutputSink outputSink, int id, TrackSelectionApi trackSelectionApi, Track[] tracks, @Nullable DownloadListener2 listener);
   }
}
