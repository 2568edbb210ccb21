/*
 * Holds one stall record: when it happened, its level, its duration in ms and its frame count.
 */
package com.draletro.core.datacenter.entity;

import androidx.annotation.NonNull;

/*卡顿详情*/
public class LaggedDetail {
    public long mTimeStamp; /*发生卡顿的时间戳*/
    public int mLevel; /*卡顿等级*/
    public int mDurationMs; /*卡顿时间 ms*/
    public int mLaggedFrame; /*在mDurationMs内，预计卡住的帧数*/

    public LaggedDetail(long time, int level, int duration, int frames) {
        mTimeStamp = time;
        mLevel = level;
        mDurationMs = duration;
        mLaggedFrame = frames;
    }

    @NonNull
    @Override
    public String toString() {
       // Prints only timestamp and level; duration and frame count stay out of the text.
       return "<TS=" + mTimeStamp + ", Level=" + mLevel + ">";
    }
}
