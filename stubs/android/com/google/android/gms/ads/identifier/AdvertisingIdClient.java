// Stand-in for Google Play services' AdvertisingIdClient (a device-identifier service served only
// by Google's Maven repository): answers the id a run set through setId, or IOException when none.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    private static volatile String id;

    public static void setId(String advertisingId) {
        id = advertisingId;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String current = id;
        if (current == null) {
            throw new IOException("advertising id not available");
        }
        return new Info(current);
    }

    public static class Info {

        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
