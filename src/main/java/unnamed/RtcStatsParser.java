/*
 * Turns successive WebRTC stats reports, given as JSON arrays, into PlaybackInfo by diffing each
 * new snapshot against the one kept from the previous parse call. The first call after
 * construction or reset only records a snapshot, so the rate, loss and stall fields are not set.
 * Later calls compute bitrates, packet loss, frame rates and decode time from the differences.
 * They also push per-interval received and decoded frame counts into ring buffers of 5 and 10
 * entries, which drive stall detection.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcStatsParser {

	/**
	 * Null before the first parse and after reset, which makes the next parse skip every delta
	 * calculation.
	 */
	private StatsSnapshot lastSnapshot;
	private RingBuffer<Integer> receiveWindow = new RingBuffer<>(5);
	private RingBuffer<Integer> decodeWindow = new RingBuffer<>(10);

	// True when the window is full and holds no positive value.
	private static boolean isWindowEmpty(RingBuffer<Integer> window) {
		boolean empty = true;
		boolean allZero = true;
		int expected = window.capacity();
		int count = 0;

		for (Integer val : window) {
			// Only a value above 0 clears allZero, so negative deltas count the same as zero.
			if (val > 0) {
				allZero = false;
			}
			count++;
		}

		// A window that is not yet full counts as non-empty. A stall can therefore only be
		// reported once the decode window holds 10 deltas.
		if (!allZero || expected != count) {
			empty = false;
		}

		return empty;
	}

	private static int calcVideoBitrate(StatsSnapshot a, StatsSnapshot b) {
		long bytesPerMs = (a.videoBytes - b.videoBytes) * 1000L * 1000L / 1024L;
		double periodMs = (a.timestamp - b.timestamp);

		// Example: 128000 bytes over a timestamp difference of 1000000 gives 128000*1000000/1024 =
		// 125000000. Divided by 1000000 that is 125, and times 8 it is 1000. Equal timestamps make
		// the double division give infinity or NaN, which the int cast turns into
		// Integer.MAX_VALUE or 0.
		return (int) (bytesPerMs / periodMs * 8);
	}

	private static int calcAudioBitrate(StatsSnapshot curr, StatsSnapshot prev) {
		long bytesPerMs = (curr.audioBytes - prev.audioBytes) * 1000L * 1000L / 1024L;
		double periodMs = (curr.timestamp - prev.timestamp);

		return (int) (bytesPerMs / periodMs * 8);
	}

	public static int calcVideoPacketLoss(StatsSnapshot a, StatsSnapshot b) {

		// Result is in hundredths of a percent: 5 lost out of 100 total gives 5*10000/100 = 500.
		// An interval with no packets reports 10000.
		int loss = 10000;
		int available = (a.videoPacketsReceived - b.videoPacketsReceived) + (a.videoPacketsLost - b.videoPacketsLost);

		if (available > 0) {
			loss = ((a.videoPacketsLost - b.videoPacketsLost) * 10000) / available;
		}

		return Math.abs(loss);
	}

	private static String formatWindow(RingBuffer<Integer> window) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		Iterator<Integer> iterator = window.iterator();
		while (iterator.hasNext()) {
			if (sb.length() != 1) {
				sb.append(",");
			}

			sb.append(iterator.next());
		}

		sb.append("}");
		return sb.toString();
	}

	public static int calcAudioPacketLoss(StatsSnapshot curr, StatsSnapshot prev) {

		// Same as the video version but without Math.abs, so a lost counter that shrinks between
		// reports yields a negative value.
		int loss = 10000;
		int available = (curr.audioPacketsReceived - prev.audioPacketsReceived) + (curr.audioPacketsLost - prev.audioPacketsLost);

		if (available > 0) {
			loss = ((curr.audioPacketsLost - prev.audioPacketsLost) * 10000) / available;
		}

		return loss;
	}

	public static int calcDecodeTime(StatsSnapshot curr, StatsSnapshot prev) {
		int frame = (curr.framesDecoded - prev.framesDecoded);

		// The float difference in totalDecodeTime, times 1000, divided by the frames decoded; 0.5
		// over 25 frames gives 20. With no new frames the float division gives infinity or NaN.
		return (int) ((curr.totalDecodeTime - prev.totalDecodeTime) * 1000f / frame);
	}

	private boolean isStalled() {
		boolean stalled;
		boolean receiveEmpty = isWindowEmpty(receiveWindow);
		boolean decodeEmpty = isWindowEmpty(decodeWindow);

		// Stalled when the decode window is full of non-positive deltas while the receive window
		// is not, meaning it is still filling or saw frames.
		stalled = (!receiveEmpty && decodeEmpty);

		return stalled;
	}

	public static int calcFrameRate(StatsSnapshot curr, StatsSnapshot prev) {
		// Example: 30 new frames over a timestamp difference of 1000000 gives 30*1000*1000/1000000
		// = 30.
		return (int)
				((curr.framesDecoded - prev.framesDecoded) * 1000 * 1000 / (curr.timestamp - prev.timestamp));
	}

	public static int calcFrameReceiveRate(StatsSnapshot curr, StatsSnapshot prev) {
		return (int) ((curr.framesReceived - prev.framesReceived) * 1000 * 1000 / (curr.timestamp - prev.timestamp));
	}

	private void updateWindows(StatsSnapshot curr, StatsSnapshot prev) {
		// The current deltas are added before isStalled reads the windows, so this interval is
		// part of the decision.
		receiveWindow.add((curr.framesReceived - prev.framesReceived));
		decodeWindow.add((curr.framesDecoded - prev.framesDecoded));
	}

	public PlaybackInfo parse(String stats) throws JSONException {
		PlaybackInfo info = new PlaybackInfo();
		StatsSnapshot snapshot = new StatsSnapshot();
		JSONArray items = new JSONArray(stats);

		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			// Missing type, mediaType or kind default to empty strings, so unrecognized entries
			// are skipped. Absent numeric fields read as 0.
			String type = item.optString("type", "");

			if (type.equals("inbound-rtp")) {
				String mediaType = item.optString("mediaType", "");
				if (mediaType.equals("video")) {
					snapshot.videoBytes = NumberParser.toLong(item.optLong("bytesReceived"));
					snapshot.videoPacketsLost = NumberParser.toInt(item.optInt("packetsLost"));
					snapshot.videoPacketsReceived = NumberParser.toInt(item.optInt("packetsReceived"));
					snapshot.framesDecoded = NumberParser.toInt(item.optInt("framesDecoded"));
					snapshot.totalDecodeTime = NumberParser.toFloat(item.optDouble("totalDecodeTime"));
					snapshot.timestamp = NumberParser.toLong(item.optLong("timestamp"));
				}
				else if (mediaType.equals("audio")) {
					snapshot.audioBytes = NumberParser.toLong(item.optLong("bytesReceived"));
					snapshot.audioPacketsLost = NumberParser.toInt(item.optInt("packetsLost"));
					snapshot.audioPacketsReceived = NumberParser.toInt(item.optInt("packetsReceived"));
				}
			}
			else if (type.equals("track")) {
				String kind = item.optString("kind", "");

				if (kind.equals("video")) {
					// The received frame count and frame size come from the video track entry,
					// while the decoded count comes from inbound-rtp; both fill the same snapshot.
					snapshot.framesReceived = NumberParser.toInt(item.optInt("framesReceived"));
					info.frameWidth = NumberParser.toInt(item.optInt("frameWidth"));
					info.frameHeight = NumberParser.toInt(item.optInt("frameHeight"));
				}
			}
		}

		if (lastSnapshot != null) {
			info.videoBitrate = calcVideoBitrate(snapshot, lastSnapshot);
			info.videoPacketLoss = calcVideoPacketLoss(snapshot, lastSnapshot);
			info.decodeFrameRate = calcFrameRate(snapshot, lastSnapshot);
			info.receiveFrameRate = calcFrameReceiveRate(snapshot, lastSnapshot);
			info.decodeTime = calcDecodeTime(snapshot, lastSnapshot);

			updateWindows(snapshot, lastSnapshot);
			info.stalled = isStalled();
			info.audioBitrate = calcAudioBitrate(snapshot, lastSnapshot);
			info.audioPacketLoss = calcAudioPacketLoss(snapshot, lastSnapshot);
		}

		// The new snapshot becomes the baseline for the next call, including on the first call.
		lastSnapshot = snapshot;
		return info;
	}

	public String describe() {
		return "CodecBlock" +
				" receiveWnd=" + formatWindow(receiveWindow) +
				", decodeWnd=" + formatWindow(decodeWindow);
	}

	/**
	 * Fresh windows drop all recorded deltas, so stall detection starts over from empty windows.
	 */
	public void reset() {
		lastSnapshot = null;
		receiveWindow = new RingBuffer<>(5);
		decodeWindow = new RingBuffer<>(10);
	}

	public static class StatsSnapshot {
		public long videoBytes;
		public int videoPacketsLost;
		public int videoPacketsReceived;
		public long audioBytes;
		public int audioPacketsLost;
		public int audioPacketsReceived;
		public int framesReceived;
		public int framesDecoded;
		public float totalDecodeTime;
		public double timestamp;

		private StatsSnapshot() {
		}
	}
}
