/*
 * Defines a Binder interface with two calls: one reports whether the service is enabled, the other
 * turns a request string into a response string. The serving side extends Stub, whose onTransact
 * unpacks each parcel and calls the implementation. asInterface gives a caller in the same process
 * the local object, and a caller elsewhere a Proxy2 that packs arguments into parcels. Both sides
 * must agree on the descriptor string and on codes 1 and 2. A process-wide default implementation
 * can be installed once; the proxy uses it when a transaction is not handled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppOperateAidl extends IInterface {
    String handleRequest(String reqParam) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    public abstract class Stub extends Binder implements AppOperateAidl {
        public static final int TRANSACTION_handleRequest = 2;
        public static final int TRANSACTION_isEnabled = 1;
        private static final String DESCRIPTOR = "com.ihome.android.ATmarket.aidl.AppOperateAidl";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly without a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. If the binder's local interface is found and implements this
         * type, that object is returned as is; otherwise the binder is wrapped in a Proxy2.
         */
        public static AppOperateAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof AppOperateAidl)) {
                return new Proxy2(obj);
            }
            return (AppOperateAidl) iInterface;
        }

        public static AppOperateAidl getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Can be set only once: a second call after a default is set throws. Passing null returns
         * false and changes nothing.
         */
        public static boolean setDefaultImpl(AppOperateAidl impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy2.defaultImpl = impl;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                boolean isEnabled = isEnabled();
                reply.writeNoException();
                // A boolean travels as an int, 1 for true and 0 for false.
                reply.writeInt(isEnabled ? 1 : 0);
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                String _result = handleRequest(data.readString());
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy2 implements AppOperateAidl {
            public static AppOperateAidl defaultImpl;
            private IBinder remote;

            public Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote did not handle the code. Only then,
                    // and only if a default implementation is set, is the call redirected to it.
                    if (!this.remote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isEnabled();
                    }
                    // Rethrows any exception the remote side wrote before the result.
                    _reply.readException();
                    // Any non-zero int counts as true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String handleRequest(String reqParam) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(reqParam);
                    if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().handleRequest(reqParam);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }
    }


    /**
     * Returns false, null and a null binder for every call.
     */
    class DefaultImpl implements AppOperateAidl {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean isEnabled() throws RemoteException {
            return false;
        }

        @Override
        public String handleRequest(String reqParam) throws RemoteException {
            return null;
        }
    }
}
