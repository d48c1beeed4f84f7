/*
 * Builds an object from a class name at run time through its no-argument constructor; a class
 * without a reachable one yields null, and the caller casts the result.
 */
package com.ixtano.hc.sdk;

/**
 * Creates channel and module classes by name, so the app builds without them.
 */
public class TFactory {

    /**
     * A new instance of the named class, or null when the class is absent or cannot be created.
     * Never throws: callers branch on null.
     */
    public static Object getClass(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
