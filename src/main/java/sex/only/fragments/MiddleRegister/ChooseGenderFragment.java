/*
 * Lets the user pick one category for themselves and any number of categories they are looking
 * for, among male, female, couples and trans, and keeps the picks in two lists that the host reads
 * through getSelection and getLookingSelection. Each of the eight row layouts has a click listener
 * that sets the shared mode field to iam or lookingfor before calling clicked, which highlights or
 * dims rows by alpha and updates the matching list. When the view is rebuilt, onCreateView replays
 * both lists through setSelected so rows picked earlier show at full alpha again. The host
 * activity must implement OnFragmentInteractionListener or onAttach throws.
 */
package sex.only.fragments.MiddleRegister;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sex.only.Events.Events;
import sex.only.R;

public class ChooseGenderFragment extends Fragment {
    /**
     * Bundle keys for the newInstance arguments; onCreate reads the first into mode and the second
     * into mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";



    private String mParam1;
    private String mParam2;

    /**
     * Root view from onCreateView; all row, text and image fields below are looked up inside it.
     */
    private View v;
    private TextView mMaleText;
    private TextView mLookingMaleText;
    private TextView mFemaleText;
    private TextView mLookingFemaleText;
    private TextView mcouplesText;
    private TextView mLookingcouplesText;
    private TextView mTransText;
    private TextView mLookingTransText;
    private LinearLayout mMaleLayout;
    private LinearLayout mLookingMaleLayout;
    private LinearLayout mFemaleLayout;
    private LinearLayout mLookingFemaleLayout;
    private LinearLayout mcouplesLayout;
    private LinearLayout mLookingcouplesLayout;
    private LinearLayout mTransLayout;
    private LinearLayout mLookingTransLayout;
    private ImageView mMaleImage;
    private ImageView mLookingMaleImage;
    private ImageView mFemaleImage;
    private ImageView mLookingFemaleImage;
    private ImageView mcouplesImage;
    private ImageView mLookingcouplesImage;
    private ImageView mTransImage;
    private ImageView mLookingTransImage;
    /**
     * Holds at most one entry, because clicked clears it before each iam add; entries are male,
     * female, couples or trans.
     */
    private ArrayList<String> mSelections = new ArrayList<>();
    /**
     * Works as a toggle set: clicked adds a value when absent and removes it when present, so
     * repeated taps never leave duplicates.
     */
    private ArrayList<String> mLookingSelections = new ArrayList<>();
    private String mode = ""; // iam or lookingfor


    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    public ChooseGenderFragment() {
    }

    /**
     * The arguments bundle is kept by the framework across fragment recreation, so onCreate can
     * read both strings back later.
     */
    public static ChooseGenderFragment newInstance(String param1, String param2) {
        ChooseGenderFragment fragment = new ChooseGenderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the screen event is sent each time the fragment returns to the
        // foreground, not only on first display.
        Events.screenEvent("screen_register_second");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Seeds mode from the first argument; every row listener overwrites it before calling
            // clicked.
            mode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_choose_gender, container, false);

        mMaleLayout = (LinearLayout) v.findViewById(R.id.male_layout);
        mLookingMaleLayout = (LinearLayout) v.findViewById(R.id.looking_for_male_layout);
        mFemaleLayout = (LinearLayout) v.findViewById(R.id.female_layout);
        mLookingFemaleLayout = (LinearLayout) v.findViewById(R.id.looking_for_female_layout);
        mcouplesLayout = (LinearLayout) v.findViewById(R.id.couple_layout);
        mLookingcouplesLayout = (LinearLayout) v.findViewById(R.id.looking_for_couple_layout);
        mTransLayout = (LinearLayout) v.findViewById(R.id.trans_layout);
        mLookingTransLayout = (LinearLayout) v.findViewById(R.id.looking_for_trans_layout);
        mMaleText = (TextView) v.findViewById(R.id.male_text);
        mLookingMaleText = (TextView) v.findViewById(R.id.looking_for_male_text);
        mFemaleText = (TextView) v.findViewById(R.id.female_text);
        mLookingFemaleText = (TextView) v.findViewById(R.id.looking_for_female_text);
        mcouplesText = (TextView) v.findViewById(R.id.couple_text);
        mLookingcouplesText = (TextView) v.findViewById(R.id.looking_for_couple_text);
        mTransText = (TextView) v.findViewById(R.id.trans_text);
        mLookingTransText = (TextView) v.findViewById(R.id.looking_for_trans_text);
        mMaleImage = (ImageView) v.findViewById(R.id.male_image);
        mLookingMaleImage = (ImageView) v.findViewById(R.id.looking_for_male_image);
        mFemaleImage = (ImageView) v.findViewById(R.id.female_image);
        mLookingFemaleImage = (ImageView) v.findViewById(R.id.looking_for_female_image);
        mcouplesImage = (ImageView) v.findViewById(R.id.couple_image);
        mLookingcouplesImage = (ImageView) v.findViewById(R.id.looking_for_couple_image);
        mTransImage = (ImageView) v.findViewById(R.id.trans_image);
        mLookingTransImage = (ImageView) v.findViewById(R.id.looking_for_trans_image);

        // Each listener sets mode first because clicked branches on that field instead of taking
        // the mode as a parameter. For example, tapping the looking-for female row sets lookingfor
        // and then calls clicked with female.
        mMaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "iam";

                clicked("male");
            }
        });
        mLookingMaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "lookingfor";

                clicked("male");
            }
        });
        mFemaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "iam";

                clicked("female");
            }
        });
        mLookingFemaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "lookingfor";

                clicked("female");
            }
        });
        mcouplesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "iam";

                clicked("couples");
            }
        });
        mLookingcouplesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "lookingfor";

                clicked("couples");
            }
        });
        mTransLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "iam";

                clicked("trans");
            }
        });
        mLookingTransLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "lookingfor";

                clicked("trans");
            }
        });

        // sets selected item if selected
        for (String mSelection : mSelections) {
            // The lists are fields of the fragment and outlive a rebuilt view; this replay only
            // raises chosen rows to alpha 1 and does not dim the others.
            setSelected(mSelection, "iam");
        }

        for (String mLookingSelection : mLookingSelections) {
            setSelected(mLookingSelection, "lookingfor");
        }

        return v;
    }

    /**
     * In iam mode it sets the chosen row to alpha 1, dims the other three to 0.5 and replaces
     * mSelections with that single value; in lookingfor mode it flips only the tapped row. For
     * example, with mLookingSelections holding male, a female tap gives male and female, and a
     * second male tap leaves only female with the male row at 0.5. An unknown selection changes no
     * alpha, though in iam mode it is still stored.
     */
    public void clicked(String selection) {
        // mode must be non-null here, since a switch on a null String throws NullPointerException;
        // a mode other than the two cases does nothing.
        switch (mode) {
            case "iam":

                if (selection.equals("male")) {
                    mMaleLayout.setAlpha(1);
                    mFemaleLayout.setAlpha((float) 0.5);
                    mcouplesLayout.setAlpha((float) 0.5);
                    mTransLayout.setAlpha((float) 0.5);
                } else if (selection.equals("female")) {
                    mMaleLayout.setAlpha((float) 0.5);
                    mFemaleLayout.setAlpha(1);
                    mcouplesLayout.setAlpha((float) 0.5);
                    mTransLayout.setAlpha((float) 0.5);
                } else if (selection.equals("couples")) {
                    mMaleLayout.setAlpha((float) 0.5);
                    mFemaleLayout.setAlpha((float) 0.5);
                    mcouplesLayout.setAlpha(1);
                    mTransLayout.setAlpha((float) 0.5);
                } else if (selection.equals("trans")) {
                    mMaleLayout.setAlpha((float) 0.5);
                    mFemaleLayout.setAlpha((float) 0.5);
                    mcouplesLayout.setAlpha((float) 0.5);
                    mTransLayout.setAlpha(1);
                }

                // Clearing before adding is what keeps the iam side to a single choice.
                mSelections.clear();
                mSelections.add(selection);
                break;
            case "lookingfor":

                if (selection.equals("male")) {
                    if (mLookingSelections.contains(selection)) {
                        mLookingMaleLayout.setAlpha((float) 0.5);
                        // The String argument resolves to remove(Object), so the entry is removed
                        // by equality, not by index.
                        mLookingSelections.remove(selection);
                    } else {
                        mLookingMaleLayout.setAlpha(1);
                        mLookingSelections.add(selection);
                    }
                } else if (selection.equals("female")) {
                    if (mLookingSelections.contains(selection)) {
                        mLookingFemaleLayout.setAlpha((float) 0.5);
                        mLookingSelections.remove(selection);
                    } else {
                        mLookingFemaleLayout.setAlpha(1);
                        mLookingSelections.add(selection);
                    }
                } else if (selection.equals("couples")) {
                    if (mLookingSelections.contains(selection)) {
                        mLookingcouplesLayout.setAlpha((float) 0.5);
                        mLookingSelections.remove(selection);
                    } else {
                        mLookingcouplesLayout.setAlpha(1);
                        mLookingSelections.add(selection);
                    }
                } else if (selection.equals("trans")) {
                    if (mLookingSelections.contains(selection)) {
                        mLookingTransLayout.setAlpha((float) 0.5);
                        mLookingSelections.remove(selection);
                    } else {
                        mLookingTransLayout.setAlpha(1);
                        mLookingSelections.add(selection);
                    }
                }
                break;
        }
    }

    // sets item selected so user will see it
    public void setSelected(String selection, String mode) {

        // Unlike clicked, it only raises the matching row to alpha 1, never dims the others and
        // leaves both lists unchanged; the mode parameter shadows the field.
        if (mode.equals("iam")) {

            if (selection.equals("male")) {
                mMaleLayout.setAlpha(1);
            } else if (selection.equals("female")) {
                mFemaleLayout.setAlpha(1);
            } else if (selection.equals("couples")) {
                mcouplesLayout.setAlpha(1);
            } else if (selection.equals("trans")) {
                mTransLayout.setAlpha(1);
            }
        } else if (mode.equals("lookingfor")) {

            if (selection.equals("male")) {
                mLookingMaleLayout.setAlpha(1);
            } else if (selection.equals("female")) {
                mLookingFemaleLayout.setAlpha(1);
            } else if (selection.equals("couples")) {
                mLookingcouplesLayout.setAlpha(1);
            } else if (selection.equals("trans")) {
                mLookingTransLayout.setAlpha(1);
            }

        }

    }

    /**
     * Forwards the Uri only while a listener is attached; otherwise the call is dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time guarantees mListener is set for the whole attached period.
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
     * Returns the live list rather than a copy, so caller changes alter the fragment's state and
     * later clicks alter what the caller holds.
     */
    public ArrayList<String> getSelection() {
        return mSelections;
    }

    /**
     * Also the live list; its contents keep changing as the user toggles looking-for rows.
     */
    public ArrayList<String> getLookingSelection() {
        return mLookingSelections;
    }

    /**
     * The host activity implements this; onAttach enforces it with a cast.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }


}
