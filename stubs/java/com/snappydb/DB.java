/*
 * Stand-in for SnappyDB's DB (SnappyDB is served only with Android-only native code): a
 * persistent string key-value store in one properties file, written through on every put.
 * Handles opened on the same file share one store; every call is thread-safe. As in SnappyDB, a
 * null value or key is refused, reading a missing key throws, and a closed handle refuses
 * everything but isOpen.
 */
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DB {

    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store mStore;
    private volatile boolean mOpen = true;

    private DB(Store store) {
        mStore = store;
    }

    static DB open(File file) throws SnappydbException {
        synchronized (STORES) {
            Store store = STORES.get(file.getAbsolutePath());
            if (store == null) {
                store = new Store(file);
                STORES.put(file.getAbsolutePath(), store);
            }
            store.mHandles++;
            return new DB(store);
        }
    }

    public boolean isOpen() throws SnappydbException {
        return mOpen;
    }

    /**
     * The store is read again from its file once every handle on it is closed.
     */
    public void close() throws SnappydbException {
        synchronized (STORES) {
            checkOpen();
            mOpen = false;
            if (--mStore.mHandles == 0) {
                STORES.remove(mStore.mFile.getAbsolutePath());
            }
        }
    }

    public void put(String key, String value) throws SnappydbException {
        checkOpen();
        if (key == null || value == null) {
            throw new SnappydbException("Key and value must not be null");
        }
        mStore.put(key, value);
    }

    public String get(String key) throws SnappydbException {
        checkOpen();
        String value = mStore.get(key);
        if (value == null) {
            throw new SnappydbException("Key not found: " + key);
        }
        return value;
    }

    public boolean exists(String key) throws SnappydbException {
        checkOpen();
        return mStore.get(key) != null;
    }

    private void checkOpen() throws SnappydbException {
        if (!mOpen) {
            throw new SnappydbException("Database is closed");
        }
    }

    private static class Store {

        private final File mFile;
        private final Properties mValues = new Properties();
        private int mHandles;

        Store(File file) throws SnappydbException {
            mFile = file;
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    mValues.load(reader);
                } catch (IOException e) {
                    throw new SnappydbException("Cannot read " + file, e);
                }
            }
        }

        synchronized String get(String key) {
            return key == null ? null : mValues.getProperty(key);
        }

        /**
         * Writes the whole store to a temporary file that then replaces the old one, so a crash
         * never leaves half a file.
         */
        synchronized void put(String key, String value) throws SnappydbException {
            mValues.setProperty(key, value);
            File temp = new File(mFile.getPath() + ".tmp");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
                mValues.store(writer, null);
            } catch (IOException e) {
                throw new SnappydbException("Cannot write " + mFile, e);
            }
            if (!temp.renameTo(mFile)) {
                throw new SnappydbException("Cannot replace " + mFile);
            }
        }
    }
}
