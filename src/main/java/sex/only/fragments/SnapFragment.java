/*
 * Shows a flash photo and closes it on time. onCreate reads the URL, the total duration and the
 * milliseconds already seen, and fixes mEndTime on the elapsedRealtime clock. On a first opening,
 * it also asks the MainActivity presenter to consume the snap. While the fragment is resumed,
 * mTick keeps updating the countdown through mHandler and pops the screen once mEndTime is
 * reached; onPause stops the ticks and onResume starts them again.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * Shows a received flash photo full screen for what is left of its duration (duration minus the
 * millisNow already seen), with a countdown, then closes. The snap is consumed on the server when
 * it is first opened; a reopened snap (millisNow above zero) resumes and is not consumed again.
 */
public class SnapFragment extends Fragment {
    /**
     * Argument keys in order: image URL, duration in ms, ms already seen, snap id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String url = "";
    /**
     * duration and millisNow are both in milliseconds, the same unit as elapsedRealtime.
     */
    private int duration = 0;
    private int millisNow = 0;
    private String snapId = "";
    // The elapsedRealtime at which the snap closes.
    private long mEndTime;

    private OnFragmentInteractionListener mListener;
    private View v;
    private SimpleDraweeView mSnapImage;
    private TextView mCounterText;
    /**
     * Bound to the thread that constructs the fragment, normally the main thread, so ticks run
     * there and may touch views.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting through sleep and ignores clock changes, so time
            // spent paused still counts against the snap.
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Once time is up, the screen pops through the activity and no further tick is
                // posted.
                mActivity().onBackPressed();
                return;
            }
            // Whole seconds left, rounded up: 8001 ms shows 9.
            mCounterText.setText(String.valueOf((left + 999) / 1000));
            // Waits at most 100 ms and never past the end: with 40 ms left, the next tick comes in
            // 40 ms and closes the screen.
            mHandler.postDelayed(this, Math.min(left, 100));
        }
    };

    public SnapFragment() {
        // Required empty public constructor
    }

    /**
     * param2 and param3 are in milliseconds; param3 is zero for a snap that has not been opened
     * before.
     */
    public static SnapFragment newInstance(String param1, int param2, int param3, String param4) {
        SnapFragment fragment = new SnapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            duration = getArguments().getInt(ARG_PARAM2);
            millisNow = getArguments().getInt(ARG_PARAM3);
            snapId = getArguments().getString(ARG_PARAM4);
        }
        // Example: a duration of 10000 and millisNow of 3000 put the end 7000 ms from now, so the
        // first tick shows 7.
        mEndTime = SystemClock.elapsedRealtime() + duration - millisNow;
        // Skipped when restoring from saved state, so recreating the fragment does not consume the
        // snap again.
        if (millisNow == 0 && savedInstanceState == null) {
            // mActivity works here because onAttach has already run; the host must be
            // MainActivity.
            mActivity().getPresenter().consumeSnap(snapId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_snap, container, false);
        mSnapImage = (SimpleDraweeView) v.findViewById(R.id.snap_image);
        mCounterText = (TextView) v.findViewById(R.id.counter_text);
        mSnapImage.setImageURI(url);
        return v;
    }

    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener throws a RuntimeException.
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
        Events.screenEvent(EventParams.SCREEN_VIEW_SNAP);
        // Ticks start at once, so the counter is correct before the first 100 ms pass; if the end
        // passed while paused, this first tick closes the screen.
        mHandler.post(mTick);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks while the fragment is paused, so no tick calls onBackPressed on a host
        // that is in the background.
        mHandler.removeCallbacks(mTick);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
