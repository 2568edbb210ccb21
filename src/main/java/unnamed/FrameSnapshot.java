/*
 * A mutable record of one statistics period's frame, draw, CPU, battery and lag figures; its
 * producer fills it and readers read it field by field.
 */
package unnamed;

import com.draletro.core.datacenter.entity.LaggedDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个统计周期的帧数据快照
 */
public class FrameSnapshot {
    public float startupRate;
    public float gcRate;
    public float frameTimeAverage;
    public float frameTimePeak;
    public float jankRate;
    public float drawTimeAverage;
    public float drawTimePeak;
    public float scrollFps;
    public float markRate;
    public float batteryRate;
    public float batteryRateSnapshot;
    public int droppedFrames;
    public int lastFrameCount;
    public int cpuUsage;
    /** 本周期卡顿的帧数 */
    public int summaryValue;
    public long elapsed;
    public int lapCount;
    public long decodeLatency;
    public long laggedFrames;
    /**
     * Starts as an empty list, so a fresh snapshot can be iterated without a null check.
     */
    public List<LaggedDetail> laggedDetails = new ArrayList<>();
}
