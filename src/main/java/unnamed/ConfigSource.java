package unnamed;

import java.util.Iterator;

/**
 * Offers string lookup by key and the raw bytes of the whole source.
 */
public interface ConfigSource {
	/**
	 * @return  The names of keys stored in this configuration source.
	 */
	public Iterator<String> keys();
	
	/**
	 * @return  {@code true} if the key is defined, {@code false} otherwise.
	 */
	public boolean containsKey(String key);
	
    /**
     * Gets the string value from this configuration source.
     * 
     * @param key  The key to look up.
     * @return The value associated with the key.
     */
    public String getString(String key);
    
    /**
     * Gets the content as byte array.
     * 
     * @return The content of the configuration source.
     */
    public byte[] getBytes();
}
