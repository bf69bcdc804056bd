/*
 * Collects the old password and a new one typed twice, checks them locally, and only then sends
 * the change through the activity's presenter. checkFields decides the outcome: null lets the
 * request go, any other value is shown as a toast and nothing is sent. A valid tap hides the
 * keyboard and shows progress before the request. The host must be a MainActivity that implements
 * the nested listener interface.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * Change password: the old password and the new one typed twice. It stays open until
 * MainActivity.presentChangePass closes it.
 */
public class ChangePassFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private EditText mOldEdit;
    private EditText mNewEdit;
    private EditText mConfirmEdit;
    private Button mChange;

    public ChangePassFragment() {
        // Required empty public constructor
    }

    public static ChangePassFragment newInstance(String param1, String param2) {
        ChangePassFragment fragment = new ChangePassFragment();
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
        v = inflater.inflate(R.layout.fragment_change_pass, container, false);
        mOldEdit = (EditText) v.findViewById(R.id.old_password_edit);
        mNewEdit = (EditText) v.findViewById(R.id.new_password_edit);
        mConfirmEdit = (EditText) v.findViewById(R.id.confirm_password_edit);
        mChange = (Button) v.findViewById(R.id.change_button);

        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read again on each tap, so edits made after an error are picked
                // up on the next try.
                String error = checkFields();
                if (error == null) {
                    // The order is keyboard, then progress, then request.
                    mActivity().hideKeyboard();
                    mActivity().showProgress();
                    // Only the old and new values are sent; by this point the confirm field equals
                    // the new one.
                    mActivity().getPresenter().changePassword(mOldEdit.getText().toString(),
                            mNewEdit.getText().toString());
                } else {
                    // A failed check only shows a short toast; the fields keep their text.
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Returns the message to show, or null when every field is filled and the new password is
     * typed the same twice.
     */
    private String checkFields() {
        String newPass = mNewEdit.getText().toString();
        // Empty checks come first, so old "a", new "b", confirm "" reports the empty error, while
        // confirm "c" would report the mismatch.
        if (mOldEdit.getText().toString().isEmpty() || newPass.isEmpty()
                || mConfirmEdit.getText().toString().isEmpty()) {
            return getString(R.string.change_pass_empty_error);
        } else if (!newPass.equals(mConfirmEdit.getText().toString())) {
            return getString(R.string.change_pass_mismatch_error);
        }
        return null;
    }

    /**
     * Valid only while attached, because getActivity returns null before onAttach and after
     * onDetach.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host without the interface fails here, at attach time.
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
}
