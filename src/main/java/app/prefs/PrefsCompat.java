/*
 * Looks up SharedPreferences methods by reflection once, at class load, and calls them through
 * invoke, which turns a missing method or a failed call into NoSuchMethodException; applyOrCommit
 * uses this to fall back to a synchronous commit.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Reflection helper for preference methods that may be missing at runtime.
 */
public abstract class PrefsCompat {

    /**
     * Null when Editor has no apply method; invoke then throws and applyOrCommit commits instead.
     */
    private static final Method applyMethod = findMethod(SharedPreferences.Editor.class, "apply");
    @SuppressWarnings("unused")
    private static final Method getStringSetMethod = findMethod(SharedPreferences.class, "getStringSet", String.class, Set.class);
    @SuppressWarnings("unused")
    private static final Method putStringSetMethod = findMethod(SharedPreferences.Editor.class, "putStringSet", String.class, Set.class);

    public static void applyOrCommit(SharedPreferences.Editor editor) {
        try {
            invoke(applyMethod, editor);
        } catch (NoSuchMethodException ex) {
            // commit writes synchronously; its boolean result is dropped.
            editor.commit();
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... args) {
        Method method = null;
        try {
            method = type.getMethod(name, args);
        } catch (NoSuchMethodException ex) {/* Ignore! */}
        return method;
    }

    public static <T> T invoke(Method method, Object target, Object... args) throws NoSuchMethodException {
        // A null method means findMethod could not find it.
        if (method == null)
            throw new NoSuchMethodException();

        try {
            // noinspection unchecked
            return (T) method.invoke(target, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            // Errors thrown by the called method are also reported as a missing method, so callers
            // take their fallback path.
            throw new NoSuchMethodException(method.getName());
        }
    }
}
