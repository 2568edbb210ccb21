/*
 * Joins Callback3 and TransferListener into one type, adding no methods.
 */
package unnamed;

public interface ImageStream extends Callback3, TransferListener {

}
