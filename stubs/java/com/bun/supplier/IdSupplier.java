// Stand-in for the MSA OAID SDK (device identifier): the identifier supplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
