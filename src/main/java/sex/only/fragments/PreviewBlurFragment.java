/*
 * A DialogFragment that shows the picture at the URL passed as its first argument, in a frameless
 * translucent window. onCreate sets the style and reads the URL, onCreateView loads the URL into a
 * SimpleDraweeView, and each resume logs a screen view.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;

/**
 * Full-screen preview of a picture over a dark backdrop, shown while a suggestion card is
 * long-pressed. MainActivity shows and dismisses it.
 */
public class PreviewBlurFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The image URL from param1; it stays empty when the fragment has no arguments.
     */
    private String url = "";
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private SimpleDraweeView mImage;

    public PreviewBlurFragment() {
        // Required empty public constructor
    }

    public static PreviewBlurFragment newInstance(String param1, String param2) {
        PreviewBlurFragment fragment = new PreviewBlurFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless full-screen window; the layout draws the backdrop.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        if (getArguments() != null) {
            // param1 is the image URL that onCreateView loads.
            url = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_preview_blur, container, false);
        mImage = (SimpleDraweeView) v.findViewById(R.id.preview_image);
        // Fresco loads the image into the view asynchronously, so the window can appear before the
        // picture does.
        mImage.setImageURI(url);
        return v;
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
        // Logged on every resume, so each time the preview is shown it counts once.
        Events.screenEvent(EventParams.SCREEN_LONG_PRESS_PHOTO);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
