/*
 * Device stand-in: the EGL of the phone's GPU driver. Android's own EGLContext binds the native
 * EGLImpl, which a JVM cannot load; this one hands out an EGL10 that reports one config and says
 * yes to every call, so libGDX's AndroidGraphics can check for OpenGL ES 2.0 and start.
 * It is compiled ahead of android-all on the test classpath.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                } else if (method.getName().equals("eglGetConfigAttrib")) {
                    ((int[]) args[3])[0] = 8;
                }
                // Every boolean call succeeds and the rest give null, unlike a driver's EGL.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
