package com.obrevex.commonlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * app 运行环境版本判断
 */
public class AppBitTools {


    /**
     * Collects the ABI folder names of bundled .so files, e.g. "lib/arm64-v8a/libx.so" gives
     * "arm64-v8a". Any read error yields null.
     */
    private static Set<String> getPackageAbiList(String sourceDir) {
        try (ZipFile zipfile = new ZipFile(sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            HashSet<String> abiSet = new HashSet<>();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // Entries with "../" in their names are skipped and add no ABI.
                if (name.contains("../")) {
                    continue;
                }
                // Directories and non-.so files are ignored; as a set, many libraries in one ABI
                // folder add that name once.
                if (name.startsWith("lib/") && !zipEntry.isDirectory() && name.endsWith(".so")) {
                    abiSet.add(name.substring(name.indexOf("/") + 1, name.lastIndexOf("/")));
                }
            }

            return abiSet;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isX86(Context context) {
        synchronized (AppBitTools.class) {
            if (PreferenceUtil.containsKey(context, "isx86bitapp")) {
                return PreferenceUtil.getBoolean(context, "isx86bitapp", false);
            } else {
                try {
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String sourceDir = appInfo.sourceDir;
                    Set<String> abiSet = getPackageAbiList(sourceDir);
                    // No native libraries or a failed scan both count as not x86, and false is
                    // stored so the scan is not repeated.
                    if (abiSet == null || abiSet.isEmpty()) {
                        PreferenceUtil.put(context, "isx86bitapp", false);
                        return false;
                    } else {
                        boolean hasX86 = containX86Abi(abiSet);
                        PreferenceUtil.put(context, "isx86bitapp", hasX86);
                        return hasX86;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when an exception escapes the try; false is then cached like a real
                // answer.
                PreferenceUtil.put(context, "isx86bitapp", false);
                return false;
            }


        }
    }

    public static boolean isApkSupport64Bit(Context context) {
        synchronized (AppBitTools.class) {
            if (PreferenceUtil.containsKey(context, "support64bitapp")) {
                return PreferenceUtil.getBoolean(context, "support64bitapp", true);
            } else {
                try {

                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String sourceDir = appInfo.sourceDir;
                    Set<String> abiSet = getPackageAbiList(sourceDir);
                    // A failed scan (null) falls through to false below.
                    if (abiSet != null && abiSet.isEmpty()) {
                        PreferenceUtil.put(context, "support64bitapp", true);
                        return true;
                    } else if (abiSet != null) {
                        // One 64-bit ABI is enough: {armeabi-v7a, arm64-v8a} gives true,
                        // {armeabi-v7a} alone gives false.
                        boolean is64 = contain64bitAbi(abiSet);
                        PreferenceUtil.put(context, "support64bitapp", is64);
                        return is64;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PreferenceUtil.put(context, "support64bitapp", false);
                return false;
            }
        }
    }

    private static boolean contain64bitAbi(Set<String> set) {
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (is64bitAbi(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containX86Abi(Set<String> set) {
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (isX86Abi(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * x86_64 counts here and also in isX86Abi.
     */
    private static boolean is64bitAbi(String abi) {
        return "arm64-v8a".equals(abi) || "x86_64".equals(abi) || "mips64".equals(abi);
    }

    private static boolean isX86Abi(String abi) {
        return "x86".equals(abi) || "x86_64".equals(abi);
    }

}
