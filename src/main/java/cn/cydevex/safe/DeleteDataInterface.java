/*
 * Declares a Binder contract with one call, killAndDeleteData, plus the two sides that carry it.
 * DeleteDataStub runs on the service side: it unpacks a pid and a string list and passes them to
 * the implementation. asInterface runs on the client side: it returns the stub itself when caller
 * and service share a process, else an anonymous proxy that packs the same arguments in the same
 * order.
 */
package cn.cydevex.safe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DeleteDataInterface extends IInterface {

    public abstract void killAndDeleteData(int pid, List<String> dirs) throws RemoteException;

    public static abstract class DeleteDataStub extends Binder implements DeleteDataInterface{

        /**
         * The proxy writes this token and onTransact checks it, so both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "cn.cydevex.safe.DeleteDataInterface";

        static final int TRANSACTION_killAndDeleteData = IBinder.FIRST_CALL_TRANSACTION;

        public DeleteDataStub(){
            // Registering the descriptor is what lets queryLocalInterface in asInterface return
            // this stub when the caller is in the same process.
            attachInterface(this,DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_killAndDeleteData:
                    // enforceInterface throws SecurityException when the token in the parcel
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);

                    // The read order, int then list, must match the proxy's write order, or the
                    // fields come out wrong.
                    int pid = data.readInt();
                    List<String> list = data.createStringArrayList();
                    killAndDeleteData(pid,list);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder(){
            return this;
        }

        /**
         * The interface of a bound service: the stub itself in the same process, else a proxy.
         */
        public static DeleteDataInterface asInterface(IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DeleteDataInterface) {
                return (DeleteDataInterface) local;
            }
            return new DeleteDataInterface() {
                @Override
                public void killAndDeleteData(int pid, List<String> dirs) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeInt(pid);
                        data.writeStringList(dirs);
                        // Flags 0 make a blocking call that waits for the service to fill reply.
                        binder.transact(TRANSACTION_killAndDeleteData, data, reply, 0);
                        // Rethrows on this side any exception the service wrote into reply.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }

}
