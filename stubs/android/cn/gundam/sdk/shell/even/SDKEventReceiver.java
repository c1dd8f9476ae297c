// Stand-in for the UC game SDK's event receiver base (outside code that no registry serves):
// subclasses declare @Subscribe(event = N) methods that UCGameSdk calls.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
