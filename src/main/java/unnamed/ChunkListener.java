/*
 * Receives timestamped arrays of float points, plus an end signal through onEnd.
 */
package unnamed;

public interface ChunkListener {
	
	 void onData(long timestamp, float [] points);
	 
	 void onEnd();

}
