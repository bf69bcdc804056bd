/*
 * Records a voice message from the microphone into one fixed file on external storage, lets the
 * user play it back, and passes sending to the host activity. The tag on mStatusImage holds the
 * state, and its single click handler dispatches on it. "record" leads through recordVoice to
 * "stop", then through stopRecording to "play", then through playAudio to "stop_playing", and back
 * to "play" through stopPlaying or the end of playback. While recording, mHandler drives the
 * once-a-second elapsed-time text and mRecordingHandler holds an automatic stop. During playback,
 * two CountDownTimers drive the time text and the ring progress. Recording needs microphone and
 * storage permissions, which are requested through EasyPermissions; once they are granted, the
 * library runs recordVoice again because of its annotation.
 */
package sex.only.fragments.MessageFragments;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sex.only.Constants.C;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;

public class SoundRecordingFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View v;
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach; onButtonPressed forwards to it only while it is
     * set.
     */
    private OnFragmentInteractionListener mListener;

    private TextView mTimeText;
    private ImageView mStatusImage;
    private View mCircle;
    private TextView mCancelText;
    private RelativeLayout mSendButton;
    private RelativeLayout mRetryButton;

    private RingProgressBar mRingProgress;
    /**
     * Carries the recording tick runnable; stopRecording and stopPlaying clear every post on it.
     */
    Handler mHandler;
    /**
     * Carries only the automatic stop posted by recordVoice.
     */
    Handler mRecordingHandler;
    MediaRecorder recorder;
    MediaPlayer mp;

    private CountDownTimer mProgressCounter;
    private Runnable mRecordingRunnable;
    private CountDownTimer playCounter;

    /**
     * Whole seconds elapsed in the current take; stopRecording resets it to 0 for the next take.
     */
    private int secondsRecording = 0;
    /**
     * Pads to two digits, so 5 becomes "05" and 12 stays "12".
     */
    private DecimalFormat formater = new DecimalFormat("00");

    public SoundRecordingFragment() {
    }

    public static SoundRecordingFragment newInstance(String param1, String param2) {
        SoundRecordingFragment fragment = new SoundRecordingFragment();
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
    public void onDestroy() {
        super.onDestroy();

        // Stops playback and a take still recording, releases the player and the recorder, and
        // drops pending ticks, the auto-stop and the timers, so that none of them touch views
        // after the fragment is destroyed.
        if(mp != null && mp.isPlaying()) {
            mp.stop();
        }

        if (mp != null) {
            mp.release();
        }

        // The tag is the only record that the recorder is running; it is set to "stop" only after
        // recorder.start() has succeeded.
        if ("stop".equals(mStatusImage.getTag())) {
            recorder.stop();
            recorder.release();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mRecordingHandler != null) {
            mRecordingHandler.removeCallbacksAndMessages(null);
        }

        if (mProgressCounter != null) {
            mProgressCounter.cancel();
        }

        if (playCounter != null) {
            playCounter.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is changed only when the host is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changeStatusBarColor(R.color.mov);
        }
        Events.screenEvent("screen_sound_recording");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_sound_recording, container, false);

        mCancelText = (TextView) v.findViewById(R.id.cancel_button);
        mTimeText = (TextView) v.findViewById(R.id.time_text);
        mRingProgress = (RingProgressBar) v.findViewById(R.id.progress_bar);
        mCircle = v.findViewById(R.id.red_circle);
        mSendButton = (RelativeLayout) v.findViewById(R.id.send_button);
        mRetryButton = (RelativeLayout) v.findViewById(R.id.re_rec_button);
        mStatusImage = (ImageView) v.findViewById(R.id.status_image);

        mHandler = new Handler();
        mRecordingHandler = new Handler();

        // Initial state: the first tap starts recording.
        mStatusImage.setTag("record");

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is left to MainActivity.sendAudio; the fragment restores the bar colour
                // and then leaves with a back press.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).sendAudio();
                    ((MainActivity) getActivity()).changeStatusBarColor(R.color.mov_bar);
                    getActivity().onBackPressed();
                }
            }
        });

        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag picks the action; any other tag value does nothing.
                switch ((String) mStatusImage.getTag()) {
                    case "record":
                        recordVoice();
                        break;
                    case "play":
                        playAudio();
                        break;
                    case "stop":
                        stopRecording();
                        break;
                    case "stop_playing":
                        stopPlaying();
                        break;
                }
            }
        });

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a new take at once, and that take is written to the same file path
                // as the last one.
                recordVoice();
            }
        });

        mRecordingRunnable = new Runnable() {
            @Override
            public void run() {
                // Increments before formatting, so the first tick shows "00:01"; 75 seconds shows
                // "01:15". The runnable reposts itself every 1000 ms until its handler is cleared.
                secondsRecording++;
                if (secondsRecording < 60) {
                    // Seconds only
                    mTimeText.setText("00:" + formater.format(secondsRecording));
                } else {
                    // 00:00
                    mTimeText.setText(formater.format(secondsRecording / 60) + ":" + formater.format(secondsRecording % 60));
                }
                mHandler.postDelayed(this, 1000);
            }
        };
        return v;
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

    @AfterPermissionGranted(C.PERMISSION_VOICE_CODE)
    public void recordVoice() {
        // All three permissions must be held; otherwise they are requested and recording waits for
        // the library to call this method again.
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // The folder is created only if it is absent.
            File folder = new File(Environment.getExternalStorageDirectory() + "/RocketTemp");
            if (!folder.exists()) {
                folder.mkdir();
            }

            recorder = new MediaRecorder();
            // The ".mp3" name does not set the format; setOutputFormat makes the file MPEG-4 with
            // AAC audio.
            String path = Environment.getExternalStorageDirectory() + "/RocketTemp" + "/audio.mp3";
            // MediaRecorder requires this order: source, output format, encoder, output file,
            // prepare, start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                recorder.release();
                return;
            }
            recorder.start();

            // Stops the take after 181 × 1000 = 181000 ms; stopRecording removes this post if the
            // user stops first.
            mRecordingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRecording();
                }
            }, 181 * 1000);

            Toast.makeText(getActivity(), R.string.recording, Toast.LENGTH_SHORT).show();

            mStatusImage.setTag("stop");

            mStatusImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.voice_stop));
            mTimeText.setText("00:00");
            // The first tick runs one second after start.
            mHandler.postDelayed(mRecordingRunnable, 1000);
            mCircle.setVisibility(View.VISIBLE);

            mSendButton.setVisibility(View.GONE);
            mCancelText.setVisibility(View.GONE);
            mRetryButton.setVisibility(View.GONE);

            // Any playback of the previous take is stopped, so it cannot sound during the new
            // recording.
            if (mp != null && mp.isPlaying()) {
                mp.stop();
            }

            if (mProgressCounter != null) {
                mProgressCounter.cancel();
                // CountDownTimer.cancel does not call onFinish, so it is called by hand to reset
                // the ring to 0.
                mProgressCounter.onFinish();
            }

            if (playCounter != null) {
                // The playback timer is only cancelled; its onFinish would reset the tag to "play"
                // and break the recording state.
                playCounter.cancel();
            }

        } else {
            L.d("devPermissions", "will request ");
            // The result comes back through onRequestPermissionsResult below.
            EasyPermissions.requestPermissions(this, getString(R.string.audio_message_rationale),
                    C.PERMISSION_VOICE_CODE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Runs on a tap of the stop tag or from the automatic stop. It clears both handlers, so
     * neither the tick nor a pending automatic stop fires after the take ends.
     */
    public void stopRecording() {
        recorder.stop();
        recorder.release();
        mRecordingHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        mCircle.setVisibility(View.GONE);
        mStatusImage.setTag("play");
        secondsRecording = 0;
        mStatusImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.voice_play));
        mSendButton.setVisibility(View.VISIBLE);
        mCancelText.setVisibility(View.VISIBLE);
        mRetryButton.setVisibility(View.VISIBLE);
    }

    public void playAudio() {
        // Any previous player is released before a new one is made, so each replay starts from a
        // freshly prepared file.
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        try {
            mp.setDataSource(Environment.getExternalStorageDirectory() + "/RocketTemp" + "/audio.mp3");
            mp.prepare();
            mp.start();

            // Runs for the file's length in milliseconds and ticks once a second.
            playCounter = new CountDownTimer(mp.getDuration(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Elapsed seconds, for example: a duration of 5400 with 3400 remaining gives
                    // 2000 / 1000 = 2, shown as "00:02".
                    int secondsPassed = (int) (mp.getDuration() - millisUntilFinished) / 1000;
                    if (secondsPassed < 60) {
                        // Seconds only
                        mTimeText.setText("00:" + formater.format(secondsPassed));
                    } else {
                        // 00:00
                        mTimeText.setText(formater.format(secondsPassed / 60) + ":" + formater.format(secondsPassed % 60));
                    }
                }

                @Override
                public void onFinish() {

                    // At the end the full length is shown, for example 5400 / 1000 = 5, shown as
                    // "00:05", and the tag returns to "play".
                    int duration = mp.getDuration() / 1000;
                    if (duration < 60) {
                        // Seconds only
                        mTimeText.setText("00:" + formater.format(duration));
                    } else {
                        // 00:00
                        mTimeText.setText(formater.format(duration / 60) + ":" + formater.format(duration % 60));
                    }
                    mStatusImage.setTag("play");
                    mStatusImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.voice_play));
                }
            }.start();

            // The ring runs over the same duration as the text timer.
            startProgress(mp.getDuration());
            mStatusImage.setTag("stop_playing");
            mStatusImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.voice_stop));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlaying() {
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        if (playCounter != null) {
            playCounter.cancel();
            // onFinish is called by hand, because cancel alone would leave the tag at
            // "stop_playing" and the text mid-count.
            playCounter.onFinish();
        }

        if (mProgressCounter != null) {
            mProgressCounter.cancel();
            mProgressCounter.onFinish();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied,
        // and reruns the annotated recordVoice when every requested permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast is shown only for a permanent denial; an ordinary denial is silent and the user
        // can tap again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(getActivity(), R.string.permissions_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The ring's maximum is the duration in milliseconds, and progress is set every 30 ms to the
     * elapsed time. For example, duration 5400 with 5000 remaining gives progress 400. onFinish
     * sets the ring back to 0, so it empties at the end instead of staying full.
     */
    public void startProgress(final long duration) {

        mRingProgress.setMax((int) duration);
        mProgressCounter = new CountDownTimer(duration, 30) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRingProgress.setProgress((int) (duration - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mRingProgress.setProgress(0);
            }
        }.start();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * onButtonPressed calls this method on the host activity.
         */
        void onFragmentInteraction(Uri uri);
    }
}
