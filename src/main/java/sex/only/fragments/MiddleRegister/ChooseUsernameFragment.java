/*
 * Collects and checks a username and birthday on a registration screen, prefilled from the stored
 * user returned by SnappyCalls.getMe. The host calls getUsername and getBirthDay, each of which
 * returns an empty string and shows a Toast when the input is missing or rejected. The birthday is
 * picked in the nested StartDatePicker dialog, which writes back into this fragment's public
 * fields mSelectedBirthday, mBirthday and mBirthDayText, and getBirthDay later parses the date
 * from that text view rather than from the stored millis. The host activity must implement
 * OnFragmentInteractionListener.
 */
package sex.only.fragments.MiddleRegister;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.mvp.models.UserModel;

public class ChooseUsernameFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Public so the nested picker can set its text and color directly.
     */
    public  TextView mBirthDayText;


    private OnFragmentInteractionListener mListener;

    /**
     * Day/month/year text written by onDateSet, without zero padding.
     */
    public String mBirthday = "";

    /**
     * Epoch millis of the chosen birthday; 0 means none, which makes onResume leave the text alone
     * and makes the picker open on today.
     */
    public long mSelectedBirthday = 0;

    private RelativeLayout mBirthDayLayout;

    private String mParam1;
    private String mParam2;
    private View v;
    private EditText mUserEdit;

    public ChooseUsernameFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

        Events.screenEvent("screen_register_first");


        // Skipped while 0, so the placeholder text stays until a date is prefilled or picked.
        if (mSelectedBirthday != 0) {
            mBirthDayText.setText(C.getDate(mSelectedBirthday, "dd/MM/yyyy"));
        }
    }

    public static ChooseUsernameFragment newInstance(String param1, String param2) {
        ChooseUsernameFragment fragment = new ChooseUsernameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        v = inflater.inflate(R.layout.fragment_choose_username, container, false);

        // The result is dereferenced below without a null check, so a stored user must exist
        // before this view is built.
        UserModel me = SnappyCalls.getMe();

        mUserEdit = (EditText) v.findViewById(R.id.username_edit);
        mBirthDayText = (TextView) v.findViewById(R.id.birthday_text);
        mBirthDayLayout = (RelativeLayout) v.findViewById(R.id.birthday_layout);
        mBirthDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown through the child fragment manager so that getParentFragment inside the
                // picker returns this fragment.
                DialogFragment dialogFragment = new StartDatePicker(ChooseUsernameFragment.this);
                dialogFragment.show(getChildFragmentManager(),
                        "start_date_picker");
            }
        });

        L.d("devFire",FirebaseRemoteConfig.getInstance().getString(C.FIREBASE_RESTRICTED_USERNAMES));

        // Prefills only a non-empty stored username, leaving the field's hint otherwise.
        if (me.getUsername() != null && !me.getUsername().isEmpty()) {
            mUserEdit.setText(me.getUsername());
        }

        if (me.getBirthday() != null && !me.getBirthday().isEmpty()) {
            // The stored birthday is a string of epoch millis; Long.valueOf throws
            // NumberFormatException if it is not numeric.
            mBirthDayText.setText(C.getDate(Long.valueOf(me.getBirthday()), "dd/MM/yyyy"));
            mSelectedBirthday = Long.valueOf(me.getBirthday());
        }

        return v;
    }

    /**
     * Checks run in order empty, shorter than 4 characters, then restricted, and only the first
     * failing check shows its Toast. For example, abc fails the length check and yields an empty
     * result. The first two checks and the returned name use the untrimmed text, while the
     * restriction check uses trimmed lower-case text.
     */
    public String getUsername() {
        String username = "";

        // Before the view exists it returns empty without any message.
        if (mUserEdit != null) {

            if (mUserEdit.getText().toString().isEmpty()) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.empty_username_message, Toast.LENGTH_SHORT).show();
            } else if (mUserEdit.getText().toString().length() < 4) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.small_username_message, Toast.LENGTH_SHORT).show();
            } else if (isRestrictedUsername(mUserEdit.getText().toString().trim().toLowerCase())) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.restricted_username_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                username = mUserEdit.getText().toString();
            }

        }

        return username;
    }

    /**
     * A name counts as restricted when it contains any comma-separated entry of the remote config
     * value as a substring, so one short entry blocks every name that includes it. Entries are
     * compared as fetched, while the caller has already lower-cased the name.
     */
    public boolean isRestrictedUsername(String username) {
        boolean restricted = false;

        String[] usernamesArray = FirebaseRemoteConfig.getInstance().getString(C.FIREBASE_RESTRICTED_USERNAMES).split(",");

        for (String restrictedName : usernamesArray) {
            if (username.contains(restrictedName)) {
                restricted = true;
                break;
            }
        }

        return restricted;
    }

    /**
     * Splits the shown text on slashes as day, month, year and rebuilds millis with Calendar. For
     * example, 5/1/1990 sets day 5, month 0 and year 1990; a zero-padded 05/01/1990 parses the
     * same. The time of day comes from the current clock, so two calls give different millis for
     * the same date.
     */
    public String getBirthDay() {
        String birthdayMillis = "";

        if (mBirthDayText != null) {

            // The placeholder string counts as no birthday, just like empty text.
            if (mBirthDayText.getText().toString().equals(getString(R.string.enter_your_birthday))
                    || mBirthDayText.getText().toString().isEmpty()) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.empty_birthday_text, Toast.LENGTH_SHORT).show();
            } else {

                // Text with fewer than two slashes throws ArrayIndexOutOfBoundsException on the
                // index reads below, and non-numeric parts throw NumberFormatException.
                String[] birthday = mBirthDayText.getText().toString().split("\\/");

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(birthday[0]));
                // Calendar months are zero-based, so text month 1 becomes January.
                cal.set(Calendar.MONTH, Integer.valueOf(birthday[1]) - 1);
                cal.set(Calendar.YEAR, Integer.valueOf(birthday[2]));

                birthdayMillis = String.valueOf(cal.getTimeInMillis());

            }

        }

        return birthdayMillis;
    }

    /**
     * Same forwarding as in the gender screen: dropped when no listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast so mListener is non-null for as long as the fragment is attached.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Suppresses Lint's ValidFragment warning, which the one-argument constructor would otherwise
     * raise.
     */
    @SuppressLint("ValidFragment")
    public static class StartDatePicker extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Set by the one-argument constructor, and again from the parent fragment when the dialog
         * is created, as a recreated picker has only the empty constructor.
         */
        ChooseUsernameFragment mFragment;
        public StartDatePicker() {

        }

        public StartDatePicker(ChooseUsernameFragment frag) {
            mFragment = frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cast throws ClassCastException if the dialog is shown under any other parent
            // fragment.
            mFragment = (ChooseUsernameFragment) getParentFragment();
            // Use the current date as the default date in the picker
            Calendar cal = Calendar.getInstance();
            // cal is moved to 18 years before now and min to 70 years before now; they become the
            // picker's max and min dates.
            Calendar min = Calendar.getInstance();
            Calendar setDate = Calendar.getInstance();
            cal.add(Calendar.YEAR, -18);
            min.add(Calendar.YEAR, -70);

            // With no birthday chosen, the picker's initial date stays at today.
            if (mFragment.mSelectedBirthday != 0) {
                setDate.setTimeInMillis(mFragment.mSelectedBirthday);
            }

            // The first three values after the listener are year, zero-based month and day taken
            // from setDate.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
                    this,
                    setDate.get(Calendar.YEAR),
                    setDate.get(Calendar.MONTH),
                    setDate.get(Calendar.DAY_OF_MONTH));

            // Limits selectable dates to between 70 and 18 years ago, measured from now.
            dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());

            return dialog;
        }

        /**
         * DatePicker months are zero-based, hence the +1 in the text. For example, monthOfYear 0,
         * day 5 and year 1990 give "5/1/1990". The stored millis keep the current time of day.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar cal = Calendar.getInstance();

            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Read by onResume and by the next opening of this picker to start on the same date.
            mFragment.mSelectedBirthday = cal.getTimeInMillis();

            // Switches the text from its placeholder styling to the default text color once a date
            // is chosen.
            mFragment.mBirthDayText.setTextColor(ContextCompat.getColor(getActivity(),R.color.default_text_color));

            mFragment.mBirthday = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            // getBirthDay parses this text, so the day/month/year order here must match its split.
            mFragment.mBirthDayText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
        }


    }

}
