package unnamed;

/**
 * Single-method callback that receives one FileChooserOpener to handle.
 */
public interface Handler2 {

    void handle(FileChooserOpener opener);
}
