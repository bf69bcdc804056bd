/*
 * Stand-in for Croperino's CroperinoFileUtil (served only as an AndroidX build): the temporary
 * image file that a camera shot or a gallery pick is put in before cropping, in the folder
 * "croperino" of the app's files folder.
 */
package com.mikelau.croperino;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {

    private static File mFileTemp;

    public static void setupDirectory(Context context) {
        mFileTemp = new File(directory(context), "temp_photo.jpg");
    }

    /**
     * Copies the picked image (the intent's data) into a new temporary file, which becomes the
     * one getmFileTemp answers.
     */
    public static void newGalleryFile(Intent data, Context context) {
        File file = new File(directory(context), "gallery_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy the picked image " + data.getData(), e);
        }
        mFileTemp = file;
    }

    public static File getmFileTemp() {
        return mFileTemp;
    }

    private static File directory(Context context) {
        File directory = new File(context.getFilesDir(), "croperino");
        directory.mkdirs();
        return directory;
    }
}
