/*
 * Gson factory that takes over Boolean, Double and Long values, boxed or primitive, and reads them
 * all through one lenient token reader. Other types get null here and so fall through to Gson's
 * own adapters. Missing or unreadable input becomes false or 0 for primitive targets and null for
 * boxed ones, while writing stays plain.
 */
package com.ellenia.direto.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapters for the backend's loose typing: booleans sent as 0/1 or "true"/"1" strings,
 * and numbers sent as strings (empty meaning none).
 */
public abstract class DeliveryAdapterFactory implements TypeAdapterFactory {

    /**
     * An anonymous subclass is needed because the class is abstract; each call returns a new
     * factory.
     */
    public static TypeAdapterFactory create() {
        return new DeliveryAdapterFactory() {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The raw type tells boxed and primitive apart, and that flag decides whether a failed
        // read yields a default or null.
        Class<? super T> raw = type.getRawType();
        if (raw == Boolean.class || raw == boolean.class) {
            return (TypeAdapter<T>) new BooleanAdapter(raw == boolean.class);
        }
        if (raw == Double.class || raw == double.class) {
            return (TypeAdapter<T>) new DoubleAdapter(raw == double.class);
        }
        if (raw == Long.class || raw == long.class) {
            return (TypeAdapter<T>) new LongAdapter(raw == long.class);
        }
        // Returning null tells Gson to ask the next factory for this type.
        return null;
    }

    /**
     * Turns any token into trimmed text or null. JSON null, a blank string and an object or array
     * all give null, and objects and arrays are skipped whole so the reader stays aligned.
     * Booleans become "true"/"false", and numbers come back as their text through nextString.
     */
    private static String nextLoose(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
            in.skipValue();
            return null;
        }
        String value = in.nextString().trim();
        return value.isEmpty() ? null : value;
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {
        private final boolean primitive;

        BooleanAdapter(boolean primitive) {
            this.primitive = primitive;
        }

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            String value = nextLoose(in);
            if (value == null) {
                return primitive ? Boolean.FALSE : null;
            }
            // Examples: "TRUE" gives true; "1", "-3" and "0.5" give true; "0" gives false; "yes"
            // and "1e3" give false, because only plain decimal numbers other than "0" count.
            return "true".equalsIgnoreCase(value) || (!"0".equals(value) && value.matches("-?\\d+(\\.\\d+)?"));
        }
    }

    private static final class DoubleAdapter extends TypeAdapter<Double> {
        private final boolean primitive;

        DoubleAdapter(boolean primitive) {
            this.primitive = primitive;
        }

        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            out.value(value);
        }

        @Override
        public Double read(JsonReader in) throws IOException {
            String value = nextLoose(in);
            if (value == null) {
                return primitive ? 0.0 : null;
            }
            try {
                // Commas become dots, so "12,5" reads as 12.5; "1.234,5" becomes "1.234.5", fails
                // to parse and gives 0.0 or null.
                return Double.parseDouble(value.replace(',', '.'));
            } catch (NumberFormatException e) {
                return primitive ? 0.0 : null;
            }
        }
    }

    private static final class LongAdapter extends TypeAdapter<Long> {
        private final boolean primitive;

        LongAdapter(boolean primitive) {
            this.primitive = primitive;
        }

        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            out.value(value);
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            String value = nextLoose(in);
            if (value == null) {
                return primitive ? 0L : null;
            }
            try {
                // Parsed as a double and truncated toward zero: "42" gives 42, "3.9" gives 3,
                // "-3.9" gives -3. There is no comma replacement here, so "3,9" gives 0 or null.
                // Out-of-range values clamp to Long.MAX_VALUE or Long.MIN_VALUE, and digits beyond
                // double precision are lost.
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return primitive ? 0L : null;
            }
        }
    }
}
