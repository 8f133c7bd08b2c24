// Stand-in for FML's transforming class loader: loads the game child-first and passes each class through Mixin.
package sporeai.host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;

public final class GameClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }
    // Mixin, ASM and this loader stay with the parent: one transformer per JVM.
    private static final String[] SHARED = {"org.spongepowered.", "org.objectweb.asm.", "sporeai.host.mixin."};
    private IMixinTransformer transformer;

    // Also the JVM's system class loader in the tests (-Djava.system.class.loader).
    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    // Runs main again inside a game loader unless it already runs in one; false when it does.
    public static boolean enter(Class<?> main, String[] args) throws Throwable {
        if (main.getClassLoader() instanceof GameClassLoader) return false;
        ClassLoader loader = new GameClassLoader(main.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName(main.getName(), true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return true;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                String path = name.replace('.', '/') + ".class";
                boolean shared = getPlatformClassLoader().getResource(path) != null;
                for (String p : SHARED) shared |= name.startsWith(p);
                URL url = shared ? null : getParent().getResource(path);
                c = url == null ? getParent().loadClass(name) : define(name, url);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] b;
        try (InputStream in = url.openStream()) {
            b = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        try {
            b = transformer().transformClassBytes(name, name, b);
        } catch (IllegalClassLoadError e) {
            throw e; // a mixin class is never loaded itself
        } catch (Throwable t) { // as FML: a mixin that cannot be applied stops the game
            System.err.println("[host] mixin error loading " + name + ": " + t);
            t.printStackTrace();
            System.exit(1);
        }
        return defineClass(name, b, 0, b.length);
    }

    private synchronized IMixinTransformer transformer() throws Exception {
        return transformer != null ? transformer : (transformer = MixinHost.boot(this));
    }
}
