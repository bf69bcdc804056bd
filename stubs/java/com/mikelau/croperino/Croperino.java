/*
 * Stand-in for Croperino's chooser (served only as an AndroidX build): asks whether to take a
 * photo or pick one from the gallery and starts that screen for a result, with request code 1
 * (camera, the shot saved to CroperinoFileUtil's temporary file) or 2 (gallery).
 */
package com.mikelau.croperino;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.support.v7.app.AlertDialog;

public class Croperino {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_FILE = 2;

    /**
     * The message is the chooser's title, the colour its background, with light text on a dark
     * colour and dark text on a light one.
     */
    public static void prepareChooser(final Activity activity, String message, int color) {
        int theme = ColorUtils.calculateLuminance(color) < 0.5
                ? R.style.Theme_AppCompat_Dialog_Alert : R.style.Theme_AppCompat_Light_Dialog_Alert;
        AlertDialog dialog = new AlertDialog.Builder(activity, theme)
                .setTitle(message)
                .setItems(new CharSequence[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (CroperinoFileUtil.getmFileTemp() == null) {
                                CroperinoFileUtil.setupDirectory(activity);
                            }
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CroperinoFileUtil.getmFileTemp()));
                            activity.startActivityForResult(camera, REQUEST_TAKE_PHOTO);
                        } else {
                            Intent gallery = new Intent(Intent.ACTION_PICK);
                            gallery.setType("image/*");
                            activity.startActivityForResult(gallery, REQUEST_PICK_FILE);
                        }
                    }
                })
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        dialog.show();
    }
}
