package com.valnonor.sdk.util;

/**
 * The SDK's switches.
 */
public class UConstants {
    public static boolean isdebug = false;
}
