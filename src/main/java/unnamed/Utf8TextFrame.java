package unnamed;

import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.Framedata;

public class Utf8TextFrame extends BaseDataFrame {

    public Utf8TextFrame() {
        super(Framedata.Opcode.TEXT);
    }

    @Override
    public void validatePayload() throws InvalidDataException {
        super.validatePayload();
        if (!TextEncoding.isValidUtf8(getPayload()))
            throw new InvalidDataException(1007, "Received text is no valid utf8 string!");
    }
}
