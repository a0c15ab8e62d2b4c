/*
 * Checks that AssetsUtils and AppBitTools pick an ABI folder from the lib/ entries of the apk at
 * the application's sourceDir; apk writes a zip of empty entries with the given names to a
 * temporary file to serve as that apk.
 */
package com.obrevex.commonlib.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetsUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String apk(String... entries) throws Exception {
        File file = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return file.getPath();
    }

    @Test
    public void apkWithoutNativeLibrariesUses64BitAssets() {
        Context context = RuntimeEnvironment.getApplication();
        // The test application's own apk gives the arm64-v8a folder and no x86.
        assertEquals("arm64-v8a/a.so", AssetsUtils.getAssetsPath(context, "a.so"));
        assertFalse(AppBitTools.isX86(context));
    }

    @Test
    public void libFoldersOfTheApkPickTheAbiAndEachAnswerIsRemembered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The entry under assets/ is not taken as a native folder, so the armeabi-v7a and x86
        // entries decide.
        context.getApplicationInfo().sourceDir = apk("lib/armeabi-v7a/libgame.so", "lib/x86/libgame.so", "assets/lib/arm64-v8a/");
        assertEquals("armeabi-v7a/a.so", AssetsUtils.getAssetsPath(context, "a.so"));
        assertTrue(AppBitTools.isX86(context));

        // A second apk with only arm64 entries changes nothing: both answers are kept from the
        // first calls.
        context.getApplicationInfo().sourceDir = apk("lib/arm64-v8a/libgame.so");
        assertEquals("armeabi-v7a/b.so", AssetsUtils.getAssetsPath(context, "b.so"));
        assertTrue(AppBitTools.isX86(context));
    }
}
