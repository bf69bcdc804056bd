/*
 * Rings for one incoming call. onCreate loads the notification that SnappyCalls stored, fixes the
 * deadline and, on first creation, has the presenter tell the caller this phone rings.
 * onCreateView shows the caller and hands each button's choice, with the same model, to
 * MainActivity. onResume starts a looping vibration and schedules the timeout on mHandler, and
 * onPause cancels both, so ringing and the countdown run only while the screen is resumed.
 * getCurrentCall lets the host match a later push to the call shown.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import sex.only.DB.SnappyCalls;
import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.NotificationModel;

/**
 * The incoming call screen for the call saved by SnappyCalls.saveVideoCallNotification: the
 * caller's name and picture, answer, decline or ignore. The caller is told the phone rings, and
 * the call is ignored when its timeToLive (ms) runs out unanswered.
 */
public class VideoCallingFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Milliseconds for the vibrator: wait 0, buzz 1000, pause 1000.
     */
    private static final long[] RING_PATTERN = {0, 1000, 1000};

    private NotificationModel model;
    // The uptimeMillis at which the unanswered call is ignored, 0 for never.
    private long mEndTime = 0;

    private OnFragmentInteractionListener mListener;
    private View v;
    private SimpleDraweeView mCallerImage;
    private TextView mCallerName;
    private Button mAnswer;
    private Button mDecline;
    private Button mIgnore;
    /**
     * A Handler made with no Looper argument binds to the creating thread's Looper, so the timeout
     * runs on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * The timeout does exactly what the ignore button does, with the same model.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            mActivity().ignoreCall(model);
        }
    };

    public VideoCallingFragment() {
        // Required empty public constructor
    }

    public static VideoCallingFragment newInstance(String param1, String param2) {
        VideoCallingFragment fragment = new VideoCallingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored notification is read again on every create, including recreation after a
        // configuration change.
        model = SnappyCalls.getVideoCallNotification();
        // timeToLive is a decimal count of ms: "30000" read at uptime 1,000,000 gives mEndTime
        // 1,030,000. Null or empty leaves 0, meaning no timeout, and text that isn't a number
        // makes Long.valueOf throw NumberFormatException. Because this runs on each create,
        // recreation restarts the countdown from then.
        if (model.getTimeToLive() != null && !model.getTimeToLive().isEmpty()) {
            mEndTime = SystemClock.uptimeMillis() + Long.valueOf(model.getTimeToLive());
        }
        // savedInstanceState is null only on the first creation, so recreating the screen sends no
        // second ringing notice.
        if (savedInstanceState == null) {
            // Nothing else tells the caller that this phone is ringing.
            mActivity().getPresenter().notifyCaller("ringing", model.getCaller().getUserId(), model.getCallId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_video_calling, container, false);
        mCallerImage = (SimpleDraweeView) v.findViewById(R.id.caller_image);
        mCallerName = (TextView) v.findViewById(R.id.caller_name);
        mAnswer = (Button) v.findViewById(R.id.answer_button);
        mDecline = (Button) v.findViewById(R.id.decline_button);
        mIgnore = (Button) v.findViewById(R.id.ignore_button);

        // The caller's username is shown as is; when getPictures is null the image keeps whatever
        // the layout gives it.
        mCallerName.setText(model.getCaller().getUsername());
        if (model.getCaller().getPictures() != null) {
            mCallerImage.setImageURI(model.getCaller().getPictures().getNormal());
        }
        // The three buttons only report the choice; leaving this screen is up to MainActivity.
        mAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().acceptCall(model);
            }
        });
        mDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().declineCall(model);
            }
        });
        mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().ignoreCall(model);
            }
        });
        return v;
    }

    /**
     * The id of the call shown, so that a hangup or closeCall push for it closes this screen.
     */
    public String getCurrentCall() {
        return model.getCallId();
    }

    /**
     * Looked up on each use, and both callers check it for null before vibrating or cancelling.
     */
    private Vibrator vibrator() {
        return (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private MainActivity mActivity() {
        return (MainActivity) getActivity();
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
        Events.screenEvent(EventParams.SCREEN_VIDEO_CALLING);
        // postAtTime takes an uptimeMillis value, which is why mEndTime is kept on that clock;
        // uptime stops in deep sleep, so time asleep does not count toward the deadline.
        if (mEndTime > 0) {
            // A deadline passed while the screen was away runs at once.
            mHandler.postAtTime(mTimeout, mEndTime);
        }
        if (vibrator() != null) {
            // Repeat index 0 loops the whole pattern until onPause cancels it.
            vibrator().vibrate(RING_PATTERN, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the timeout removed here, an unanswered call is ignored only while the screen is
        // resumed; onResume posts it again for the same mEndTime.
        mHandler.removeCallbacks(mTimeout);
        if (vibrator() != null) {
            vibrator().cancel();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
