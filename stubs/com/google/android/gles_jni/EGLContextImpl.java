/*
 * Device stand-in: the driver's EGL context handle, which EGL10's constants construct. Android's
 * own one creates the native GLImpl, which a JVM cannot load; this one only keeps the handle.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Null here, where Android's returns its GLImpl.
        return null;
    }
}
