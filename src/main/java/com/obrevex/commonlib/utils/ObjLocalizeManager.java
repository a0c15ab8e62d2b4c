/*
 * Persists Java-serialized objects as files named key plus ".ant" in an "ObjLocal" directory under
 * the app's files directory. The shared instance comes from get, and every method maps a key to
 * the same path, so saving, reading, deleting, renaming and checking act on one file per key.
 * Errors are printed, not thrown: a failed read returns null and a failed check returns false.
 */
package com.obrevex.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjLocalizeManager {

    private File mFile;
    private static ObjLocalizeManager mObjLocalizeManager;

    public ObjLocalizeManager(Context context) {
        if (mFile == null && context != null)
            mFile = new File(context.getFilesDir(), "ObjLocal");
    }

    /**
     * Lazily builds the shared instance with double-checked locking; the first caller's context
     * fixes the directory and later contexts are ignored.
     */
    public static ObjLocalizeManager get(Context context) {
        if (mObjLocalizeManager == null) {
            synchronized (ObjLocalizeManager.class) {
                if (mObjLocalizeManager == null) {
                    mObjLocalizeManager = new ObjLocalizeManager(context);
                }
            }
        }
        return mObjLocalizeManager;
    }

    public void saveObj(String key, Object o) {
        ObjectOutputStream objOs = null;
        try {
            // The directory is created on the first save, so a key needs no setup; saving an
            // existing key overwrites its file.
            File file = new File(mFile, key + ".ant");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            objOs = new ObjectOutputStream(new FileOutputStream(file));
            objOs.writeObject(o);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                objOs.close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public <T> T readObj(String key) {
        ObjectInputStream inputStream = null;
        try {
            File file = new File(mFile, key + ".ant");
            inputStream = new ObjectInputStream(new FileInputStream(file));
            // The cast is unchecked, so a stored object of another type fails only where the
            // caller uses it as T.
            return (T) inputStream.readObject();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    public void deleteObj(String key) {
        try {
            File file = new File(mFile, key + ".ant");
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void changeObjKey(String oldName, String newName) {
        try {
            File file = new File(mFile, oldName + ".ant");
            // Renaming a key to itself, or renaming a key with no file, does nothing.
            if (file.exists() && !TextUtils.equals(oldName, newName)) {
                file.renameTo(new File(mFile, newName + ".ant"));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    public boolean keyExist(String key) {
        try {
            File file = new File(mFile, key + ".ant");
            return file.exists();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

}
