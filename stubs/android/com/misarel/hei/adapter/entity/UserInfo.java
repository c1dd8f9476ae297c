// Stand-in for the game SDK core's user bean (the host that loads this plug-in).
package com.misarel.hei.adapter.entity;

public class UserInfo {
    private String userID;
    private String channelUid;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }
}
