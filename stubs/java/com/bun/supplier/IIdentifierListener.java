// Stand-in for the MSA OAID SDK (device identifier): the result listener.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
