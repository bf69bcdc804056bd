/*
 * Shows one conversation with another user and lets the user send text, image, snap, voice and
 * location messages to them. Pages of messages are requested through the MainActivity presenter
 * and kept in mMessages, newest at index 0, which backs a reverse-ordered RecyclerView. The
 * presenter's results arrive through gotMessages, messageSend, gotMessage, messageRead and
 * deleteMessage, which change that list and then notify the adapter. A menu of attachment buttons
 * slides in and out with animators and is closed by a delayed Handler unless an action pauses it.
 * Voice playback and snap viewing each run a CountDownTimer tied to a row position, and a
 * first-run tutorial chains TapTargetView prompts over the menu buttons.
 */
package sex.only.fragments.MessageFragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.mikelau.croperino.CroperinoFileUtil;

import id.zelory.compressor.Compressor;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.SubMessagesAdapter;
import sex.only.cropper.CropImage;
import sex.only.listeners.EndlessRecyclerOnScrollListener;
import sex.only.mvp.models.InAppModel;
import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.PicturesModel;
import sex.only.mvp.models.UserModel;
import sex.only.views.easyphotopicker.DefaultCallback;
import sex.only.views.easyphotopicker.EasyImage;

public class SubMessagesFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Argument keys for newInstance: the first carries the partner's user id, the second the name
     * shown in the title bar.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mList;
    private ImageView mSendMessageButton;
    private EditText mSendMessageEdit;
    private SubMessagesAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * Stays empty when the fragment is created without arguments; the click handlers parse it with
     * Integer.parseInt, so it must hold an integer.
     */
    private String userId = "";
    private String username = "";
    /**
     * Conversation id, empty until learned from the first loaded, sent or received message; every
     * outgoing message carries it.
     */
    private String cid = "";
    /**
     * The image file most recently prepared for sending, replaced on each pick, crop or
     * compression.
     */
    private File file;
    private RelativeLayout mMenuLayout;
    /**
     * Pixel distance used by both menu animations as the slide offset.
     */
    private float yTranslation = 250;
    private LinearLayout mSendOtherLayout;
    private ImageView mSendImageLayout;
    private ImageView mSendAudioButton;
    private Handler mDismissMenuHandler;
    private Runnable mDismissRunnable;
    /**
     * Milliseconds the attachment menu stays open before the posted dismiss runnable fires.
     */
    private final int MenuTimeToLive = 3000;
    private ImageView mSendSnapButton;
    private RelativeLayout mWriteTextLayout;
    private RelativeLayout mSendAudioLayout;
    private TextView mUserNameBar;
    private RelativeLayout mPreviewSoundButton;
    CountDownTimer mPreviewCounter;
    private RoundCornerProgressBar mSoundProgress;
    private RelativeLayout mAudioPreviewLayout;
    private ImageView mSendLocationButton;
    private SharedPreferences mShared;
    /**
     * Drives the progress bar and remaining-time text of the voice message at audioPosition;
     * cancelled by stopPlaying and onDestroy.
     */
    CountDownTimer counter;
    private LinearLayout mSeenLayout;
    private TextView mSeenText;
    /**
     * Milliseconds already elapsed on the running snap timer, or 0 when no snap timer runs; it is
     * passed to the activity so a reopened snap resumes where it was.
     */
    private int millisNow = 0;
    /**
     * Position of the snap whose timer is running, or -1 when none is, which allows only one snap
     * at a time.
     */
    private int snapPlaying = -1;

    public SubMessagesFragment() {
        // Required empty public constructor
    }

    private ImageView mVideoCallButton;
    /**
     * Set by the snap button before the picker opens, so the picked or cropped image is sent as
     * type "3" instead of "2"; cleared after a send, cancel or picker error.
     */
    private boolean isSnap = false;
    /**
     * Root view kept across view re-creation, so onCreateView can hand back the same tree with its
     * listeners and adapter.
     */
    private View v;
    /**
     * Checked by the dismiss runnable; actions that keep the menu open clear it instead of
     * removing the posted callback.
     */
    private boolean mustDismiss = true;
    /**
     * List position of the voice message being played, or -1 when none; set before a download
     * starts, so audioDownloaded knows which row to draw into.
     */
    private int audioPosition = -1;
    /**
     * Size of the most recent page given to gotMessages; null counts as 0.
     */
    private int lastPageSize = 0;
    /**
     * Newest message at index 0: sent and received messages are inserted at the front and older
     * pages are appended at the end.
     */
    private ArrayList<MessageModel> mMessages = new ArrayList<>();
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userId id of the user the conversation is with.
     * @param username name shown in the title bar.
     * @return A new instance of fragment SubMessagesFragment.
     */
    public static SubMessagesFragment newInstance(String userId, String username) {
        SubMessagesFragment fragment = new SubMessagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, userId);
        args.putString(ARG_PARAM2, username);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_PARAM1 holds the id of the user the conversation is with; ARG_PARAM2 is
        // the title name. Missing arguments leave both empty.
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_PARAM1);
            username = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read before the cached-view check, so the preferences are available even when the
        // earlier view is returned.
        mShared = getActivity().getSharedPreferences(C.SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        // Returning the cached view skips all setup below, including the page-1 request, so the
        // first page is requested only on the first inflation.
        if (v != null) {
            return v;
        }
        // Inflate the layout for this fragment
         v = inflater.inflate(R.layout.fragment_sub_messages, container, false);
        mList = (RecyclerView) v.findViewById(R.id.list);
        mSendMessageButton = (ImageView) v.findViewById(R.id.send_message);
        mSendImageLayout = (ImageView) v.findViewById(R.id.send_image_button);
        mSendAudioButton = (ImageView) v.findViewById(R.id.send_audio_button);
        mSendSnapButton = (ImageView) v.findViewById(R.id.send_snap_button);
        mSendLocationButton = (ImageView) v.findViewById(R.id.location_button);
        mVideoCallButton = (ImageView) v.findViewById(R.id.video_button);
        mSendMessageEdit = (EditText) v.findViewById(R.id.message_edit);
        mMenuLayout = (RelativeLayout) v.findViewById(R.id.menu_layout);
        mWriteTextLayout = (RelativeLayout) v.findViewById(R.id.write_text_layout);
        mSendAudioLayout = (RelativeLayout) v.findViewById(R.id.send_audio_layout);
        mPreviewSoundButton = (RelativeLayout) v.findViewById(R.id.preview_audio_layout);
        mAudioPreviewLayout = (RelativeLayout) v.findViewById(R.id.audio_preview_layout);
        mSendOtherLayout= (LinearLayout) v.findViewById(R.id.send_other_layout);
        mSeenLayout = (LinearLayout) v.findViewById(R.id.seen_layout);
        mUserNameBar = (TextView) v.findViewById(R.id.user_name_bar_text);
        mSeenText = (TextView) v.findViewById(R.id.seen_text);
        mSoundProgress = (RoundCornerProgressBar) v.findViewById(R.id.sound_progress);
        // Integer division of C.getScreenWidth() less C.dpToPx(60, ...) into five equal shares,
        // one for each of the five buttons sized below; with values 1080 and 180 the size is 180.
        int bigSize = (C.getScreenWidth()-C.dpToPx(60,getActivity()))/5;
        mSendAudioButton.getLayoutParams().height = bigSize;
        mSendAudioButton.getLayoutParams().width = bigSize;
        mSendLocationButton.getLayoutParams().height = bigSize;
        mSendLocationButton.getLayoutParams().width = bigSize;
        mSendSnapButton.getLayoutParams().width = bigSize;
        mSendSnapButton.getLayoutParams().height = bigSize;
        mSendImageLayout.getLayoutParams().height = bigSize;
        mSendImageLayout.getLayoutParams().width = bigSize;
        mVideoCallButton.getLayoutParams().height = bigSize;
        mVideoCallButton.getLayoutParams().width = bigSize;
        // The tag, "visible" or "invisible", records the menu state for both animations, onResume
        // and willHandleBackPress.
        mSendOtherLayout.setTag("invisible");

        // Posted by setHandler. The image button clears mustDismiss without removing this
        // callback, so this check is what keeps the menu open while the picker is shown.
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (mustDismiss) {
                    animateMenuDissapear();
                }

            }
        };
        mUserNameBar.setText(username);
        mSendImageLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative id shows a toast instead of opening the picker; mustDismiss is
                // cleared so the menu stays open under the picker.
                if(Integer.parseInt(userId)>=0) {
                    chooseImage();
                    mustDismiss = false;
                }else{
                    Toast.makeText(getContext(), R.string.send_image_demo_error,Toast.LENGTH_SHORT).show();
                }
            }
        }));

        mPreviewSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewAudio();
            }
        });

        mSendAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview layout is hidden here and again inside sendAudio, even when sending
                // returns early.
                sendAudio();
                mAudioPreviewLayout.setVisibility(View.GONE);
            }
        });

        mSendSnapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSnap is set before chooseImage, so a permission request followed by the re-run
                // of chooseImage still sends a snap; without the snap purchase the upgrade popup
                // opens instead.
                if(Integer.parseInt(userId)>=0) {
                    if (SnappyCalls.getMe().getIaps().hasSnap()) {
                        isSnap = true;
                        chooseImage();
                    } else {
                        mActivity().addUpgradesPopup("flash");
                    }
                }else{
                    Toast.makeText(getContext(), R.string.send_snap_demo_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The recording screen is opened only while this tag is empty.
        mSendAudioButton.setTag("");
        mSendLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Integer.parseInt(userId)>=0) {
                    // pauseHandler keeps the menu open while the location lookup runs.
                    getCurrentLocation();
                    pauseHandler();
                }else{
                    Toast.makeText(getContext(), R.string.send_location_demo_error,Toast.LENGTH_SHORT).show();
                }
            }
        });

        mSendAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, voice requires an id greater than zero, so id 0 also
                // gets the error toast.
                if(Integer.parseInt(userId)>0) {
                    if (SnappyCalls.getMe().getIaps().hasVoice()) {
                        if (mSendAudioButton.getTag().toString().isEmpty()) {
                            mActivity().addSoundRecording();
                        }
                        mustDismiss = false;
                    } else {
                        mActivity().addUpgradesPopup("voice");
                    }
                }else{
                    Toast.makeText(getContext(), R.string.send_voice_demo_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
        mVideoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Integer.parseInt(userId)>=0) {
                    // Video calls need Lollipop or later and the video purchase; they are checked
                    // in that order, each with its own message.
                    if (C.isAtLeastLollipop()) {
                        if (SnappyCalls.getMe().getIaps().hasVideo()) {
                            Events.messageEvent("videocall");
                            mActivity().getPresenter().makeCall(userId, username);
                        } else {
                            mActivity().addUpgradesPopup("video");
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.video_call_not_lollipo, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getContext(), R.string.demo_profile_call_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
        mMenuLayout.setTag("");
        mMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so the sliding menu is not covered.
                mActivity().hideKeyboard();
                animateMenuAppearance();

            }
        });

        // Requests page 1; later pages are requested by the scroll listener below.
        mActivity().getPresenter().getMessagesByUserId(userId,1);

        mSendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Integer.parseInt(userId)>=0) {
                    // Text made only of whitespace is not sent, but the untrimmed text is. Nothing
                    // is added to mMessages here; the list changes when messageSend is called.
                    if (mSendMessageEdit.getText().toString().trim().length() > 0) {
                        MessageModel model = new MessageModel();
                        model.setSenderId(SnappyCalls.getMe().getUserId());
                        model.setReceiverId(userId);
                        model.setType("1");
                        model.setConversationId(cid);
                        model.setDate("2016-03-03");
                        model.setText(mSendMessageEdit.getText().toString());
                        Events.messageEvent("text");
                        mActivity().getPresenter().sendMessage(model);
                        mSendMessageEdit.setText("");
                    }
                }else{
                    Toast.makeText(getContext(), R.string.send_message_demo_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // reverseLayout is true, so position 0, the newest message, is drawn at the bottom and
        // scrollToPosition(0) shows it.
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        mList.setLayoutManager(mManager);
        mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A page shorter than the page size means the history is exhausted, so the next
                // page is requested only when the last page came full. With a page size of 20, a
                // last page of 20 fetches the next one and a last page of 15 fetches nothing.
                // Messages sent or received meanwhile don't count.
                if (lastPageSize == SnappyCalls.getSubMessagesPageSize()) {
                    mActivity().getPresenter().getMessagesByUserId(userId, current_page);
                }
            }
        });

        return v;
    }

    public void getCurrentLocation(){
        // Without GPS a toast is shown and no location is requested.
        if(!SmartLocation.with(getActivity()).location().state().isGpsAvailable()){
            Toast.makeText(getContext(),R.string.no_gps_error,Toast.LENGTH_SHORT).show();
        }else {

            // Asks for a single location update and stops updates once it has arrived.
            SmartLocation.with(getContext()).location().oneFix().start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    // The update can arrive after the fragment has left its activity, in which
                    // case no preview is added.
                    if (mActivity() != null) {
                        // Latitude and longitude are passed as decimal strings together with the
                        // conversation and partner ids.
                        mActivity().addLocationPreview(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), cid, userId);
                    }
                    SmartLocation.with(getContext()).location().stop();
                }
            });
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other host makes
        // attaching throw.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void gotMessages(ArrayList<MessageModel> messages) {
        // Recorded first so the scroll listener can tell a full page from the last one.
        lastPageSize = messages == null ? 0 : messages.size();
        // With no adapter this is treated as the first page: the list is set, the conversation id
        // read and the adapter created. Otherwise the page holds older messages and is appended.
        if (mAdapter == null) {
            if (messages != null && !messages.isEmpty()) {
                // An empty or null first page keeps the existing mMessages, which is still handed
                // to the new adapter.
                mMessages = messages;
                cid = mMessages.get(0).getConversationId();
                // The seen indicator shows only when the newest message was sent by the current
                // user and its read flag is "1".
                if (mMessages.get(0).getSenderId().equals(SnappyCalls.getMe().getUserId()) && mMessages.get(0).getIsRead().equals("1")) {
                    mSeenLayout.setVisibility(View.VISIBLE);
                }
            }
            mAdapter = new SubMessagesAdapter(getActivity(), this, mMessages);
            mList.setAdapter(mAdapter);
            mManager.scrollToPosition(mMessages.size());
            mActivity().setConversationRead(cid);
            // The tutorial starts when the preference is missing or true and is cleared by its
            // last step.
            if(mShared.getBoolean(C.TUTORIAL_SUGGESTION_KEY,true)){
                showTutorial("arrow");
            }
        } else {
            mMessages.addAll(messages);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search by id; the first match is removed and an unknown id changes nothing. An id at
     * index 2 leaves i at 2 when the loop breaks.
     */
    public void deleteMessage(String id) {
        boolean found = false;
        int i = -1;
        for (MessageModel m : mMessages) {
            i++;
            if (m.getId().equals(id)) {
                found = true;
                break;
            }

        }
        if (found) {
            mMessages.remove(i);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void messageSend(MessageModel message) {
        L.d("tzanouMEssageSend", "message will be added to adapter " + message.toString());
        boolean alreadyNotified=false;
        // The first message sent in an empty conversation supplies the conversation id.
        if(cid.isEmpty()){
            cid=message.getConversationId();
        }
        // Sending a snap ("3") or voice message ("4") uses one purchased credit, and the updated
        // user is saved back.
        if(message.getType().equals("3")){
            UserModel me = SnappyCalls.getMe();
            InAppModel iaps = me.getIaps();
            iaps.consumeSnap();
            me.setIaps(iaps);
            SnappyCalls.saveMe(me);
        }else if (message.getType().equals("4")){
            UserModel me = SnappyCalls.getMe();
            InAppModel iaps = me.getIaps();
            iaps.consumeVoice();
            me.setIaps(iaps);
            SnappyCalls.saveMe(me);
        } else if(message.getType().equals("2")){
            if(message.getSenderId().equals(SnappyCalls.getMe().getUserId())){
                boolean found=false;
                int pos=-1;
                for(int i =0;i<mMessages.size();i++){
                    if(mMessages.get(i).getReplacementId().equals(message.getReplacementId())){
                        mMessages.set(i,message);
                        found=true;
                        pos = i;
                        break;
                    }
                }
                if(found){
                    // A row that has a view on screen only needs its sending indicator hidden.
                    // Otherwise the row is rebound through the adapter.
                    if(mManager.findViewByPosition(pos)!=null) {
                        mManager.findViewByPosition(pos).findViewById(R.id.sending_layout).setVisibility(View.GONE);
                    }else{
                        mAdapter.notifyItemRangeChanged(pos,1);
                    }
                    alreadyNotified=true;
                }
            }
        }

           // Only messages that replaced nothing are inserted at the front.
           if(!alreadyNotified) {
               mMessages.add(0, message);
           }

        // A send before any page arrived creates the adapter here, over the list that already
        // holds the message.
        if (mAdapter == null) {
            mAdapter = new SubMessagesAdapter(getActivity(), this, mMessages);
            mList.setAdapter(mAdapter);
        } else {
            if(!alreadyNotified) {
                mAdapter.notifyDataSetChanged();
                mManager.scrollToPosition(0);
            }
        }
        // Sending anything but text ("1") closes the attachment menu.
        if(!message.getType().equals("1")){
            animateMenuDissapear();
        }
        // The newest message is now unread by the partner, so the seen indicator is hidden.
        mSeenLayout.setVisibility(View.GONE);
        mActivity().updateMessagesWithNewMessage(message);
    }


    public void gotMessage(MessageModel message) {
        // Only messages whose sender is this conversation's partner are shown; all others are
        // ignored.
        if (message.getSenderId().equals(userId)) {
            mMessages.add(0, message);
            L.d("tzanouMEssageSend", "message will be added to adapter " + message.toString());
            if(cid.isEmpty()){
                cid=message.getConversationId();
            }
            if (mAdapter == null) {
                mAdapter = new SubMessagesAdapter(getActivity(), this, mMessages);
                mList.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
            mManager.scrollToPosition(0);
            mSeenLayout.setVisibility(View.GONE);
            // The message is marked read right away because the conversation is open.
            mActivity().getPresenter().notifyRead(cid,message.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity().hideMenuBar();
        mActivity().changeStatusBarColor(R.color.mov_bar);
        Events.screenEvent("screen_conversation");
        // onPause removed the pending dismissal, so an open menu gets a new timer on return.
        if(mSendOtherLayout.getTag().equals("visible")){
            setHandler();
        }
    }

    /**
     * The host must be a MainActivity; getActivity() is null after detaching, so callbacks that
     * may run late check the result.
     */
    private MainActivity mActivity() {
        return (MainActivity)getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void pauseHandler(){
        // Clears the flag and drops any pending dismissal, so the menu stays open until closed by
        // hand.
        mustDismiss=false;
      if(mDismissMenuHandler!=null) {
      mDismissMenuHandler.removeCallbacksAndMessages(null);
      }
    }

    public void setHandler(){
        // Creates a new Handler on the calling thread's looper and posts the dismissal
        // MenuTimeToLive ms later: a menu opened now closes after 3000 ms unless mustDismiss is
        // cleared first.
        mustDismiss=true;
        mDismissMenuHandler = new Handler();
        mDismissMenuHandler.postDelayed(mDismissRunnable,MenuTimeToLive);
    } @Override
    public void onPause() {
        super.onPause();
      // Pending dismissals are dropped while paused; mustDismiss is left as it was.
      if(mDismissMenuHandler!=null) {
          mDismissMenuHandler.removeCallbacksAndMessages(null);
      }
    }

    /**
     * EasyPermissions calls this method again once all requested permissions are granted, which
     * opens the chooser without a second tap.
     */
    @AfterPermissionGranted(C.PERMISSION_CODE)
    public void chooseImage() {
        // Camera and both storage permissions are required together; if any is missing, all three
        // are requested.
        if (!EasyPermissions.hasPermissions(getContext(),Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            L.d("tzanouPermissions","will request ");
            EasyPermissions.requestPermissions(this, getString(R.string.send_image_messages_rationale),
                    C.PERMISSION_CODE, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else{
            L.d("tzanouPermissions","has perms ");
            EasyImage.openChooserWithGallery(this, "Choose an image", 123);
        }
    }

    public void previewAudio() {
        // When a preview is playing, the player is stopped and reset so it can take a new data
        // source; otherwise a new player replaces the old one. In both cases playback then
        // restarts from the beginning.
        if(mp!=null&&mp.isPlaying()){
            mp.stop();
            mp.reset();
            mSoundProgress.setProgress(0);
            mSoundProgress.setVisibility(View.INVISIBLE);
            if(mPreviewCounter!=null){
                mPreviewCounter.cancel();
            }
        }else{
            if(mp!=null){
                mp.release();
            }
            mp = new MediaPlayer();
        }
        try {
            // Reads the recording from the fixed external-storage path that sendAudio also sends.
            mp.setDataSource(Environment.getExternalStorageDirectory()+"/RocketTemp/audio.mp3");
            mp.prepare();
            mp.start();
            mSoundProgress.setMax(mp.getDuration());
            // Ticks every 50 ms. Progress is elapsed time: for a 4000 ms clip with 3000 ms
            // remaining it is 1000.
            mPreviewCounter = new CountDownTimer(mp.getDuration(),50) {
                @Override
                public void onTick(long l) {
                    mSoundProgress.setProgress(mp.getDuration()-l);
                    mSoundProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    mSoundProgress.setProgress(0);
                    mSoundProgress.setVisibility(View.INVISIBLE);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MediaPlayer mp;
    MediaRecorder recorder;



    /**
     * The duration comes from preparing a separate MediaPlayer on the same file and is sent in
     * milliseconds as a string. A failed prepare is logged and sends nothing.
     */
    public void sendAudio(){
        File file = new File(Environment.getExternalStorageDirectory()+"/RocketTemp/audio.mp3");
        MessageModel model = new MessageModel();
        // A separate player is prepared only to read the duration and is released on both the
        // failure path and the success path.
        MediaPlayer play = new MediaPlayer();
        try {
            play.setDataSource(getActivity(), Uri.fromFile(file));
            play.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            play.release();
            return;
        }
        model.setSenderId(SnappyCalls.getMe().getUserId());
        model.setReceiverId(userId);
        model.setType("4");
        // A clip of 5.2 seconds is sent as "5200".
        model.setDuration(String.valueOf(play.getDuration()));
        play.release();
        model.setConversationId(cid);
        model.setDate("2016-03-03");
        Events.messageEvent("audio");
        mActivity().getPresenter().sendAudioMessage(model, file);
        mAudioPreviewLayout.setVisibility(View.GONE);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and re-run chooseImage.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes through the picker handler first and then through the crop
        // check below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                super.onCanceled(source, type);
                // Cancelling clears isSnap so the next pick is a normal image.
                isSnap = false;
                L.d("tzanouResult","canceled ");
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                isSnap = false;
                e.printStackTrace();
                Toast.makeText(getActivity().getApplicationContext(),R.string.could_not_load_image_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                Uri imageUri;
                if(data!=null&&data.getData() != null) {
                    CroperinoFileUtil.newGalleryFile(data, getActivity());
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                }else if(imageFiles.get(0)!=null){
                    imageUri = Uri.fromFile(imageFiles.get(0));
                }else{
                    Toast.makeText(getActivity().getApplicationContext(),R.string.null_error,Toast.LENGTH_SHORT).show();
                }
                // The first picked file is compressed at quality 100; if compression fails, a
                // toast is shown and nothing is sent.
                Compressor comp = new Compressor(getContext()).setQuality(100);
                try {
                    file = comp.compressToFile(imageFiles.get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(),R.string.could_not_load_image_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                MessageModel model = new MessageModel();
                model.setSenderId(SnappyCalls.getMe().getUserId());
                model.setReceiverId(userId);
                model.setType("2");
                // Snaps carry type "3" and the duration string "9000"; isSnap is cleared so the
                // next pick is a normal image.
                if(isSnap){
                    model.setType("3");
                    model.setDuration("9000");
                    isSnap=false;
                }else{
                    // A normal image gets a random replacement id and local file URIs and is
                    // marked temporary and unread, so it can be shown at once and later swapped by
                    // messageSend.
                    model.setReplacementId(UUID.randomUUID().toString());
                    PicturesModel picture = new PicturesModel();
                    picture.setNormal("file://"+file.getAbsolutePath());
                    picture.setThumb("file://"+file.getAbsolutePath());
                    model.setImages(picture);
                    model.setIsTemp("1");
                    model.setIsRead("0");
                }
                model.setConversationId(cid);
                // The date is the current time in epoch milliseconds, as a string.
                model.setDate(String.valueOf(System.currentTimeMillis()));
                if(model.getType().equals("2")) {
                    Events.messageEvent("image");
                    mActivity().getPresenter().sendImageMessage(model, file);
                    // Only normal images are inserted locally before the send completes; snaps
                    // show up through messageSend.
                    mMessages.add(0,model);
                    mAdapter.notifyDataSetChanged();
                }else if(model.getType().equals("3")){
                    Events.messageEvent("snap");
                    mActivity().getPresenter().sendSnapMessage(model, file);
                }
            }
        });

        // Handles results from the crop screen: the cropped file is compressed and sent as an
        // image or snap, and no temporary row is inserted.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                file = CroperinoFileUtil.getmFileTemp();
                try {
                    // The compressed copy replaces the temporary file; if compression fails, a
                    // toast is shown and nothing is sent.
                    file = new Compressor(getActivity().getApplicationContext()).compressToFile(new File(resultUri.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(),R.string.could_not_load_image_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                MessageModel model = new MessageModel();
                model.setSenderId(SnappyCalls.getMe().getUserId());
                model.setReceiverId(userId);
                model.setType("2");
                if(isSnap){
                    model.setType("3");
                    model.setDuration("9000");
                    isSnap=false;
                }
                model.setConversationId(cid);
                model.setDate("2016-03-03");
                if(model.getType().equals("3")) {
                    mActivity().getPresenter().sendSnapMessage(model, file);
                }else{
                    mActivity().getPresenter().sendImageMessage(model, file);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only printed; isSnap is left as it is.
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
    }

    public void gotCroppedImage(File croppedFile){
        file=croppedFile;

                MessageModel model = new MessageModel();
                model.setSenderId(SnappyCalls.getMe().getUserId());
                model.setReceiverId(userId);
                model.setType("2");
                // isSnap is checked twice and cleared only after the snap is sent, so both checks
                // see the same value.
                if(isSnap){
                    model.setType("3");
                    model.setDuration("9000");
                }
                model.setConversationId(cid);
                model.setDate("2016-03-03");
                if(isSnap) {
                    mActivity().getPresenter().sendSnapMessage(model, croppedFile);
                    isSnap=false;
                }else{
                    mActivity().getPresenter().sendImageMessage(model, croppedFile);
                }

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast appears only for permanently denied permissions; other denials do nothing, so
        // the request can be made again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(getActivity(), R.string.permissions_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rounds up to the next whole second and formats the result as minutes:seconds. 0 ms gives
     * "00:01", 5000 gives "00:06", and 65000 gives 66 s, shown as "01:06". Minutes under ten get
     * a leading "0".
     */
    private String getTextFromDuration(int duration) {
        String text="";
        // Remaining times from the playback timer round up: 4999 ms remaining gives 5, shown as
        // "00:05".
        int i = (duration/1000)+1;
        if(i>59){
            // Minute counts above nine are written without the leading zero, so 600 seconds shows
            // as "10:01".
            text +=(i/60>9?"":"0")+i/60 +":";
            if(i%60>9){
                text+=i%60;
            }else{
                text+="0"+i%60;
            }
        }else {

            if (i > 9) {
                text += "00:" + i;
            } else {
                text += "00:0" + i;
            }
        }
        return text;
    }



    MediaPlayer player;

    public void downloadAudio(String name,String url, int position) {
        // Tapping the row that is already playing does nothing.
        if(player!=null&&player.isPlaying()&&isThisAudioPlaying(position)){
        }else {
            // Another row's playback is stopped before audioPosition is overwritten, because
            // stopPlaying finds that row's views through it.
            if (player != null && player.isPlaying()) {
                stopPlaying(audioPosition);
            }
            audioPosition = position;
            // Downloaded audio is cached in internal storage as name + ".mp3"; a cached file plays
            // at once, otherwise the presenter downloads it first.
            File file = new File(getContext().getFilesDir(), name+".mp3");
            if (file.exists()) {
                L.d("tzanouPlayAudio", "file is there...playing");
                audioDownloaded(file);
            } else {
                L.d("tzanouPlayAudio", "file not found...will download");
                mActivity().getPresenter().downloadAudio(url,name, getActivity());
            }
        }
    }

    public void audioDownloaded(File file){
        try {
            if(player!=null){
                // Each playback gets a new player; the previous one is released first.
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(getActivity(),Uri.fromFile(file));
            player.prepare();
            player.start();
            // Progress is drawn only when the row has a view on screen; the views are looked up
            // once and kept by the timer.
            if(audioPosition!=-1&&mManager.findViewByPosition(audioPosition)!=null) {
                final RoundCornerProgressBar progress = ((RoundCornerProgressBar) mManager.findViewByPosition(audioPosition).findViewById(R.id.sound_progress));
                final TextView textCounter = ((TextView) mManager.findViewByPosition(audioPosition).findViewById(R.id.counter_text));
            progress.setMax(player.getDuration());
                // Ticks every 50 ms. For a 3000 ms clip with 1000 ms remaining, the bar shows 2000
                // and the text "00:02".
                counter = new CountDownTimer(player.getDuration(), 50) {
               @Override
               public void onTick(long l) {
                   progress.setProgress(player.getDuration() - l);
                   progress.setVisibility(View.VISIBLE);
                     textCounter.setText(getTextFromDuration((int)l));
               }

                   @Override
                   public void onFinish() {
                       progress.setProgress(0);
                       progress.setVisibility(View.INVISIBLE);
                       // When finished, the text shows the full length again and no row is marked
                       // as playing.
                       textCounter.setText(getTextFromDuration(player.getDuration()));
                       audioPosition=-1;
                   }
               }.start();
           }
        }catch (Exception e){
                            e.printStackTrace();
        }
    }

    public boolean isThisAudioPlaying(int pos){
        // Compares positions only; downloadAudio also checks that the player is playing.
        return pos==audioPosition;
    }


    private void stopPlaying(int position) {
        // The only caller in this class passes audioPosition, so the visibility check and the view
        // lookups refer to the same row.
        player.stop();
        if(mManager.findViewByPosition(position)!=null) {
            final RoundCornerProgressBar progress = ((RoundCornerProgressBar) mManager.findViewByPosition(audioPosition).findViewById(R.id.sound_progress));
            final TextView textCounter = ((TextView) mManager.findViewByPosition(audioPosition).findViewById(R.id.counter_text));
            progress.setProgress(0);
            progress.setVisibility(View.INVISIBLE);
            textCounter.setText(getTextFromDuration(player.getDuration()));
        }
        if(counter!=null){
            // Cancelling the timer skips its onFinish, so audioPosition is left for the caller to
            // overwrite.
            counter.cancel();
        }
    }
    private void animateMenuAppearance() {
        // Does nothing when the menu is already open.
        if(mSendOtherLayout.getTag().equals("visible")){

        }else {
            // The bar and the text row slide down out of view, while the five buttons slide from
            // the offset back to their places.
            ObjectAnimator animMenu = ObjectAnimator.ofFloat(mMenuLayout, "translationY", yTranslation);
            ObjectAnimator animEdit = ObjectAnimator.ofFloat(mWriteTextLayout, "translationY", yTranslation);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mSendImageLayout, "translationY", yTranslation, 0);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mSendSnapButton, "translationY", yTranslation, 0);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mSendAudioButton, "translationY", yTranslation, 0);
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(mVideoCallButton, "translationY", yTranslation, 0);
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(mSendLocationButton, "translationY", yTranslation, 0);


            animMenu.setInterpolator(new FastOutSlowInInterpolator());
            animEdit.setInterpolator(new FastOutSlowInInterpolator());
            animMenu.setDuration(300);
            animEdit.setDuration(300);
            anim1.setDuration(300);
            anim2.setDuration(300);
            anim3.setDuration(300);
            anim4.setDuration(300);
            anim5.setDuration(300);

            // Each view starts 100 ms after the previous one, so the last button starts at 600 ms
            // and finishes at 900 ms.
            animEdit.setStartDelay(100);
            anim1.setStartDelay(200);
            anim2.setStartDelay(300);
            anim3.setStartDelay(400);
            anim4.setStartDelay(500);
            anim5.setStartDelay(600);

            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animMenu, animEdit, anim1, anim2, anim3, anim4,anim5);

            animSetXY.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The buttons are placed at the negative offset before the set starts.
            mSendImageLayout.setY(-yTranslation);
            mSendSnapButton.setY(-yTranslation);
            mSendAudioButton.setY(-yTranslation);
            mVideoCallButton.setY(-yTranslation);
            mSendLocationButton.setY(-yTranslation);
            animSetXY.start();
            mSendOtherLayout.setVisibility(View.VISIBLE);
           // Automatic dismissal is armed only after the tutorial has finished, so the menu stays
           // open during the tutorial steps.
           if (!mShared.getBoolean(C.TUTORIAL_SUGGESTION_KEY,true)) {
               setHandler();
           }
            mSendOtherLayout.setTag("visible");

        }
    }

    public void addSnap(String url, int finalDuration, int position) {
        // A new snap may open only when none is running, or when the same snap is reopened.
        if(snapPlaying==-1||snapPlaying==position){
            snapPlaying = position;
            // Passes the time already elapsed, so a reopened snap shows its remaining time.
            mActivity().addSnap(url,finalDuration,millisNow,mMessages.get(position).getId());
            // The timer starts only on the first open; a reopen while it runs keeps the existing
            // timer.
            if(millisNow==0){
                final String id = mMessages.get(position).getId();
                final int duration = finalDuration;
                mSnapCounter = new CountDownTimer(finalDuration,100) {
                    @Override
                    public void onTick(long l) {
                       // Ticks every 100 ms: a 9000 ms snap with 6500 ms remaining stores 2500.
                       millisNow=duration-(int)l;
                    }

                    @Override
                    public void onFinish() {
                        // The message is found again by id because newer messages may have been
                        // inserted at the front while the snap was open.
                        boolean found = false;
                        int pos = 0;
                        for (MessageModel model : mMessages) {
                            // pos is counted before the compare and corrected by one: a match at
                            // index 0 leaves pos at 0.
                            pos++;
                            if (id.equals(model.getId())) {
                                found = true;
                                pos = pos -1;
                                break;
                            }
                        }
                        if(found) {
                            mMessages.remove(pos);
                            mAdapter.notifyItemRemoved(pos);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            // When the id is no longer found, the position given at open time is
                            // removed instead.
                            mMessages.remove(position);
                            mAdapter.notifyItemRemoved(position);
                            mAdapter.notifyDataSetChanged();
                        }
                        // All snap state is reset, so another snap can open.
                        mSnapCounter = null;
                        millisNow = 0;
                        snapPlaying = -1;
                    }
                }.start();
            }
        }else{
            Toast.makeText(getActivity(),R.string.snap_playing_error,Toast.LENGTH_SHORT).show();
        }
    }
    public void animateMenuDissapear() {
        // Does nothing when the menu is already hidden.
        if (mSendOtherLayout.getTag().equals("invisible")) {

        } else {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mSendImageLayout, "translationY", yTranslation);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mSendSnapButton, "translationY", yTranslation);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mSendAudioButton, "translationY", yTranslation);
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(mVideoCallButton, "translationY", yTranslation);
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(mSendLocationButton, "translationY", yTranslation);
            ObjectAnimator animMenu = ObjectAnimator.ofFloat(mMenuLayout, "translationY", yTranslation,0);
            ObjectAnimator animEdit = ObjectAnimator.ofFloat(mWriteTextLayout, "translationY",yTranslation,0);



            animMenu.setInterpolator(new FastOutSlowInInterpolator());
            animEdit.setInterpolator(new FastOutSlowInInterpolator());
            animMenu.setDuration(300);
            animEdit.setDuration(300);
            anim1.setDuration(300);
            anim2.setDuration(300);
            anim3.setDuration(300);
            anim4.setDuration(300);
            anim5.setDuration(300);

            // The buttons slide away 100 ms apart, and then the bar and the text row return at 500
            // and 600 ms.
            anim2.setStartDelay(100);
            anim3.setStartDelay(200);
            anim4.setStartDelay(300);
            anim5.setStartDelay(400);

            animMenu.setStartDelay(500);
            animEdit.setStartDelay(600);

            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(anim1, anim2, anim3, anim4, anim5,animMenu,animEdit);

            animSetXY.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animSetXY.start();
            // The layout stays VISIBLE; only the tag marks the menu as closed, and pauseHandler
            // removes the pending dismissal.
            mSendOtherLayout.setVisibility(View.VISIBLE);
            mSendOtherLayout.setTag("invisible");
            pauseHandler();
        }
    }

    public void messageRead(String mid, String cidVal){
        // Shows the seen indicator only when the read message is the newest one and belongs to
        // this conversation; an empty list or missing ids do nothing.
        if(mMessages!=null&&!mMessages.isEmpty()&&mMessages.get(0)!=null&&mMessages.get(0).getConversationId()!=null&&mMessages.get(0).getConversationId().equals(cidVal)){
            if(mMessages.get(0).getId()!=null&&mMessages.get(0).getId().equals(mid)) {
                mSeenLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    CountDownTimer mSnapCounter;

    public boolean willHandleBackPress() {
        // Returns true when it closed the open menu and so used the back press.
        boolean ret = false;
        if (mSendOtherLayout.getTag().equals("visible")) {
            animateMenuDissapear();
            ret = true;
        }
        return ret;
    }

    public String getCurrentConversation() {
        return cid;
    }

    public String getConversationWith() {
        return userId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops voice-message playback that is still running when the fragment is destroyed, and
        // releases the player once its countdown can no longer read it.
        if(player!=null&&player.isPlaying()){
            player.stop();
        }
        if(counter!=null){
            counter.cancel();
        }
        if(player!=null){
            player.release();
        }
    }

    public void reloadConversation(String userid) {
        // With the adapter cleared, the next page is treated as the first and a new adapter is
        // built. The userId field is not changed by the argument.
        mAdapter = null;
        mActivity().getPresenter().getMessagesByUserId(userid,1);

    }

    public void showTutorial(final String target) {
        // The seen indicator is made visible so the final step has a target on screen.
        mSeenLayout.setVisibility(View.VISIBLE);
        mActivity().setTutorialShowing(true);
        // Steps run in this order: arrow, image, snap, voice, videocall, location, seen. No step
        // can be cancelled, so each must be tapped to reach the next, and an unknown target shows
        // nothing.
        switch (target) {
            case "arrow":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mMenuLayout, getString(R.string.tutorial_arrow_title), getString(R.string.tutorial_arrow_description))
                                // All options below are optional
                                .transparentTarget(true)                 // Specify whether the target is transparent (displays the content underneath)
                                .cancelable(false)               // Whether tapping outside the outer circle dismisses the view
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);      // This call is optional
                                // Opens the menu and waits 500 ms before pointing at its first
                                // button.
                                mMenuLayout.callOnClick();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTutorial("image");
                                    }
                                },500);
                            }
                        });

                break;
            case "image":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mSendImageLayout, getString(R.string.turorial_image_title), "")
                                // All options below are optional
                                .transparentTarget(true)                 // Specify whether the target is transparent (displays the content underneath)
                                .cancelable(false)               // Whether tapping outside the outer circle dismisses the view
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);      // This call is optional
                                showTutorial("snap");
                            }
                        });

                break;
            case "snap":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mSendSnapButton, getString(R.string.tutorial_snap_title), "")
                                // All options below are optional
                                .transparentTarget(true)                 // Specify whether the target is transparent (displays the content underneath)
                                .cancelable(false)               // Whether tapping outside the outer circle dismisses the view
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);      // This call is optional
                                showTutorial("voice");
                            }
                        });

                break;
            case "voice":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mSendAudioButton, getString(R.string.tutorial_voice_title), "")
                                // All options below are optional
                                .transparentTarget(true)                 // Specify whether the target is transparent (displays the content underneath)
                                .cancelable(false)               // Whether tapping outside the outer circle dismisses the view
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);      // This call is optional
                                showTutorial("videocall");
                            }
                        });

                break;
            case "videocall":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mVideoCallButton, getString(R.string.tutorial_video_title), "")
                                // All options below are optional
                                .transparentTarget(true)                 // Specify whether the target is transparent (displays the content underneath)
                                .cancelable(false)               // Whether tapping outside the outer circle dismisses the view
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);      // This call is optional
                                showTutorial("location");
                            }
                        });
                break;
            case "location":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mSendLocationButton, getString(R.string.tutorial_location_title), "")
                                // All options below are optional
                                .transparentTarget(true)                 // Specify whether the target is transparent (displays the content underneath)
                                .cancelable(false)               // Whether tapping outside the outer circle dismisses the view
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);      // This call is optional
                                showTutorial("seen");
                                // The menu is closed as the last step opens.
                                animateMenuDissapear();
                            }
                        });

                break;
            case "seen":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mSeenText, getString(R.string.turotial_seen_title), "")
                                // All options below are optional
                                .transparentTarget(true)                 // Specify whether the target is transparent (displays the content underneath)
                                .cancelable(false)               // Whether tapping outside the outer circle dismisses the view
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);      // This call is optional
                                // Writes the flag synchronously, so the tutorial is not shown
                                // again and later menu openings arm the automatic dismissal.
                                mShared.edit().putBoolean(C.TUTORIAL_SUGGESTION_KEY,false).commit();
                                mActivity().setTutorialShowing(false);
                                mActivity().reloadMainUsers();
                            }
                        });
                break;
        }
    }


}
