/*
 * Edits the stored user's profile: about text, birthday, age range, search distance and which of
 * four kinds of people are sought. onCreateView reads the user from SnappyCalls.getMe(),
 * configures the two sliders, fills every control from the stored values and wires listeners that
 * set shouldSave. The edit is sent as a ProfileEditModel to the presenter of the host
 * MainActivity, either from the save button or from saveIfYouHaveTo, which sends only when
 * something changed. StartDatePicker writes the chosen birthday back into mSelectedDate and
 * mBirthdayText of its parent fragment.
 */
package sex.only.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Calendar;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.ProfileEditModel;
import sex.only.mvp.models.UserModel;

public class EditProfileFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private EditText mAbout;
    private TextView mEmail;
    private TextView mSave;
    private LinearLayout mFemaleLayout;
    private LinearLayout mMaleLayout;
    private LinearLayout mCoupleLayout;
    private RelativeLayout mBirthdayLayout;
    private MultiSlider mDistanceSlider;
    private MultiSlider mRangeSlider;
    private TextView mAgeRangeText;
    private TextView mDistanceText;
    private TextView mUserName;
    private String mParam1;
    private String mParam2;
    private LinearLayout mTransLayout;
    public UserModel mUser;
    private View v;
    /**
     * Birthday as epoch milliseconds, parsed from the user's birthday string; 0 makes the date
     * picker open at today.
     */
    public long mSelectedDate = 0;
    /**
     * One 365-day year in milliseconds, 31,536,000,000, used to convert age-range values between
     * years and milliseconds; leap days are ignored.
     */
    private long millisOfYear = 1000L*60*60*24*365;
    public TextView mBirthdayText;
    /**
     * Kinds currently selected, in click order; joined with commas when sent, so [female, couples]
     * becomes "female,couples".
     */
    private ArrayList<String> mSelections = new ArrayList<>();
    private final float OPACITY = 0.5f;
    /**
     * Set by any slider, selection or birthday change. Cleared when the edit is sent, by the save
     * button or by saveIfYouHaveTo. The About text has no listener: saveIfYouHaveTo compares it with
     * the stored one instead.
     */
    public boolean shouldSave = false;

    @Override
    public void onResume() {
        super.onResume();
        mActivity().hideMenuBar();
        mActivity().changeStatusBarColor(R.color.profile_bar_blue);
        Events.screenEvent("screen_profile_edit");
    }

    public static EditProfileFragment newInstance(String param1, String param2) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public EditProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        mUser = SnappyCalls.getMe();
        mUserName = v.findViewById(R.id.username);
        mEmail = v.findViewById(R.id.email);
        mAbout = v.findViewById(R.id.about_edit);
        mDistanceText = v.findViewById(R.id.distance_text);
        mSave = v.findViewById(R.id.save_text);
        mBirthdayText = v.findViewById(R.id.birthday_text);
        mAgeRangeText = v.findViewById(R.id.age_range_text);
        mMaleLayout = v.findViewById(R.id.male_layout);
        mBirthdayLayout = v.findViewById(R.id.birthday_layout);
        mFemaleLayout = v.findViewById(R.id.female_layout);
        mCoupleLayout = v.findViewById(R.id.couple_layout);
        mTransLayout = v.findViewById(R.id.trans_layout);
        mRangeSlider = v.findViewById(R.id.range_slider);
        mDistanceSlider = v.findViewById(R.id.distance_slider);
        // Distance runs from 5 to 300 in steps of 5. These bounds are set before the stored values
        // are applied further down.
        mDistanceSlider.setMax(300);
        mDistanceSlider.setStep(5);
        mDistanceSlider.setMin(5);
        mDistanceSlider.setStepsThumbsApart(1);

        mRangeSlider.setMax(60);
        mRangeSlider.setMin(18);
        mRangeSlider.setStep(1);
        // With two thumbs, one step apart keeps the lower age strictly below the upper, for
        // example 25 and 26 at the closest.
        mRangeSlider.setStepsThumbsApart(1);

        // The stored birthday is a string of epoch milliseconds; Long.valueOf throws
        // NumberFormatException if it is not numeric, and the same parse is repeated for
        // mSelectedDate.
        mBirthdayText.setText(C.getDate(Long.valueOf(mUser.getBirthday()),"dd/MM/yyy"));

        mBirthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown with the child fragment manager so that the picker's getParentFragment()
                // is this fragment, which onCreateDialog relies on.
                DialogFragment dialogFragment = new EditProfileFragment.StartDatePicker(EditProfileFragment.this);
                dialogFragment.show(getChildFragmentManager(), "start_date_picker");
            }
        });

        mRangeSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {

                // Each thumb's handler pairs its new value with the other thumb's current one, so
                // moving thumb 0 to 30 while thumb 1 is at 45 shows "30-45".
                switch (thumbIndex){
                    case 0:
                        mAgeRangeText.setText(value+"-"+mRangeSlider.getThumb(1).getValue());
                        break;
                    case 1:
                        mAgeRangeText.setText(mRangeSlider.getThumb(0).getValue()+"-"+value);
                        break;

                }

                shouldSave = true;

            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the current values of all controls, not only the changed ones, so
                // every field is sent on each save.
                ProfileEditModel model = new ProfileEditModel();

                model.setAbout(mAbout.getText().toString());
                model.setSexOri(TextUtils.join(",", mSelections));
                model.setDistance(String.valueOf(mDistanceSlider.getThumb(0).getValue()));



                model.setBirthday(String.valueOf(mSelectedDate));
                ArrayList<String> mAgeRange = new ArrayList<>();
                // Ages go out in milliseconds: 25 years becomes 25 × 31,536,000,000 =
                // 788,400,000,000. The int thumb value is multiplied by a long, so the product is
                // a long and cannot overflow int.
                mAgeRange.add(String.valueOf(mRangeSlider.getThumb(0).getValue()*millisOfYear));
                mAgeRange.add(String.valueOf(mRangeSlider.getThumb(1).getValue()*millisOfYear));
                model.setAgeRange(mAgeRange);

                // Progress is shown only on this path; nothing in this fragment hides it again.
                mActivity().showProgress();
                mActivity().hideKeyboard();
                mActivity().getPresenter().editProfile(model);
                shouldSave = false;
            }
        });

        mDistanceSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // The label gains "km" only on slider changes; the initial fill below shows the
                // stored distance without it.
                mDistanceText.setText(String.valueOf(value)+"km");
                shouldSave = true;
            }
        });

        // Stored ages are milliseconds; integer division truncates, so 788,400,000,000 /
        // 31,536,000,000 reads back as 25. The stored distance must likewise be a numeric string
        // for Integer.valueOf.
        mRangeSlider.getThumb(0).setValue((int)(Long.valueOf(mUser.getDetails().getAgeRange().get(0))/millisOfYear));
        mRangeSlider.getThumb(1).setValue((int)(Long.valueOf(mUser.getDetails().getAgeRange().get(1))/millisOfYear));
        mDistanceSlider.getThumb(0).setValue(Integer.valueOf(mUser.getDetails().getDistance()));

        mUserName.setText(mUser.getUsername());
        mEmail.setText(mUser.getEmail());
        mAbout.setText(mUser.getDetails().getAbout());
        mDistanceText.setText(mUser.getDetails().getDistance());
        mSelectedDate = Long.valueOf(mUser.getBirthday());

        mMaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelection("male");
            }
        });
        mFemaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelection("female");
            }
        });
        mCoupleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelection("couples");
            }
        });
        mTransLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelection("trans");
            }
        });
        // Each stored kind is toggled once from its initial state; a value clickSelection does not
        // know is ignored by its default branch.
        ArrayList<String> select = mUser.getLookingForArray();

        for (String mSelection:select){
            clickSelection(mSelection);
        }
        // Filling in the stored values trips the listeners above; only the user's changes count.
        shouldSave = false;
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Toggles one kind: a layout tagged "selected" is dimmed to OPACITY, untagged and removed from
     * mSelections; otherwise it is shown at full alpha, tagged and added. The view tag, not the
     * list, decides the direction, so the two must stay in step.
     */
    public void clickSelection(String selection){


        switch (selection){
            case "male":

                if (mMaleLayout.getTag().equals("selected")){
                    mMaleLayout.setAlpha(OPACITY);
                    mMaleLayout.setTag("");
                    mSelections.remove(selection);
                }else{
                    mMaleLayout.setAlpha(1F);
                    mMaleLayout.setTag("selected");
                    mSelections.add(selection);
                }
                break;
            case "female":
                if (mFemaleLayout.getTag().equals("selected")){
                    mFemaleLayout.setAlpha(OPACITY);
                    mFemaleLayout.setTag("");
                    mSelections.remove(selection);
                }else{
                    mFemaleLayout.setAlpha(1F);
                    mFemaleLayout.setTag("selected");
                    mSelections.add(selection);

                }
                break;
            case "trans":
                if (mTransLayout.getTag().equals("selected")){
                    mTransLayout.setAlpha(OPACITY);
                    mTransLayout.setTag("");
                    mSelections.remove(selection);
                }else{
                    mTransLayout.setAlpha(1F);
                    mTransLayout.setTag("selected");
                    mSelections.add(selection);
                }
                break;
            case "couples":
                if (mCoupleLayout.getTag().equals("selected")){
                    mCoupleLayout.setAlpha(OPACITY);
                    mCoupleLayout.setTag("");
                    mSelections.remove(selection);
                }else{
                    mCoupleLayout.setAlpha(1F);
                    mCoupleLayout.setTag("selected");
                    mSelections.add(selection);
                }
                break;
            default:
                // Unknown names leave the selections and shouldSave untouched.
                return;
        }
        // At least one kind must stay selected: if this click removed the last one, calling again
        // with the same name toggles it back on, so mSelections ends with exactly that one entry.
        if (mSelections.isEmpty()){
            Toast.makeText(getContext(), R.string.one_selection_error, Toast.LENGTH_SHORT).show();
            clickSelection(selection);
        }

        shouldSave = true;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Sends the same model as the save button when a listener flagged a change or the About text
     * differs from the stored user's; the comparison reads SnappyCalls.getMe() at call time, not
     * mUser. Unlike the button, it shows no progress. The view must already be built, since every
     * control is read.
     */
    public void saveIfYouHaveTo() {

        if (shouldSave || !mAbout.getText().toString().equals(SnappyCalls.getMe().getDetails().getAbout())){
            ProfileEditModel model = new ProfileEditModel();

            model.setAbout(mAbout.getText().toString());
            model.setSexOri(TextUtils.join(",", mSelections));
            model.setDistance(String.valueOf(mDistanceSlider.getThumb(0).getValue()));
            model.setBirthday(String.valueOf(mSelectedDate));
            ArrayList<String> mAgeRange = new ArrayList<>();
            mAgeRange.add(String.valueOf(mRangeSlider.getThumb(0).getValue()*millisOfYear));
            mAgeRange.add(String.valueOf(mRangeSlider.getThumb(1).getValue()*millisOfYear));
            model.setAgeRange(mAgeRange);
            mActivity().hideKeyboard();
            mActivity().getPresenter().editProfile(model);
            shouldSave = false;

        }
    }

    private MainActivity mActivity(){
        return (MainActivity)getActivity();
    }



    @SuppressLint("ValidFragment")
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Owner whose mSelectedDate, mBirthdayText and shouldSave the picker writes; replaced in
         * onCreateDialog by the parent fragment.
         */
        EditProfileFragment mFragment;
        public StartDatePicker() {


        }
        @SuppressLint("ValidFragment")
        public StartDatePicker(EditProfileFragment frag) {

            mFragment = frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A recreated picker has only the empty constructor: the owner is its parent fragment.
            mFragment = (EditProfileFragment) getParentFragment();
            // Opens at the stored birthday, or at today when mSelectedDate is 0.
            Calendar cal = Calendar.getInstance();
            Calendar min = Calendar.getInstance();
            if (mFragment.mSelectedDate != 0){
                cal.setTimeInMillis(mFragment.mSelectedDate);
            }
            Calendar max = Calendar.getInstance();
            // Selectable dates lie between 70 and 18 years before today, both counted back from
            // the current moment.
            max.add(Calendar.YEAR, -18);
            min.add(Calendar.YEAR, -70);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Starts from now and replaces only year, month and day, so the hour, minute and
            // second of the current time remain in the value.
            Calendar selected = Calendar.getInstance();
            selected.set(Calendar.YEAR, year);
            selected.set(Calendar.MONTH, monthOfYear);
            selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mFragment.mSelectedDate = selected.getTimeInMillis();
            // Calendar months are zero-based, hence the +1: a pick of month 0, day 5, 1990 shows
            // "1/5/1990".
            mFragment.mBirthdayText.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
            // shouldSave is set only when the new millisecond value differs from the stored
            // birthday string; it is never cleared here.
            if (!SnappyCalls.getMe().getBirthday().equals(""+selected.getTimeInMillis())){
                mFragment.shouldSave = true;
            }


        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
