/*
 * Shared network constants: 5000 ms connect and read timeouts, a 40 KB buffer size, a maximum of
 * 10 retries, levels 1 to 3, a default mode of 0 and debug on.
 */
package unnamed;

public interface NetworkConfig {
    boolean DEBUG_ENABLED = true;
    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
    int LEVEL_THREE = 3;

    int CONNECT_TIMEOUT_MS = 5000;
    int READ_TIMEOUT_MS = 5000;
    int BUFFER_SIZE_KB = 40;
    int MAX_RETRY_COUNT = 10;

    int DEFAULT_MODE = 0;
}
