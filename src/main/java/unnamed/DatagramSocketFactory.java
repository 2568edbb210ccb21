/*
 * Configures the base socket factory for the UDT DATAGRAM type and wraps each SocketChannelUDT in
 * a SocketHandlerImpl bound to this factory.
 */
package unnamed;

import com.barchart.udt.TypeUDT;
import com.barchart.udt.nio.SocketChannelUDT;

public class DatagramSocketFactory extends SocketFactoryBase {
   public DatagramSocketFactory() {
      super(TypeUDT.DATAGRAM);
   }

   @Override
   public SocketHandler createHandler(SocketChannelUDT socket) {
      return new SocketHandlerImpl(this, socket);
   }
}
