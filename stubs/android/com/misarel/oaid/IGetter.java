// Stand-in for the OAID library's callback (a device-identifier service outside any registry).
package com.misarel.oaid;

public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
