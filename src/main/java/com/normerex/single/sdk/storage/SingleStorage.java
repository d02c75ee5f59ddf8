/*
 * Keeps string key/values in the properties file ngsdk/single.properties on external storage. Each
 * call reads the whole file again through load. putString then rewrites the whole file with one
 * key changed. Both public methods synchronize on the class, so within this process a read never
 * interleaves with a write.
 */
package com.normerex.single.sdk.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Key/values in a file on external storage, so they outlive the app's own data.
 */
public final class SingleStorage {

    private static File file() {
        // The external storage root is looked up again on every call rather than cached.
        return new File(Environment.getExternalStorageDirectory(), "ngsdk/single.properties");
    }

    private static Properties load() {
        Properties properties = new Properties();
        File file = file();
        // A missing file leaves the properties empty, so getString returns null.
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                properties.load(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    public static synchronized void putString(String key, String value) {
        Properties properties = load();
        // A null key or value throws NullPointerException here, before the file is touched.
        properties.setProperty(key, value);
        File file = file();
        // Creates the ngsdk folder on first use; opening the output stream would fail without it.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Overwrites the file with every stored pair; a null comment still leaves the date
            // line that Properties.store writes.
            properties.store(out, null);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null when the key was never stored.
     */
    public static synchronized String getString(String key) {
        return load().getProperty(key);
    }
}
