package com.misarel.gsp.android.dc.model;

// Data-collection nodes. The urls are placeholders on reserved example domains; runs point
// GspMetaInfo.setDcUrl at the local stand-in server.
public enum DcServerNode {
    CN("https://dc-cn.example.com/dc"),
    TEST("https://dc-test.example.com/dc"),
    OVERSEA("https://dc-oversea.example.com/dc");

    private final String dcUrl;

    DcServerNode(String dcUrl) {
        this.dcUrl = dcUrl;
    }

    public String getDcUrl() {
        return dcUrl;
    }
}
