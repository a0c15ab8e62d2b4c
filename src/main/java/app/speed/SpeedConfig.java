/*
 * Fixed build constants: debugging off, a release build type, and a package-name string.
 */
package app.speed;

/**
 * BuildConfig 常量 — DEBUG / BUILD_TYPE / PACKAGE_NAME
 */
public final class SpeedConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.obrevex.speedlib";
}
