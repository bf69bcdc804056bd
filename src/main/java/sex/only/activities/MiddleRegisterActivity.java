/*
 * Walks a new user through registration steps in one container: name and birthday, then own gender
 * with wanted genders, then a profile photo. The Next button reads the current step's fragment,
 * stores its answers in fields, and moves on. `currentTag` doubles as the step name and the
 * fragment tag, so every transaction and back press must keep it in step with what is shown. A
 * photo comes either as a URL from the album overlay through `selectedImage`, or as a local file
 * through picker, crop and compression. The presenter then answers through `successfulLogin` or
 * `presentError`.
 */
package sex.only.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoFileUtil;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.L;
import sex.only.R;
import sex.only.cropper.CropImage;
import sex.only.cropper.CropImageView;
import sex.only.fragments.MiddleRegister.AddPhotoFragment;
import sex.only.fragments.MiddleRegister.ChooseGenderFragment;
import sex.only.fragments.MiddleRegister.ChooseUsernameFragment;
import sex.only.fragments.MiddleRegister.FacebookAlbumsFragment;
import sex.only.mvp.models.LocationPostModel;
import sex.only.mvp.presenters.implementations.MiddleRegisterActivityPresenterImpl;
import sex.only.mvp.presenters.interfaces.MiddleRegisterActivityPresenter;
import sex.only.mvp.views.MiddleRegisterActivityView;
import sex.only.views.easyphotopicker.DefaultCallback;
import sex.only.views.easyphotopicker.EasyImage;

public class MiddleRegisterActivity extends AppCompatActivity implements ChooseUsernameFragment.OnFragmentInteractionListener, AddPhotoFragment.OnFragmentInteractionListener,
        ChooseGenderFragment.OnFragmentInteractionListener, FacebookAlbumsFragment.OnFragmentInteractionListener, EasyPermissions.PermissionCallbacks,
            MiddleRegisterActivityView
{
    /**
     * Attached in `onCreate` and detached in `onDestroy`, so its callbacks reach this activity
     * only in between.
     */
    private MiddleRegisterActivityPresenter mPresenter;

    @BindView(R.id.next_button) RelativeLayout mNext;
    @BindView(R.id.progress) RelativeLayout mProgress;

    /**
     * Starts empty. Because `getCurrentFragment` looks fragments up by this value, a stale tag
     * makes every step's `instanceof` check fail and Next does nothing.
     */
    private String currentTag = "";
    private String mUsername = "";
    private String mBirthday = "";
    private String mIAm = "";
    private ArrayList<String> mLookingFor = new ArrayList<>();
    /**
     * Holds the compressed, cropped photo for upload. It stays null until a crop succeeds, and is
     * cleared again on IOException or when going back from the photo step.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_register);

        ButterKnife.bind(this);

        mPresenter = new MiddleRegisterActivityPresenterImpl();
        mPresenter.attachView(this);

        // The first step is added without a back stack entry, so back from it leaves the activity.
        // A recreated activity keeps its restored steps and the answers collected so far.
        if (savedInstanceState == null) {
            addUsername();
        } else {
            currentTag = savedInstanceState.getString("currentTag");
            mUsername = savedInstanceState.getString("username");
            mBirthday = savedInstanceState.getString("birthday");
            mIAm = savedInstanceState.getString("iam");
            mLookingFor = savedInstanceState.getStringArrayList("lookingfor");
            file = (File) savedInstanceState.getSerializable("file");
        }

        // Runs on every creation, including recreation after rotation, so the token and stored
        // location are sent again each time.
        mPresenter.registerToken(SnappyCalls.getFirebaseToken());
        LocationPostModel model = SnappyCalls.getLocationPost();
        mPresenter.updateUserLocation(model.getLatitude(), model.getLongitude(), model.getLocationName(), model.getLocationTime(), model.getCountryCode());

        changeStatusBarColor(R.color.likes_bar_blue);

        // Sets up the directory before any gallery pick, so `newGalleryFile` and `getmFileTemp`
        // have somewhere to write.
        CroperinoFileUtil.setupDirectory(this);

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tag without a case, such as "facebook_albums", makes Next a no-op.
                switch (currentTag) {
                    case "username":
                        if (getCurrentFragment() instanceof ChooseUsernameFragment)
                        {
                            mUsername = ((ChooseUsernameFragment)getCurrentFragment()).getUsername();
                            mBirthday = ((ChooseUsernameFragment)getCurrentFragment()).getBirthDay();

                            // Both values must be non-empty to advance. For example, a filled name
                            // with an empty birthday stays on this step with no message.
                            if (!mUsername.isEmpty() && !mBirthday.isEmpty()) {
                                addIAm();
                            }
                        }
                        break;
                    case "iam":
                        if (getCurrentFragment() instanceof ChooseGenderFragment)
                        {
                            // Requires exactly one own gender and at least one wanted gender. For
                            // example, two own selections shows the empty-field toast and stays
                            // put.
                            if (((ChooseGenderFragment)getCurrentFragment()).getSelection().size() == 1 && ((ChooseGenderFragment) getCurrentFragment()).getLookingSelection().size() >= 1) {
                                mIAm = ((ChooseGenderFragment)getCurrentFragment()).getSelection().get(0);
                                mLookingFor = ((ChooseGenderFragment)getCurrentFragment()).getLookingSelection();

                                addChoosePhoto();
                            }
                            else
                                Toast.makeText(getApplicationContext(), R.string.empty_field_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "lookingfor":
                        if (getCurrentFragment() instanceof ChooseGenderFragment)
                        {
                            if (!((ChooseGenderFragment)getCurrentFragment()).getSelection().isEmpty())
                            {
                                mLookingFor = ((ChooseGenderFragment)getCurrentFragment()).getSelection();

                                addChoosePhoto();
                            }
                            else
                                Toast.makeText(getApplicationContext(), R.string.empty_field_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "photo":
                        if (getCurrentFragment() instanceof AddPhotoFragment)
                        {
                            // A chosen album URL is sent as-is. Otherwise the cropped local file
                            // is uploaded through `uploadPic`.
                            if (((AddPhotoFragment)getCurrentFragment()).isUrl())
                            {
                                if (!((AddPhotoFragment)getCurrentFragment()).getUrl().isEmpty() && !mIAm.isEmpty() && !mUsername.isEmpty() && !mBirthday.isEmpty() && mLookingFor.size() != 0)
                                {
                                    // The progress overlay stays up until the presenter calls
                                    // `successfulLogin` or `presentError`, and both of them hide
                                    // it.
                                    mProgress.setVisibility(View.VISIBLE);
                                    mPresenter.middleRegisterWithUrl(((AddPhotoFragment)getCurrentFragment()).getUrl(), mIAm, mUsername, mBirthday, mLookingFor);
                                }
                                else
                                    presentError("something is not right :/");
                            }
                            else
                                uploadPic();
                        }
                        break;
                }
            }
        });
    }

    public void addUsername()
    {
        currentTag = "username";

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.container, ChooseUsernameFragment.newInstance("",""), "username").commit();
    }

    public void addIAm()
    {
        currentTag = "iam";

        // Pushed to the back stack so a back press pops to the name step, and `onBackPressed` then
        // rewinds the tag to "username".
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.container, ChooseGenderFragment.newInstance("iam","") , "iam").addToBackStack("iam").commit();
    }

    public void addFacebookAlbums()
    {
        currentTag = "facebook_albums";

        // Added over the photo step in the second container rather than replacing it. The photo
        // fragment stays alive underneath, so popping the overlay returns to it.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .add(R.id.container2, FacebookAlbumsFragment.newInstance("", ""), currentTag).addToBackStack(currentTag).commit();
    }

    public void addChoosePhoto()
    {
        currentTag = "photo";

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.container, AddPhotoFragment.newInstance("", ""), "photo").addToBackStack("photo").commit();
    }

    /**
     * Returns null when no fragment carries the tag, which makes every `instanceof` check in this
     * class false.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(currentTag);
    }

    @Override
    public void onBackPressed() {
        // An album overlay gets the first chance to consume back. Only when it declines, or
        // another step is shown, does the default pop run and the tag rewind. For example, back
        // from "photo" pops to the gender step and sets the tag to "iam".
        if (!(getCurrentFragment() instanceof FacebookAlbumsFragment) || !((FacebookAlbumsFragment)getCurrentFragment()).willHandleBackPress()) {
            super.onBackPressed();

            // From "username" no case applies; the default back then leaves the activity.
            switch (currentTag) {
                case "iam":
                    currentTag = "username";
                    break;
                case "photo":
                    currentTag = "iam";

                    file = null;

                    if (getCurrentFragment() instanceof AddPhotoFragment)
                        ((AddPhotoFragment)getCurrentFragment()).resetUrl();

                    break;
                case "facebook_albums":
                    currentTag = "photo";
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in `onCreate`, or a recreated activity loses its
        // answers and current step.
        outState.putString("currentTag", currentTag);
        outState.putString("username", mUsername);
        outState.putString("birthday", mBirthday);
        outState.putString("iam", mIAm);
        outState.putStringArrayList("lookingfor", mLookingFor);
        outState.putSerializable("file", file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    public void openChooser()
    {
        Croperino.prepareChooser(this, "Capture photo...", ContextCompat.getColor(this, android.R.color.background_dark));
    }

    public void changeStatusBarColor(int color)
    {
        // `setStatusBarColor` exists only from API 21, so older devices keep their default bar
        // color.
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(this.getResources().getColor(color));
        }
    }

    /**
     * The annotation makes EasyPermissions call this method again once `PERMISSION_CODE` is
     * granted. The first pass requests the permissions, and the second opens the picker.
     */
    @AfterPermissionGranted(C.PERMISSION_CODE)
    public void chooseImage() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            L.d("tzanouPermissions","has perms ");
            // 123 is passed as the picker type and comes back as `type` in the callbacks below.
            EasyImage.openChooserWithGallery(this, "Choose an Image", 123);
        } else {
            L.d("tzanouPermissions","will request ");
            EasyPermissions.requestPermissions(this, getString(R.string.camera_profile_rationale), C.PERMISSION_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the same picker but skips the camera and storage permission check.
     */
    public void chooseImageWithoutPermisions(){ EasyImage.openChooserWithGallery(this,"title" , 123 ); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what drives `onPermissionsGranted`, `onPermissionsDenied` and
        // the rerun of `chooseImage`.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage reacts only to its own request codes. The crop result is checked separately
        // after this call.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.load_image_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                Uri imageUri = null;

                // A gallery pick returns a content URI in `data`, which is copied into Croperino's
                // temp file. A camera pick has no data URI and uses the first returned file
                // instead.
                if (data != null && data.getData() != null)//Gallery image
                {
                    CroperinoFileUtil.newGalleryFile(data, getApplicationContext());
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                }
                else//Photo image
                {
                    if (imageFiles.get(0) != null) {
                        imageUri = Uri.fromFile(imageFiles.get(0));
                    }
                    else
                        Toast.makeText(getApplicationContext() , R.string.null_error, Toast.LENGTH_SHORT).show();
                }

                cropImage(imageUri);
            }
        });

        // Result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                // `file` is set to the temp file first, then replaced by the compressed copy of
                // the crop output.
                file = CroperinoFileUtil.getmFileTemp();

                try {
                    file = new Compressor(getApplicationContext()).compressToFile(new File(resultUri.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure `file` is cleared and the method returns before updating the
                    // preview, so `uploadPic` will refuse until a new crop succeeds.
                    file = null;
                    Toast.makeText(getApplicationContext(), R.string.load_image_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (getCurrentFragment() instanceof AddPhotoFragment)
                    ((AddPhotoFragment)getCurrentFragment()).setUserImage(Uri.parse("file://" + file.getAbsolutePath()));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
    }

    public void cropImage(Uri source)
    {
        // The crop screen shows guidelines and writes a JPEG at quality 100. `start(this)`
        // delivers the result to `onActivityResult` with `CROP_IMAGE_ACTIVITY_REQUEST_CODE`.
        CropImage.activity(source)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(100)
                .start(this);
    }

    public void uploadPic()
    {
        // Needs a cropped file and every earlier answer. If any is missing, the error snackbar is
        // shown instead of uploading.
        if (file != null && !mIAm.isEmpty() && !mUsername.isEmpty() && !mBirthday.isEmpty() && mLookingFor.size() != 0)
        {
            mProgress.setVisibility(View.VISIBLE);

            mPresenter.uploadRegisterPic(file, mIAm, mUsername, mBirthday, mLookingFor);
        }
        else
            presentError("something is not right :/");
    }

    public void selectedImage(String url)
    {
        // The immediate pop removes the album overlay synchronously, so the photo fragment can be
        // found by tag on the next lines.
        getSupportFragmentManager().popBackStackImmediate();

        currentTag = "photo";

        if (getCurrentFragment() instanceof AddPhotoFragment)
            ((AddPhotoFragment) getCurrentFragment()).setUserUrlImage(url);
    }

    @Override
    public void successfulLogin() {
        mProgress.setVisibility(View.GONE);

        // `finish` removes registration from the task, so back from the main screen does not
        // return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void presentError(String message) {
        mProgress.setVisibility(View.GONE);

        Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {}

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial is reported. An ordinary denial stays silent, and `chooseImage`
        // can ask again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, R.string.permissions_error, Toast.LENGTH_SHORT).show();
        }
    }
}
