/*
 * Shows a chat thread as a RecyclerView list of text, photo, snap, voice and location message
 * rows, with separate layouts for the user's own messages and other users' messages.
 * getItemViewType turns each MessageModel's type string and sender into a number from 0 to 9,
 * onCreateViewHolder picks the row layout from that number, and onBindViewHolder fills the row and
 * wires its clicks. Taps are handed on to SubMessagesFragment or MainActivity when the hosting
 * fragment or activity is of that class. Even view types are the user's own messages and odd ones
 * are other users' messages, a split the ViewHolder and the binding both rely on.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.fragments.MessageFragments.SubMessagesFragment;
import sex.only.mvp.models.MessageModel;

public class SubMessagesAdapter extends RecyclerView.Adapter<SubMessagesAdapter.ViewHolder> {
    private Activity mActivity;
    private Context mContext;
    private Fragment mFrag;
    private ArrayList<MessageModel> mMessages;
    private String myId = "";


    public SubMessagesAdapter(Activity act, Fragment frag, ArrayList<MessageModel> messages) {
        mActivity = act;
        mFrag = frag;
        mMessages = messages;
        // Read once here, so a message counts as the user's own only if its sender id equals the
        // id held when the adapter was built.
        myId = SnappyCalls.getMe().getUserId();
        mContext = act.getApplicationContext();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType number comes from getItemViewType, and any value outside 0 to 9 falls back
        // to the own text row.
        ViewHolder holder;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_me, parent, false);
                holder = new ViewHolder(v, 0);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_other, parent, false);
                holder = new ViewHolder(v, 1);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo_message_me, parent, false);
                holder = new ViewHolder(v, 2);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo_message_other, parent, false);
                holder = new ViewHolder(v, 3);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_snap_me, parent, false);
                holder = new ViewHolder(v, 4);
                break;
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_snap_other, parent, false);
                holder = new ViewHolder(v, 5);
                break;
            case 6:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_voice_me, parent, false);
                holder = new ViewHolder(v, 6);
                break;
            case 7:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_voice_other, parent, false);
                holder = new ViewHolder(v, 7);
                break;
            case 8:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_message_me, parent, false);
                // Location rows get a holder built with the voice type numbers 6 and 7 while
                // keeping their own layouts, so the even/odd split that decides between the seen
                // layout and the avatar still holds.
                holder = new ViewHolder(v, 6);
                break;
            case 9:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_message_other, parent, false);
                holder = new ViewHolder(v, 7);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_me, parent, false);
                holder = new ViewHolder(v, 0);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listeners capture the position this row was bound at and use it later to read
        // mMessages.
        holder.mBubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice rows ask the fragment to download the audio for this message id and link.
                // Photo rows store the normal image URL through SnappyCalls before calling the
                // activity. Other-user snaps (5) go to the fragment, and location rows open the
                // coordinates in the activity. Text rows and own snaps (4) fall through to the
                // last branch.
                if (getItemViewType(position) == 6 || getItemViewType(position) == 7) {
                    if (mFrag instanceof SubMessagesFragment) {
                        ((SubMessagesFragment) mFrag).downloadAudio(mMessages.get(position).getId(), mMessages.get(position).getVoiceLink(), position);
                    }
                } else if (getItemViewType(position) == 2 || getItemViewType(position) == 3) {
                    SnappyCalls.saveImageUrls(mMessages.get(position).getImages().getNormal());
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).addViewpagerImages("", 0);
                    }
                } else if (getItemViewType(position) == 5) {
                    if (mFrag instanceof SubMessagesFragment) {
                        ((SubMessagesFragment) mFrag).addSnap(mMessages.get(position).getImages().getNormal(), Integer.valueOf(mMessages.get(position).getDuration()), position);
                    }
                } else if (getItemViewType(position) == 8 || getItemViewType(position) == 9) {
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).openGoogleMaps(mMessages.get(position).getLocation().getLatitude(), mMessages.get(position).getLocation().getLongitude());
                    }
                } else {
                    // Tapping a text bubble switches the date line between shown and hidden.
                    if (holder.mDateText.getVisibility() == View.VISIBLE) {
                        holder.mDateText.setVisibility(View.GONE);
                    } else {
                        holder.mDateText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrag instanceof SubMessagesFragment) {
                    ((SubMessagesFragment) mFrag).animateMenuDissapear();
                }
            }
        });
        // Returning true consumes the long press, so the plain click listener on the same layout
        // does not also fire.
        holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).addDeleteItem("deleteMessage", mMessages.get(position).getId());
                }
                return true;
            }
        });
        // The date is held as a string and parsed to a long before being formatted for display.
        holder.mDateText.setText(C.getDateForMessages(Long.valueOf(mMessages.get(position).getDate())));
        // Each branch here touches only the views that ViewHolder looked up for that type range,
        // because the others are left null. Snap rows (4, 5) and location rows (8, 9) get nothing
        // beyond the date.
        if (getItemViewType(position) < 2) {
            holder.mBody.setText(mMessages.get(position).getText());
        } else if (getItemViewType(position) < 4) {
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                // If loading fails, the row falls back to setting the normal-size image URL
                // directly on the view.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    holder.mMessagePhoto.setImageURI(Uri.parse(mMessages.get(position).getImages().getNormal()));
                    throwable.printStackTrace();
                }
            };
            // The thumbnail URL is loaded by default.
            Uri uri = Uri.parse(mMessages.get(position).getImages().getThumb());
            // An own photo that is still uploading is shown from its local file URI, which
            // getNormal holds, with the sending overlay visible.
            if (getItemViewType(position) == 2 && mMessages.get(position).isTemp()) {
                holder.mSendingLayout.setVisibility(View.VISIBLE);
                uri = Uri.parse(mMessages.get(position).getImages().getNormal());
            } else if (getItemViewType(position) == 2) {
                // Holders are recycled, so a row that earlier showed an uploading photo must have
                // its sending overlay hidden again here.
                holder.mSendingLayout.setVisibility(View.GONE);
            }
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(uri)
                    .setTapToRetryEnabled(true)
                    .build();
            holder.mMessagePhoto.setController(controller);
        } else if (getItemViewType(position) >= 6 && getItemViewType(position) < 8) {
            holder.mAudioCounter.setText(getTextFromDuration(Integer.valueOf(mMessages.get(position).getDuration())));
        }
        // Only other users' messages have an avatar. Their view type is odd, which is exactly when
        // ViewHolder looks up mPhoto, so mPhoto is not null here.
        if (!mMessages.get(position).getSenderId().equals(myId)) {
            holder.mPhoto.setImageURI(Uri.parse(mMessages.get(position).getThumb()));
            holder.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).addUserProfile(mMessages.get(position).getSenderId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type string picks a base: "2" photo gives 2, "3" snap gives 4, "4" voice gives 6,
        // "5" location gives 8, and anything else is text at 0. One is added when someone else
        // sent it, so a voice message from another user gives 6 + 1 = 7.
        int toReturn = 0;
        if (mMessages.get(position).getType().equals("2")) {
            toReturn += 2;
        } else if (mMessages.get(position).getType().equals("3")) {
            toReturn += 4;
        } else if (mMessages.get(position).getType().equals("4")) {
            toReturn += 6;
        } else if (mMessages.get(position).getType().equals("5")) {
            toReturn += 8;
        }
        if (!mMessages.get(position).getSenderId().equals(myId)) {
            toReturn += 1;
        }
        return toReturn;
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * Looks up only the views its row type uses. Fields for other types stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLayout;
        LinearLayout mBubbleLayout;
        LinearLayout mSeenLayout;
        TextView mDateText;
        SimpleDraweeView mPhoto;
        TextView mBody;
        TextView mInvisibleText;
        RoundCornerProgressBar mSoundProgress;
        TextView mAudioCounter;
        SimpleDraweeView mMessagePhoto;
        LinearLayout mSendingLayout;


        public ViewHolder(View itemView, int type) {
            super(itemView);
            mLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            mBubbleLayout = (LinearLayout) itemView.findViewById(R.id.bubble_layout);
            mInvisibleText = (TextView) itemView.findViewById(R.id.invisible_date_text);
            mDateText = (TextView) itemView.findViewById(R.id.date_text);
            if (type < 2) {
                mBody = (TextView) itemView.findViewById(R.id.message_text);
            } else if (type < 4) {
                mMessagePhoto = (SimpleDraweeView) itemView.findViewById(R.id.photo);
                mSendingLayout = (LinearLayout) itemView.findViewById(R.id.sending_layout);
            } else if (type >= 6 && type < 8) {
                mSoundProgress = (RoundCornerProgressBar) itemView.findViewById(R.id.sound_progress);
                mAudioCounter = (TextView) itemView.findViewById(R.id.counter_text);
            }
            // Odd types are other users' rows and get the avatar. Even types are the user's own
            // rows and get the seen indicator.
            if (type % 2 == 1) {
                mPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
            } else {
                mSeenLayout = (LinearLayout) itemView.findViewById(R.id.seen_layout);
            }
        }
    }

    /**
     * Turns a length in milliseconds into a mm:ss string, counting whole seconds plus one. For
     * example, 65000 gives i = 66 and "01:06", 30000 gives "00:31", and 5000 gives "00:06".
     */
    private String getTextFromDuration(int duration) {
        String text = "";
        int i = (duration / 1000) + 1;
        if (i > 59) {
            // The minutes part is zero-padded to two digits only when it is below 10, so 600
            // seconds or more show as "10:" and up.
            text = (i / 60 > 9 ? "" : "0") + (i / 60) + ":";
            if (i % 60 > 9) {
                text = text + (i % 60);
            } else {
                text = text + "0" + (i % 60);
            }
        } else if (i > 9) {
            text = text + "00:" + i;
        } else {
            text = text + "00:0" + i;
        }
        return text;
    }
}
