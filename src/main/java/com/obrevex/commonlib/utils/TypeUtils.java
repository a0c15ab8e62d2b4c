/*
 * An empty class with no members, state or behavior.
 */
package com.obrevex.commonlib.utils;

public class TypeUtils {
}
