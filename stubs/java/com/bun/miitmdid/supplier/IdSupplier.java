// Stand-in for the MSA device-id SDK (com.bun.miitmdid): this app has no such SDK, so no device
// id (OAID/VAID/AAID) is ever supplied.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
