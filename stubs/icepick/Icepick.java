// Stand-in for Icepick (icepick, not served here): saves and restores a target's public instance fields
// (the app's @JvmField state) of bundle-friendly types, declared in the app's own classes.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Icepick {

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isState(field)) continue;
                try {
                    Object value = field.get(target);
                    String key = key(c, field);
                    if (value == null) {
                        state.remove(key);
                    } else if (value instanceof Boolean || value instanceof Number || value instanceof String
                            || value instanceof Character || value instanceof Parcelable || value instanceof Serializable) {
                        putValue(state, key, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unable to save state of " + field, e);
                }
            }
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isState(field)) continue;
                String key = key(c, field);
                if (!state.containsKey(key)) continue;
                try {
                    field.set(target, state.get(key));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("Unable to restore state of " + field, e);
                }
            }
        }
    }

    private static boolean isOwnClass(Class<?> c) {
        if (c == null) return false;
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java."));
    }

    private static boolean isState(Field field) {
        int m = field.getModifiers();
        if (!Modifier.isPublic(m) || Modifier.isStatic(m) || Modifier.isFinal(m)) return false;
        Class<?> type = field.getType();
        return type.isPrimitive() || type == String.class || Parcelable.class.isAssignableFrom(type)
                || Serializable.class.isAssignableFrom(type);
    }

    private static String key(Class<?> c, Field field) {
        return c.getName() + "$$" + field.getName();
    }

    private static void putValue(Bundle state, String key, Object value) {
        if (value instanceof Boolean) state.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) state.putInt(key, (Integer) value);
        else if (value instanceof Long) state.putLong(key, (Long) value);
        else if (value instanceof Float) state.putFloat(key, (Float) value);
        else if (value instanceof Double) state.putDouble(key, (Double) value);
        else if (value instanceof Short) state.putShort(key, (Short) value);
        else if (value instanceof Byte) state.putByte(key, (Byte) value);
        else if (value instanceof Character) state.putChar(key, (Character) value);
        else if (value instanceof String) state.putString(key, (String) value);
        else if (value instanceof Parcelable) state.putParcelable(key, (Parcelable) value);
        else state.putSerializable(key, (Serializable) value);
    }
}
