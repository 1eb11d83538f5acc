// Stand-in for the MSA device-id SDK (com.bun.miitmdid): this app has no such SDK, so no device
// id (OAID/VAID/AAID) is ever supplied.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
