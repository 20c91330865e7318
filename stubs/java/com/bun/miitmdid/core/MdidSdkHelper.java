// Stand-in for the MSA OAID SDK (device identifier). Answers synchronously through the listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static boolean supported = true;

    // 测试用
    public static void setSupported(boolean b) { supported = b; }
    public static void reset() { supported = true; }

    public static int InitSdk(Context ctx, boolean getOaid, IIdentifierListener listener) {
        String oaid = "";
        if (supported) {
            SharedPreferences sp = ctx.getSharedPreferences("mdid_stub", Context.MODE_PRIVATE);
            oaid = sp.getString("oaid", null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                sp.edit().putString("oaid", oaid).apply();
            }
        }
        final String id = oaid;
        listener.OnSupport(supported, new IdSupplier() {
            @Override
            public String getOAID() { return id; }
        });
        return 1008614; // 结果经 listener 返回
    }
}
