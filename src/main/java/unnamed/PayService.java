/*
 * A binder interface written by hand in AIDL style. Stub is the service side: it unpacks a login
 * transaction and writes the result. Proxy is the client side: it packs the same call into
 * parcels. Both sides must agree on the descriptor string, on transaction code 1 and on the order
 * of the data: the interface token and then one string going in, the no-exception marker and then
 * one string coming out.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the smart-home box's billing plug-in service (bound by
 * SmartHomeLoginHelper): login takes the login parameters as JSON text and answers JSON text.
 */
public interface PayService extends IInterface {

    String login(String loginParams) throws RemoteException;

    abstract class Stub extends Binder implements PayService {
        /**
         * Must match the remote service's descriptor exactly, or enforceInterface rejects the
         * call.
         */
        private static final String DESCRIPTOR = "com.tatv.plugin.service.IMyService";
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, which is 1.
         */
        static final int TRANSACTION_login = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a same-process binder, else a proxy that parcels the call. */
        public static PayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this same process returns its own Stub, so calls skip parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PayService) {
                return (PayService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_login) {
                // Checks the interface token that the proxy wrote first; a mismatch throws
                // SecurityException.
                data.enforceInterface(DESCRIPTOR);
                String result = login(data.readString());
                // The no-exception marker must come before the result, because Proxy reads them in
                // that order.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Other codes, such as the standard interface query, are passed on to Binder.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements PayService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String login(String loginParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(loginParams);
                    remote.transact(TRANSACTION_login, data, reply, 0);
                    // Rethrows an exception the service reported, before the result string is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
