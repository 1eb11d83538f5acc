/*
 * Binder interface through which lock apps query each other: whether the lock is open, when its
 * service was created, and a request to close it. Stub runs on the serving side and turns incoming
 * transactions into calls on its own implementation; Proxy runs on the calling side and packs each
 * call into a Parcel sent over the remote IBinder. asInterface chooses between them, and the
 * transaction codes and DESCRIPTOR token must match on both sides for a call to reach the right
 * method.
 */
package com.baidu.screenlock.core.lock.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 获取锁屏相关的数据
 * 
 * */
public interface ILockStateManagerServer extends IInterface {

    abstract class Stub extends Binder implements ILockStateManagerServer {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact;
         * it also answers INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.baidu.screenlock.core.lock.service.ILockStateManagerServer";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; Stub and Proxy both use these constants, so
         * renumbering on one side alone would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_isLockOpened = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getLockServiceCreateTime = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_closeLock = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it within the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILockStateManagerServer interface,
         * generating a proxy if needed.
         */
        public static ILockStateManagerServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so it is returned
            // directly and calls skip parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILockStateManagerServer))) {
                return ((ILockStateManagerServer) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isLockOpened: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLockOpened();
                    // writeNoException must come before the result because Proxy calls
                    // readException before reading it.
                    reply.writeNoException();
                    // Booleans travel as ints, 1 or 0; Proxy reads any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getLockServiceCreateTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getLockServiceCreateTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_closeLock: {
                    data.enforceInterface(DESCRIPTOR);
                    this.closeLock();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILockStateManagerServer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isLockOpened() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLockOpened, _data, _reply, 0);
                    // Rethrows an exception reported by the serving side before the result is
                    // read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getLockServiceCreateTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLockServiceCreateTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void closeLock() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closeLock, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public boolean isLockOpened() throws RemoteException;

    public long getLockServiceCreateTime() throws RemoteException;

    public void closeLock() throws RemoteException;

}
