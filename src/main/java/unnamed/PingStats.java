/*
 * Holds an immutable summary of a ping run to one address: ping and lost-packet counts plus
 * minimum, maximum, average and standard-deviation times. The constructor receives a total time
 * and stores the average by dividing it by the ping count.
 */
package unnamed;

import java.net.InetAddress;

public class PingStats {
    public final InetAddress address;
    public final float averageTimeTaken;
    public final float maxTimeTaken;
    public final float minTimeTaken;
    public final long noPings;
    public final long packetsLost;
    public final float stdDevTimeTaken;

    public PingStats(InetAddress ia, long noPings2, long packetsLost2, float totalTimeTaken, float minTimeTaken2, float maxTimeTaken2, float stdDevTimeTaken2) {
        this.address = ia;
        this.noPings = noPings2;
        this.packetsLost = packetsLost2;
        // Float division: total 120 over 4 pings averages 30, while a zero ping count gives NaN or
        // Infinity instead of an exception.
        this.averageTimeTaken = totalTimeTaken / ((float) noPings2);
        this.minTimeTaken = minTimeTaken2;
        this.maxTimeTaken = maxTimeTaken2;
        this.stdDevTimeTaken = stdDevTimeTaken2;
    }

    public float getAverageTimeTaken() {
        return this.averageTimeTaken;
    }

    public float getStdDevTimeTaken() {
        return this.stdDevTimeTaken;
    }

    public float getMaxTimeTaken() {
        return this.maxTimeTaken;
    }

    public float getMinTimeTaken() {
        return this.minTimeTaken;
    }

    public long getNoPings() {
        return this.noPings;
    }

    public long getPacketsLost() {
        return this.packetsLost;
    }

    public String toString() {
        // The standard deviation is not part of this text.
        return "PingStats{ia=" + this.address + ", noPings=" + this.noPings + ", packetsLost=" + this.packetsLost + ", averageTimeTaken=" + this.averageTimeTaken + ", minTimeTaken=" + this.minTimeTaken + ", maxTimeTaken=" + this.maxTimeTaken + '}';
    }
}
