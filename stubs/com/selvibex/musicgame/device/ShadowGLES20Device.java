/*
 * Device stand-in: the GPU behind android.opengl.GLES20. Robolectric's ShadowGLES20 hands out ids
 * for the int[] calls; this adds the IntBuffer queries libGDX's AndroidGL20 makes (every shader
 * compiles, every program links) and a version string. Nothing is drawn.
 */
package com.selvibex.musicgame.device;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20Device extends ShadowGLES20 {

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Every shader compiles and every other query gives 0, unlike a real driver.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "OpenGL ES 2.0";
    }
}
