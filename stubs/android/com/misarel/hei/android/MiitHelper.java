// Stand-in for the MSA identifier service wrapper (a device-identifier service outside any
// registry): reports, synchronously, each of the ids a run set through setIds; unset ids are not
// reported.
package com.misarel.hei.android;

import android.content.Context;

public class MiitHelper {

    public interface DeviceIdsUpdater {
        void OnOaidAvalid(String oaid);

        void OnVaidAvalid(String vaid);

        void OnAaidAvalid(String aaid);
    }

    private static volatile String oaid;
    private static volatile String vaid;
    private static volatile String aaid;

    private final DeviceIdsUpdater updater;

    public MiitHelper(DeviceIdsUpdater updater) {
        this.updater = updater;
    }

    public static void setIds(String oaidId, String vaidId, String aaidId) {
        oaid = oaidId;
        vaid = vaidId;
        aaid = aaidId;
    }

    public void registerDeviceIds(Context context) {
        if (oaid != null) {
            updater.OnOaidAvalid(oaid);
        }
        if (vaid != null) {
            updater.OnVaidAvalid(vaid);
        }
        if (aaid != null) {
            updater.OnAaidAvalid(aaid);
        }
    }
}
