// Stand-in for the GSP SDK's offscreen EGL surface (outside code that no registry serves): a
// pbuffer surface of the given size on an EglCore.
package com.misarel.gsp.android.dc.utils.grafika.gles;

import android.opengl.EGLSurface;

public class OffscreenSurface {

    private final EglCore eglCore;
    private final EGLSurface surface;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        this.eglCore = eglCore;
        this.surface = eglCore.createPbufferSurface(width, height);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(surface);
    }

    public void release() {
        eglCore.releaseSurface(surface);
    }
}
