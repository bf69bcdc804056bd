/*
 * Runs a two-step account deletion screen. The request button shows progress and asks the
 * presenter of the host MainActivity to start a deletion; successfullRequest then hides the
 * request layout and reveals the code layout. The delete button checks the typed code with
 * isEverythingOk and, only when it passes, sends it to the presenter's deleteAccount; otherwise
 * the check's error text is shown as a toast. The host must be a MainActivity that also implements
 * OnFragmentInteractionListener.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

public class DeleteMyAccountFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RelativeLayout mRequest;
    private LinearLayout mRequestDeletionLayout;
    private LinearLayout mDeleteAccountLayout;
    private RelativeLayout mDelete;
    private EditText mCodeEdit;
    private String mParam1;
    private String mParam2;
    private View v;
    private TextView mText;

    public static DeleteMyAccountFragment newInstance(String param1, String param2) {
        DeleteMyAccountFragment fragment = new DeleteMyAccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DeleteMyAccountFragment() {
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
        v = inflater.inflate(R.layout.fragment_delete_my_account, container, false);

        mDelete = v.findViewById(R.id.delete_button);
        mRequest = v.findViewById(R.id.request_button);
        mDeleteAccountLayout =  v.findViewById(R.id.delete_account_layout);
        mRequestDeletionLayout = v.findViewById(R.id.request_deletion_layout);
        mCodeEdit = v.findViewById(R.id.code_edit);
        mText = v.findViewById(R.id.message_text);
        // The format string is filled with the email of the user that SnappyCalls.getMe() returns,
        // so that stored user must be non-null before the view is built.
        mText.setText(String.format(getString(R.string.request_deletion_message),SnappyCalls.getMe().getEmail()));
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped everywhere, not only at the ends, so " 12 34 " becomes
                // "1234". The same cleanup runs again inside isEverythingOk, so the code sent
                // matches the code that was checked.
                String code = mCodeEdit.getText().toString().trim().replaceAll(" ","");
                if (isEverythingOk().equals("yes")){
                    mActivity().hideKeyboard();
                    mActivity().showProgress();
                    mActivity().getPresenter().deleteAccount(code);
                }else{
                    // isEverythingOk is evaluated a second time here, to fetch the error message
                    // for the toast.
                    Toast.makeText(getContext(), isEverythingOk(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        mRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().showProgress();
                mActivity().getPresenter().requestAccountDeletion();
            }
        });
        return v;
    }

    /**
     * Returns the literal "yes" when the cleaned code is exactly four characters, or else the
     * matching error string for empty, shorter than four, or longer than four. Callers compare the
     * result against "yes", so no error string may equal it.
     */
    private String isEverythingOk() {
        String code = mCodeEdit.getText().toString().trim().replaceAll(" ","");
        if (code.isEmpty()){
            return getString(R.string.empty_code_error);
        }else if(code.length()<4){
            return getString(R.string.code_short_error);
        }else if(code.length()>4){
            return getString(R.string.code_long_error);
        }else{
            return "yes";
        }

    }

    /**
     * Casts the host with no check, so this only works while attached to a MainActivity.
     */
    private MainActivity mActivity(){ return  (MainActivity)getActivity();}

    /**
     * Switches from the request step to the code-entry step; both layouts must have been bound by
     * onCreateView first.
     */
    public void successfullRequest(){
        mRequestDeletionLayout.setVisibility(View.GONE);
        mDeleteAccountLayout.setVisibility(View.VISIBLE);
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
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

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent("screen_delete_my_account");
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
