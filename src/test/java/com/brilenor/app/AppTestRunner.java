package com.brilenor.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Robolectric runner whose sandboxes leave the stand-in server's package to the JVM's own class loader,
 * so one server on port 80 serves every test class; and each test gets a sandbox of its own, so the app's
 * static state (session, run data) starts anew as on a fresh start. The sandboxes of finished tests are shut
 * down, with the threads their app left running, so that their memory is freed.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final Set<ClassLoader> FINISHED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        freeFinished();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        super.finallyAfterTest(method);
        FINISHED.add(Thread.currentThread().getContextClassLoader());
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    private void freeFinished() throws ReflectiveOperationException {
        Field managerField = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(this);
        Field cacheField = manager.getClass().getDeclaredField("sandboxesByKey");
        cacheField.setAccessible(true);
        synchronized (manager) {
            Iterator<? extends Sandbox> cached = ((Map<?, ? extends Sandbox>) cacheField.get(manager)).values().iterator();
            while (cached.hasNext()) {
                Sandbox old = cached.next();
                if (FINISHED.contains(old.getRobolectricClassLoader())) {
                    old.shutdown();
                    cached.remove();
                }
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (FINISHED.contains(thread.getContextClassLoader()) && !thread.getName().startsWith("standin")) {
                thread.stop();
            }
        }
    }
}
