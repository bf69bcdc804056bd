/*
 * Hosts a web-based video call page in a WebView, under an overlay with a calling status, a
 * hang-up button and a mute toggle. The factory packs the call details into the argument bundle,
 * and onCreate unpacks them into fields. onCreateView then builds the UI, configures the WebView,
 * loads the page once the runtime permissions are held, and arms a timer that closes the screen if
 * nobody answers. The public callbacks (callAnswered, callDeclined, ringing, hangUp, unreachable)
 * let outside code push call-signalling state in. The timer is shared state, cancelled through
 * disableAutoClose on answer, hang-up, unreachable and teardown.
 */
package sex.only.fragments;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sex.only.Constants.C;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;

public class VideoCallFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    private WebView mWebView;
    private LinearLayout mCallingLayout;
    private LinearLayout mHangUpButton;
    private TextView mMuteButton;
    private TextView mStatusText;
    /**
     * Bundle keys for the seven factory arguments, in the factory's parameter order; param7 holds
     * a boolean and the rest hold strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    private String mParam5;
    private String mParam6;
    private String mParam7;
    /**
     * These defaults survive only when no argument bundle is set; Bundle.getString returns null
     * for a missing key, so after onCreate they may be null.
     */
    private String url = "";
    private String roomId = "";
    private String userId = "";
    private String username = "";
    private String callId = "";
    private String timeToLive = "";
    /**
     * When true, the overlay is hidden and the unanswered-call timer is cancelled as soon as the
     * view is built.
     */
    private boolean itsMe = false;
    private OnFragmentInteractionListener mListener;
    private View v;
    /**
     * Created in onCreateView with the no-arg constructor, so it posts to the thread that built
     * the view; it stays null before that, which is why disableAutoClose checks it.
     */
    private Handler mAutoCloseHandler;

    /**
     * Runs on every resume, so the menu bar is hidden again and the screen event is logged again
     * each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity().hideMenuBar();
        Events.screenEvent("screen_video_call");
    }

    public VideoCallFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param roomId room of the call.
     * @param url page of the call.
     * @return A new instance of fragment VideoCallFragment.
     */
    public static VideoCallFragment newInstance(String roomId, String url, String userId, String username, String callId, String timeToLive, boolean itsMe) {
        VideoCallFragment fragment = new VideoCallFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, roomId);
        args.putString(ARG_PARAM2, url);
        args.putString(ARG_PARAM3, userId);
        args.putString(ARG_PARAM4, username);
        args.putString(ARG_PARAM5, callId);
        args.putString(ARG_PARAM6, timeToLive);
        args.putBoolean(ARG_PARAM7, itsMe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their empty defaults, and no auto-close timer is armed
        // because timeToLive is empty.
        if (getArguments() != null) {
            roomId = getArguments().getString(ARG_PARAM1);
            url = getArguments().getString(ARG_PARAM2);
            userId = getArguments().getString(ARG_PARAM3);
            username = getArguments().getString(ARG_PARAM4);
            callId = getArguments().getString(ARG_PARAM5);
            timeToLive = getArguments().getString(ARG_PARAM6);
            itsMe = getArguments().getBoolean(ARG_PARAM7);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_video_call, container, false);

        mWebView = (WebView) v.findViewById(R.id.webview);
        mCallingLayout = (LinearLayout) v.findViewById(R.id.calling_layout);
        mHangUpButton = (LinearLayout) v.findViewById(R.id.hang_up_button);
        mStatusText = (TextView) v.findViewById(R.id.status_text);
        mMuteButton = (TextView) v.findViewById(R.id.mute_button);
        // The timer is cancelled first so it cannot fire after the user has already left; the peer
        // is then told with HANGUP_ACTION and the stored ids, and the fragment is popped.
        mHangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAutoClose();
                mActivity().getPresenter().notifyCaller(C.HANGUP_ACTION, userId, callId);
                mActivity().onBackPressed();
            }
        });
        // STATE_ON is the starting tag and means the microphone is live; the click handler below
        // flips it.
        mMuteButton.setTag(C.STATE_ON);
        mMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the microphone's state; the call page's script switches it.
                boolean micOn = C.STATE_ON.equals(mMuteButton.getTag());
                mWebView.evaluateJavascript(micOn ? C.MUTE_MIC_SCRIPT : C.UNMUTE_MIC_SCRIPT, null);
                mMuteButton.setTag(micOn ? C.STATE_OFF : C.STATE_ON);
                mMuteButton.setText(micOn ? R.string.video_call_unmute : R.string.video_call_mute);
            }
        });
        setUpWebViewDefaults();
        loadUrl();
        mAutoCloseHandler = new Handler();
        // The timer is armed only for a non-empty value, read as milliseconds: "30000" closes the
        // screen after 30 seconds unless something cancels it. A non-numeric string makes
        // Integer.valueOf throw NumberFormatException here.
        if (timeToLive != null && !timeToLive.isEmpty()) {
            mAutoCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callTimedOut();

                }
            }, Integer.valueOf(timeToLive));

        }
        // On any TLS certificate error the load is cancelled, so the call page does not appear.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                L.d("tzanouVideoCall", "Ssl error:" + error.toString());
                L.d("tzanouVideoCall", "Handler:" + handler.toString());
                handler.cancel();
            }
        });
        // The page's media requests get exactly the resources it asks for; the app-level camera
        // and microphone permissions were checked in loadUrl before the page was loaded.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                L.d("tzanouVideoCall", "Permission:" + request.toString());
                request.grant(request.getResources());
            }
        });
        // Reset after the timer was armed above, so for this case the timer is removed before it
        // can fire.
        if (itsMe) {
            mCallingLayout.setVisibility(View.GONE);
            disableAutoClose();
        }
        return v;
    }

    /**
     * Loads the page only when all four permissions are held, and otherwise asks for them with a
     * rationale. Because of the annotation, EasyPermissions calls this method again once every
     * requested permission is granted; that depends on onRequestPermissionsResult forwarding the
     * result.
     */
    @AfterPermissionGranted(C.PERMISSION_CODE)
    public void loadUrl() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            L.d("tzanouPermissions", "has perms ");
            mWebView.loadUrl(url);
        } else {
            L.d("tzanouPermissions", "will request ");
            EasyPermissions.requestPermissions(this, getString(R.string.video_call_rationale), C.PERMISSION_CODE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * JavaScript must stay on for the call page and for the mute scripts run through
     * evaluateJavascript. DOM storage and third-party cookies for this WebView are enabled for the
     * page as well. setWebContentsDebuggingEnabled is static and applies to every WebView in the
     * process.
     */
    private void setUpWebViewDefaults() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // enable javascript
        settings.setUseWideViewPort(true); // Large viewport
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient());
        //Not necessary, only to debug JS
        WebView.setWebContentsDebuggingEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);

    }

    /**
     * Forwards to the host listener only while attached; after onDetach the call is dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Throws if the host does not implement the listener, so the fragment cannot be attached to
     * such an activity.
     */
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the page load is driven by the annotated loadUrl.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * The screen closes only on a permanent denial; after an ordinary denial it stays open with no
     * page loaded.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(getActivity(), R.string.permissions_error, Toast.LENGTH_SHORT).show();
            mActivity().onBackPressed();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reacts only when the declining user is the one this call was opened for; declines from any
     * other user are ignored.
     */
    public void callDeclined(String userId, String username) {
        if (this.userId.equals(userId)) {
            mActivity().showSnackBar("User " + username + " declined call");
            mActivity().onBackPressed();
        }
    }

    /**
     * The arguments are not used; any answer cancels the timer and removes the calling overlay,
     * exposing the WebView.
     */
    public void callAnswered(String userId, String username) {
        disableAutoClose();
        mCallingLayout.setVisibility(View.GONE);
        Toast.makeText(getActivity(), R.string.connected, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the screen whatever ids are passed.
     */
    public void hangUp(String userId, String callId) {
        disableAutoClose();
        mActivity().showSnackBar(getString(R.string.user_hung_up));
        mActivity().onBackPressed();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on this handler, and the null
     * check makes this a no-op before onCreateView.
     */
    public void disableAutoClose() {
        if (mAutoCloseHandler != null) {
            mAutoCloseHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only the status text changes; the timer keeps running.
     */
    public void ringing(String callerId, String username) {
        mStatusText.setText(R.string.ringing);
    }

    /**
     * Runs from the timer armed in onCreateView when no answer or cancellation arrived in time.
     */
    public void callTimedOut() {
        mActivity().showSnackBar(getString(R.string.user_not_respond));
        mActivity().onBackPressed();

    }

    /**
     * Cast to the host type, so hosting in another activity throws ClassCastException; getActivity
     * returns null once detached.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Destroying the WebView releases the page and its media. The pending timer is dropped so it
     * cannot pop a screen that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
        }
        disableAutoClose();
        mWebView = null;

    }

    public void unreachable(String callerId, String username) {
        disableAutoClose();
        mActivity().showSnackBar(getString(R.string.user_unreachable));
        mActivity().onBackPressed();
    }

    /**
     * A second cancellation in case the view was never torn down through onDestroyView; it does
     * nothing if the handler is already clear.
     */
    @Override
    public void onDestroy() {
        disableAutoClose();
        super.onDestroy();
    }
}
