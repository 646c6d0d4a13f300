/*
 * Runs each test class under Robolectric and resets static state of the app's classes by
 * reflection after every test. It empties FileProvider's sCache, sets
 * NoFastClickUtils.lastClickTime to 0, and nulls each static, non-final field whose type is the
 * declaring class itself, a Context or a SharedPreferences. Only classes found under
 * target/classes in the listed package folders are considered, and only if the sandbox has already
 * loaded them.
 */
package com.ralravik.crowd;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Robolectric keeps one class loader for all tests, so the app's singletons (which hold the Application, its
 * preferences or themselves) would carry one test's process into the next. After each test this runner clears them,
 * as a new process would be, the file provider's cached roots and the last click time, which name the test's own data folder.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * Folder paths, not package names: appClasses resolves them against target/classes.
     */
    private static final String[] PACKAGES = {"com/ralravik", "com/belrario", "unnamed"};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        // Taken from the bootstrapped method because that is the sandbox loader; classes the
        // runner itself loaded are different Class objects.
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            // findLoadedClass returns null for a class the test never touched, so no class is
            // loaded or initialised just to be reset.
            Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            findLoaded.setAccessible(true);
            Field paths = loader.loadClass("androidx.core.content.FileProvider").getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
            Field click = loader.loadClass("com.ralravik.common.utils.NoFastClickUtils").getDeclaredField("lastClickTime");
            click.setAccessible(true);
            click.setLong(null, 0L);
            // Context and SharedPreferences are loaded through the sandbox loader, because
            // isAssignableFrom against the runner's own copies would never match.
            Class<?> context = loader.loadClass(Context.class.getName());
            Class<?> prefs = loader.loadClass(SharedPreferences.class.getName());
            for (String name : appClasses()) {
                Class<?> c = (Class<?>) findLoaded.invoke(loader, name);
                if (c == null) {
                    continue;
                }
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    Class<?> t = f.getType();
                    // Final statics are skipped because set would throw on them; t == c catches
                    // fields such as a singleton's own instance.
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (t == c || context.isAssignableFrom(t) || prefs.isAssignableFrom(t))) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure fails the run instead of silently leaving state behind.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Maps class files to binary names. For example, com/ralravik/crowd/A$B.class loses its
     * 6-character ".class" suffix and becomes com.ralravik.crowd.A$B, the form findLoadedClass
     * expects. A package folder that is missing is filtered out.
     */
    private static List<String> appClasses() {
        Path root = Paths.get("target/classes");
        return Stream.of(PACKAGES).map(root::resolve).filter(Files::isDirectory).flatMap(dir -> {
            try {
                return Files.walk(dir);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".class"))
                .map(p -> p.substring(0, p.length() - 6).replace(File.separatorChar, '.')).collect(Collectors.toList());
    }
}
