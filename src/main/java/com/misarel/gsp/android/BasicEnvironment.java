/*
 * Holds the process-wide setup (application, data-collection node, platform name and channel id)
 * in one eagerly created singleton; init stores these values and getMetaInfo builds GspMetaInfo
 * from them on first use.
 */
package com.misarel.gsp.android;

import android.app.Application;

import com.misarel.gsp.android.dc.model.DcServerNode;

public class BasicEnvironment {

    private static final BasicEnvironment INSTANCE = new BasicEnvironment();

    private Application application;
    private DcServerNode dcServerNode;
    private String dcPlatform;
    private String channelId;
    private GspMetaInfo metaInfo;

    private BasicEnvironment() {
    }

    public static BasicEnvironment getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the values; calling it again after getMetaInfo changes these fields but not the
     * GspMetaInfo already built, which keeps the values of its first call.
     */
    public void init(Application application, DcServerNode dcServerNode, String dcPlatform, String channelId) {
        this.application = application;
        this.dcServerNode = dcServerNode;
        this.dcPlatform = dcPlatform;
        this.channelId = channelId;
    }

    public Application getApplication() {
        return application;
    }

    public String getDcPlatform() {
        return dcPlatform;
    }

    // Created on first use, after init(); later calls return the same instance.
    public synchronized GspMetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new GspMetaInfo(application, dcServerNode, channelId);
        }
        return metaInfo;
    }
}
