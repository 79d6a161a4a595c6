package com.adobe.fre;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the AIR runtime's FREObject, an ActionScript value seen from Java. It holds a plain
 * value (String, int, Number or Boolean) or, for an Object, its properties. Reading it as the
 * wrong type throws, as the runtime does.
 */
public class FREObject {
    final Object value;

    FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    /**
     * Creates an instance of an ActionScript class. Only "Object" is known here: it starts with no
     * properties.
     */
    public static FREObject newObject(String className, FREObject[] constructorArgs) {
        if (!"Object".equals(className)) {
            throw new IllegalArgumentException("Unknown ActionScript class " + className);
        }
        return new FREObject(new TreeMap<String, FREObject>());
    }

    @SuppressWarnings("unchecked")
    public void setProperty(String propertyName, FREObject propertyValue) {
        as(Map.class).put(propertyName, propertyValue);
    }

    public String getAsString() {
        return as(String.class);
    }

    public int getAsInt() {
        return as(Integer.class);
    }

    public boolean getAsBool() {
        return as(Boolean.class);
    }

    /**
     * An int is a Number too, so it reads as a double.
     */
    public double getAsDouble() {
        return as(Number.class).doubleValue();
    }

    private <T> T as(Class<T> type) {
        if (!type.isInstance(value)) {
            throw new IllegalStateException(this + " is not a " + type.getSimpleName());
        }
        return type.cast(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
