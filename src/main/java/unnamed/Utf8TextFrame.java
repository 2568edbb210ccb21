/*
 * A WebSocket text frame that, after the base frame checks, rejects any payload that is not valid
 * UTF-8 with an InvalidDataException carrying code 1007.
 */
package unnamed;

import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.DataFrame;
import org.java_websocket.util.Charsetfunctions;

public class Utf8TextFrame extends DataFrame {

    public Utf8TextFrame() {
        super(Opcode.TEXT);
    }

    @Override
    public void isValid() throws InvalidDataException {
        super.isValid();
        if (!Charsetfunctions.isValidUTF8(getPayloadData()))
            throw new InvalidDataException(1007, "Received text is no valid utf8 string!");
    }
}
