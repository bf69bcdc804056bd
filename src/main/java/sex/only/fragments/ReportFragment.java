/*
 * Lets the user report another user by ticking any of three preset reasons and an "other" option
 * with free text, then passes the combined reason to MainActivity's presenter and shows a progress
 * indicator. Tapping a row flips that row's checkbox through swapCheckBox. The "other" checkbox
 * shows or hides the free-text field. The user id comes from the first fragment argument. The host
 * must be a MainActivity that implements OnFragmentInteractionListener.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ReportFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    /**
     * Starts as an empty string but is overwritten in onCreate, which gives null if the arguments
     * lack ARG_PARAM1.
     */
    private String userId = "";
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private CheckBox mReason1Check;
    private CheckBox mReason2Check;
    private CheckBox mReason3Check;
    private CheckBox mOtherCheck;
    private LinearLayout mReason1Layout;
    private LinearLayout mReason2Layout;
    private LinearLayout mReason3Layout;
    private LinearLayout mOtherLayout;
    private View v;
    private RelativeLayout mSendReport;
    private LinearLayout mEditLayout;
    private EditText mReasonEdit;
    private CheckBox mAlsoBlockCheck;
    private LinearLayout mAlsoBlockLayout;

    public ReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent("screen_user_report");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportFragment.
     */
    public static ReportFragment newInstance(String param1, String param2) {
        ReportFragment fragment = new ReportFragment();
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
            // The first factory parameter is the id of the reported user; the second is stored but
            // not read anywhere here.
            userId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_report, container, false);
        mReason1Check = (CheckBox) v.findViewById(R.id.reason1_checkbox);
        mReason2Check = (CheckBox) v.findViewById(R.id.reason2_checkbox);
        mReason3Check = (CheckBox) v.findViewById(R.id.reason3_checkbox);
        mOtherCheck = (CheckBox) v.findViewById(R.id.other_checkbox);
        mReason1Layout = (LinearLayout) v.findViewById(R.id.reason1_layout);
        mReason2Layout = (LinearLayout) v.findViewById(R.id.reason2_layout);
        mReason3Layout = (LinearLayout) v.findViewById(R.id.reason3_layout);
        mOtherLayout = (LinearLayout) v.findViewById(R.id.other_layout);
        mSendReport = (RelativeLayout) v.findViewById(R.id.report_button);
        mEditLayout = (LinearLayout) v.findViewById(R.id.other_reason_layout);
        mReasonEdit = (EditText)v.findViewById(R.id.reason_edit);
        // Keeps the free-text field in step with the checkbox whether it is toggled directly or
        // through swapCheckBox, because setChecked fires this listener whenever the state changes.
        mOtherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mEditLayout.setVisibility(View.GONE);
                }
            }
        });
        // Makes the whole row a tap target that flips its checkbox.
        mReason1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapCheckBox(mReason1Check);
            }
        });
        mReason2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapCheckBox(mReason2Check);
            }
        });
        mReason3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapCheckBox(mReason3Check);
            }
        });
        mOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's visibility follows the checkbox state after the flip.
                swapCheckBox(mOtherCheck);
                if (mOtherCheck.isChecked()) {
                    mEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mEditLayout.setVisibility(View.GONE);
                }
            }
        });
        mSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset reasons are joined in a fixed order followed by the free text, e.g.
                // reasons 1 and 3 plus "spam" give "reason1 | reason3 | spam"; with nothing ticked
                // an empty string is still sent.
                String reason = "";
                if (mReason1Check.isChecked()) {
                    reason += "reason1 | ";
                }
                if (mReason2Check.isChecked()) {
                    reason += "reason2 | ";
                }
                if (mReason3Check.isChecked()) {
                    reason += "reason3 | ";
                }
                if (mOtherCheck.isChecked()) {
                    // Free text is included only while "other" is checked, even if text was typed
                    // before it was unchecked.
                    reason += mReasonEdit.getText().toString();
                }
                mActivity().getPresenter().reportUser(userId, reason);
                // The progress indicator is shown right after the request is handed to the
                // presenter; nothing in this fragment hides it.
                mActivity().showProgress();
            }
        });
        return v;
    }

    private MainActivity mActivity() {
        // Every click handler depends on this cast, so the host must be a MainActivity.
        return (MainActivity) getActivity();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails immediately with a
        // RuntimeException.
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
     * Flips the checkbox; because setChecked notifies any checked-change listener, flipping
     * mOtherCheck here also updates the free-text field.
     */
    public void swapCheckBox(CheckBox check) {
        if (check.isChecked()) {
            check.setChecked(false);
        } else {
            check.setChecked(true);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
