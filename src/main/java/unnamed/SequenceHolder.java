/*
 * Holds one volatile long sequence value, so its writes are visible across threads.
 */
package unnamed;

public class SequenceHolder {

	public volatile long sequenceNumber;
	
	public SequenceHolder(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
}
