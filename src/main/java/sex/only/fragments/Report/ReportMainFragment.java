/*
 * Report form for one user, shown inside MainActivity. The reported user's id comes from the first
 * factory argument. The form offers three fixed reason checkboxes, an "other" reason with free
 * text, and a block option, and tapping any row toggles its checkbox. The send button joins the
 * checked reasons into one string, passes it with the id to the presenter's reportUser and shows a
 * progress indicator. The host must both be a MainActivity, because mActivity casts to it, and
 * implement OnFragmentInteractionListener, because onAttach checks for it.
 */
package sex.only.fragments.Report;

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

import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * {@link Fragment} subclass.
 * <p/>
 * Use the {@link ReportMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportMainFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private CheckBox mReason1Check;
    private CheckBox mReason2Check;
    private CheckBox mReason3Check;
    private CheckBox mOtherCheck;
    private CheckBox mAlsoBlockCheck;
    private LinearLayout mReason1Layout;
    private LinearLayout mReason2Layout;
    private LinearLayout mReason3Layout;
    private LinearLayout mOtherLayout;
    private LinearLayout mAlsoBlockLayout;
    private RelativeLayout mSendReport;
    private LinearLayout mEditLayout;
    private EditText mReasonEdit;
    /**
     * Empty until onCreate, where the first argument replaces it; if the bundle lacks that key,
     * getString returns null.
     */
    private String userId = "";
    private View v;

    public ReportMainFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportMainFragment.
     */
    public static ReportMainFragment newInstance(String param1, String param2) {
        ReportMainFragment fragment = new ReportMainFragment();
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
            // The first factory parameter carries the id of the user being reported.
            userId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_report_main, container, false);
        mReason1Check = (CheckBox) v.findViewById(R.id.reason1_checkbox);
        mReason2Check = (CheckBox) v.findViewById(R.id.reason2_checkbox);
        mReason3Check = (CheckBox) v.findViewById(R.id.reason3_checkbox);
        mOtherCheck = (CheckBox) v.findViewById(R.id.other_checkbox);
        mAlsoBlockCheck = (CheckBox) v.findViewById(R.id.block_check);

        mReason1Layout = (LinearLayout) v.findViewById(R.id.reason1_layout);
        mReason2Layout = (LinearLayout) v.findViewById(R.id.reason2_layout);
        mReason3Layout = (LinearLayout) v.findViewById(R.id.reason3_layout);
        mOtherLayout = (LinearLayout) v.findViewById(R.id.other_layout);
        mAlsoBlockLayout = (LinearLayout) v.findViewById(R.id.block_layout);

        mSendReport = (RelativeLayout) v.findViewById(R.id.report_button);
        mEditLayout = (LinearLayout) v.findViewById(R.id.other_reason_layout);
        mReasonEdit = (EditText) v.findViewById(R.id.reason_edit);

        mSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed reasons add a tag and a separator, and free text is appended last. For
                // example, reason1 and reason3 with "spam" give "reason1 | reason3 | spam".
                // reason1 alone gives "reason1 | ", and nothing checked still sends an empty
                // string.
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
                    // Typed text counts only while Other is checked; text left in the field after
                    // unchecking is ignored.
                    reason += mReasonEdit.getText().toString();
                }
                if (mAlsoBlockCheck.isChecked()) {
                    //TODO also block
                }
                // The report call goes out before the progress indicator is shown, and both go
                // through the MainActivity cast.
                mActivity().getPresenter().reportUser(userId,
                        reason);
                mActivity().showProgress();
            }
        });
        // Keeps the free-text field in step with taps made directly on the Other checkbox.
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
                // setChecked inside swapCheckBox also fires the listener above. This block then
                // sets the same visibility from the new state.
                swapCheckBox(mOtherCheck);
                if (mOtherCheck.isChecked()) {
                    mEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mEditLayout.setVisibility(View.GONE);
                }
            }
        });
        mAlsoBlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapCheckBox(mAlsoBlockCheck);
            }
        });
        return v;
    }

    /**
     * Flips the box to its opposite state; each row's click listener uses this so the whole row
     * acts as the checkbox.
     */
    public void swapCheckBox(CheckBox check) {
        if (check.isChecked()) {
            check.setChecked(false);
        } else {
            check.setChecked(true);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The cast throws ClassCastException if the host is not a MainActivity.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails at once with a RuntimeException.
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
        // Cleared so that onButtonPressed does nothing once the fragment has left its host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
