// Stand-in for the UC game SDK's exception (outside code that no registry serves): thrown by
// initSdk when no activity is given.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {

    public AliLackActivityException(String message) {
        super(message);
    }
}
