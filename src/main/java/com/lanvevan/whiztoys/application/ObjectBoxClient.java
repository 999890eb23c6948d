/*
 * Keeps one ObjectBox BoxStore for the whole process, built on the application context.
 * getInstance creates the singleton on its first call. On later calls it rebuilds the store if an
 * earlier build threw DbException, so getBoxStore returns null only while builds keep failing.
 * deleteAllFile wipes the database files and opens a fresh, empty store.
 */
package com.lanvevan.whiztoys.application;

import android.content.Context;

import com.lanvevan.whiztoys.items.MyObjectBox;

import io.objectbox.BoxStore;
import io.objectbox.exception.DbException;

/**
 * <h1>ObjectBox Client</h1>
 * <p>
 * ObjectBox Client<br/>
 * </p>
 */
public class ObjectBoxClient {

    private static ObjectBoxClient objectBoxClient = null;

    private BoxStore boxStore = null;

    public static ObjectBoxClient getInstance(Context context) {

        if (objectBoxClient == null) {
            objectBoxClient = new ObjectBoxClient(context);
        } else {
            // This is a retry path: it rebuilds the store only when a previous build left it null.
            objectBoxClient.checkBoxStore(context);
        }

        return objectBoxClient;
    }

    private ObjectBoxClient(Context context) {
        try {
            // The application context is used so that the long-lived store does not keep an
            // Activity alive.
            this.boxStore = MyObjectBox.builder()
                    .androidContext(context.getApplicationContext())
                    .build();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void checkBoxStore(Context context) {

        try {
            if (this.boxStore == null) {
                this.boxStore = MyObjectBox.builder()
                        .androidContext(context.getApplicationContext())
                        .build();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllFile(Context context) {
        if (this.boxStore == null) return;

        // The store must be closed before deleteAllFiles can remove its files.
        this.boxStore.close();
        this.boxStore.deleteAllFiles();
        // The field is cleared first, so a failed rebuild leaves null rather than a closed store,
        // and the next getInstance call tries again.
        this.boxStore = null;
        try {
            this.boxStore = MyObjectBox.builder()
                    .androidContext(context.getApplicationContext())
                    .build();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public BoxStore getBoxStore() {
        return this.boxStore;
    }
}
