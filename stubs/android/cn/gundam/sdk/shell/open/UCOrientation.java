// Stand-in for the UC game SDK's screen orientation (outside code that no registry serves).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
