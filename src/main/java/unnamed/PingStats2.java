/*
 * Immutable summary of a ping run against one address. It holds the ping count, lost packets and
 * the minimum and maximum times as given. The average is the only value derived, computed once at
 * construction from the total time passed in.
 */
package unnamed;

import java.net.InetAddress;

public class PingStats2 {
	
	private final long noPings;
	private final long packetsLost;
	private final float averageTimeTaken;
	private final float maxTimeTaken;
	private final float minTimeTaken;
	private final InetAddress address;

	public PingStats2(InetAddress address,  long noPings, long packetsLost, float totalTimeTaken, float minTimeTaken, float maxTimeTaken) {
		this.address = address;
		this.noPings = noPings;
		this.packetsLost = packetsLost;
		// The average is the total divided by the count: 250 over 5 pings gives 50. A count of
		// zero yields infinity, or NaN when the total is also zero, because float division does
		// not throw.
		this.averageTimeTaken = totalTimeTaken / (float) noPings;
		this.minTimeTaken = minTimeTaken;
		this.maxTimeTaken = maxTimeTaken;
	}
	

	public float getAverageTimeTaken() {
		return averageTimeTaken;
	}
	
	public float getMaxTimeTaken() {
		return maxTimeTaken;
	}


	public float getMinTimeTaken() {
		return minTimeTaken;
	}
	
	public long getNoPings() {
		return noPings;
	}


	public long getPacketsLost() {
		return packetsLost;
	}

	@Override
	public String toString() {
		// Prints the address under the label ia, and prints the stored average rather than the
		// original total.
		return "PingStats{" +
				"ia=" + address +
				", noPings=" + noPings +
				", packetsLost=" + packetsLost +
				", averageTimeTaken=" + averageTimeTaken +
				", minTimeTaken=" + minTimeTaken +
				", maxTimeTaken=" + maxTimeTaken +
				'}';
	}
}
