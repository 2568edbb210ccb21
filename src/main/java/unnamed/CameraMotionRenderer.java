/*
 * Renderer that reads camera-motion samples from its stream, turns each 16-byte sample into three
 * orientation floats, and hands them, with a stream-relative timestamp, to a ChunkListener set
 * through handleMessage. render reads a fixed window ahead of the playback position. resetState
 * runs on disable and on position reset; it rewinds that window and calls the listener's onEnd.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;

import java.nio.ByteBuffer;

public class CameraMotionRenderer extends BaseRenderer {

  /**
   * Read-ahead window: with positionUs at 2,000,000, render keeps reading until a sample timestamp
   * reaches 2,100,000.
   */
  private static final int MAX_READ_AHEAD_US = 100000;

  private final FormatHolder formatHolder;
  private final DecoderInputBuffer inputBuffer;
  private final ByteReader scratchArray;

  public CameraMotionRenderer() {
    super(5);
    formatHolder = new FormatHolder();
    inputBuffer = new DecoderInputBuffer(1);
    scratchArray = new ByteReader();
  }

  @Override
  public int supportsFormat(Format format) {
    // Only formats whose i field equals the camera-motion MIME string get 4; all others get 0.
    return "application/x-camera-motion".equals(format.i)
        ? 4
        : 0;
  }

  @Override
  public boolean isEnded() {
    return hasReadStreamToEnd();
  }

  @Override
  public boolean isReady() {
    return true;
  }

  /**
   * Time of the last sample read. It bounds the read-ahead loop in render.
   */
  private long lastTimestampUs;
  @Nullable private ChunkListener motionListener;

  private long streamOffsetUs;

  @Override
  public void handleMessage(int messageType, @Nullable Object message) throws ExoPlaybackException {
    if (messageType == 7) {
      // A null message clears the listener; a message of any other type fails the cast.
      motionListener = (ChunkListener) message;
    } else {
      super.handleMessage(messageType, message);
    }
  }

  @Override
  public void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
    streamOffsetUs = offsetUs;
  }

  /**
   * 从输入缓冲区解析相机运动轨迹样本的方向数组。
   *
   * @param buffer 包含相机运动样本的输入缓冲区。
   * @return 相机运动轨迹样本的方向。如果输入缓冲区包含无效数据，则返回null。
   */
  @Nullable
  private float[] parseMotionSample(ByteBuffer buffer) {
    // 如果输入缓冲区剩余字节数不是16，说明数据不符合要求，直接返回null。
    if (buffer.remaining() != 4 * 4) {
      return null;
    }

    // 将输入缓冲区的数据复制到scratchArray中，以便后续处理。
    scratchArray.reset(buffer.array(), buffer.limit());
    // 跳过前4个字节。
    scratchArray.setPosition(buffer.arrayOffset() + 4);

    // 解析出三个方向数值，并存储在方向数组中。
    float[] orientation = new float[3];
    for (int i = 0; i < 3; i++) {
      orientation[i] = Float.intBitsToFloat(scratchArray.readInt());
    }

    // 返回解析得到的方向数组。
    return orientation;
  }

  private void resetState() {
    // Zeroing the timestamp lets render read again after a seek, because the loop compares it
    // against positionUs plus the window.
    lastTimestampUs = 0;
    if (motionListener != null) {
      motionListener.onEnd();
    }
  }

  @Override
  public void onDisabled() {
    resetState();
  }

  @Override
  public void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    resetState();
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    while (!hasReadStreamToEnd()
        && lastTimestampUs < positionUs + MAX_READ_AHEAD_US) {
      inputBuffer.clear();
      // Any result other than -4, or an end-of-stream buffer, stops reading for this call.
      if (readSource(formatHolder, inputBuffer, false) != -4
          || inputBuffer.isEndOfStream()) {
        return;
      }
      inputBuffer.flip();

      // Updated even without a listener, so samples are still consumed and the read-ahead bound
      // advances.
      lastTimestampUs = inputBuffer.timeUs;
      if (motionListener != null) {
        // 将解析出的方向数组传递给运动监听器，并将时间戳减去流偏移量后作为参数传递。
        float[] orientation = parseMotionSample(inputBuffer.data);
        if (orientation != null) {
          ChunkListener motionListener = Checks.checkNotNull(this.motionListener);
          // Example: a sample at 1,500,000 with a stream offset of 1,000,000 is reported at
          // 500,000.
          motionListener.onData(lastTimestampUs - streamOffsetUs, orientation);
        }
      }
    }
  }
}
