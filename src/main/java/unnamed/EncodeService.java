/*
 * Binder interface for a single remote call, encode, which takes content, format, a path and a
 * logo flag and returns a string. Stub is the service side: a subclass implements encode, and
 * onTransact unpacks incoming parcels and calls it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EncodeService extends IInterface {
    public abstract String encode(String content, String format, String szPath, int unShowLogo)
            throws RemoteException;

    public static abstract class Stub extends Binder implements EncodeService {
        /**
         * Both sides must use this exact descriptor; enforceInterface rejects parcels written
         * under a different one.
         */
        private static final String DESCRIPTOR = "com.iflytek.inputmethod.codescan.encoding.IEncodeService";

        static final int TRANSACTION_encode = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers descriptor queries. Code 1 reads three strings and
            // then an int, which is the order the caller must write them, and replies with the
            // no-exception marker followed by the result. Other codes go to Binder's default
            // handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_encode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    String _result = this.encode(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
