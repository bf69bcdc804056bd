/*
 * Runs a crop from the extras CropImage put in the intent. onCreate decodes the source through
 * loadBitmap, which reads only the size first, picks a power-of-two sample size, decodes, then
 * rotates file pictures upright by their EXIF orientation. Any failure there ends the screen with
 * the error result. The done button runs saveCroppedImage, which compresses CropImageView's
 * cropped bitmap into a timestamped file and finishes with that file or the error.
 */
package sex.only.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sex.only.R;

/**
 * The crop screen that CropImage starts: shows the picture with a movable crop frame, and on the
 * done button writes the framed part to a file in the app's cache, in the format and quality asked
 * for, and returns that file's Uri.
 */
public class CropImageActivity extends AppCompatActivity {

    /** Longest side the picture is decoded at. */
    private static final int MAX_SIZE = 2048;

    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        mCropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        // Missing guidelines leave the view's default, OFF.
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) getIntent().getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null) {
            mCropImageView.setGuidelines(guidelines);
        }
        try {
            // Any exception is caught here, including a missing source Uri or an unreadable
            // stream.
            mCropImageView.setImageBitmap(loadBitmap((Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE)));
        } catch (Exception e) {
            finishWithError(e);
            // Returning skips wiring the done button on a screen that is already finishing.
            return;
        }
        findViewById(R.id.crop_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedImage();
            }
        });
    }

    private void saveCroppedImage() {
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) getIntent().getSerializableExtra(CropImage.EXTRA_FORMAT);
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }
        // These defaults match ActivityBuilder's and apply only when the extras are missing. PNG
        // ignores the quality value.
        int quality = getIntent().getIntExtra(CropImage.EXTRA_QUALITY, 90);
        // The name is built from the current millis and the lower-cased format name, for example
        // "cropped_123.png" for PNG.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + "." + format.name().toLowerCase());
        try (OutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, so that case is turned into an
            // exception and takes the error path.
            if (!mCropImageView.getCroppedImage().compress(format, quality, out)) {
                throw new IOException("Could not write " + file);
            }
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)));
        finish();
    }

    private void finishWithError(Exception e) {
        // The exception travels as a Serializable extra, and CropImage.getActivityResult reads it
        // back.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
        finish();
    }

    /** Decodes the picture at most MAX_SIZE on its longest side, turned upright as its EXIF says. */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight. It consumes the stream, so the picture is
        // opened a second time for the real decode.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Example: 5000x3000 gives 5000 at 1 and 2500 at 2, both over 2048, then 1250 at 4, so it
        // decodes at sample 4 to about 1250x750. An unreadable picture leaves the sizes at -1 and
        // the sample at 1, and the real decode then returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + uri);
        }
        int degrees = 0;
        // EXIF is read only for file: Uris because ExifInterface is given a path here. Content
        // Uris are shown as decoded.
        if ("file".equals(uri.getScheme())) {
            switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 swaps the width and height of the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
