// Stand-in for the OAID library (a device-identifier service outside any registry): answers the
// OAID a run set through setOaid, synchronously, or an error when none was set.
package com.misarel.oaid;

import android.content.Context;

public class DeviceID {

    private static volatile String oaid;

    public static void setOaid(String id) {
        oaid = id;
    }

    public static void getOAID(Context context, IGetter getter) {
        String id = oaid;
        if (id != null) {
            getter.onOAIDGetComplete(id);
        } else {
            getter.onOAIDGetError(new Exception("OAID not available"));
        }
    }
}
