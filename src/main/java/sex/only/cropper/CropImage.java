package sex.only.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Starts CropImageActivity and reads its result. The crop screen answers request code 203 with
 * RESULT_OK and the Uri of the cropped picture's file, with result code 204 and the error when the
 * picture could not be read or written, and with RESULT_CANCELED (no data) on Back.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "sex.only.cropper.SOURCE";
    static final String EXTRA_GUIDELINES = "sex.only.cropper.GUIDELINES";
    static final String EXTRA_FORMAT = "sex.only.cropper.FORMAT";
    static final String EXTRA_QUALITY = "sex.only.cropper.QUALITY";
    static final String EXTRA_RESULT_URI = "sex.only.cropper.RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "sex.only.cropper.RESULT_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null when it returned no data (cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    /** Settings of one crop; start() opens the crop screen for result. */
    public static final class ActivityBuilder {
        private final Uri mSource;
        private CropImageView.Guidelines mGuidelines = CropImageView.Guidelines.OFF;
        private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
        private int mQuality = 90;

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mGuidelines = guidelines;
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            mFormat = format;
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            mQuality = quality;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, mSource)
                    .putExtra(EXTRA_GUIDELINES, mGuidelines)
                    .putExtra(EXTRA_FORMAT, mFormat)
                    .putExtra(EXTRA_QUALITY, mQuality);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
