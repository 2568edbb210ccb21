/*
 * Builds a SocketHandlerImpl on the UDT provider for DATAGRAM sockets.
 */
package unnamed;

import com.barchart.udt.TypeUDT;

public class DatagramSocketBase extends SocketHandlerImpl {

    public DatagramSocketBase() {
        super(UdtProviders.providerFor(TypeUDT.DATAGRAM));
    }

}
