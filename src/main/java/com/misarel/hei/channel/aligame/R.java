package com.misarel.hei.channel.aligame;

public final class R {
    private R() {
    }
}
