// A stand-in for the MSA device-identifier SDK's id supplier (see core.MdidSdkHelper).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
