/*
 * Lets the user browse their Facebook albums and pick photos from one, inside either MainActivity
 * or MiddleRegisterActivity. The static getUserAlbums fetches album ids and names and stores them
 * through SnappyCalls. onCreateView later reads that stored list and fires one cover request per
 * album through getAlbumCover, and fills the album list once every cover has answered. getAlbum
 * loads one album's photos into a three-column grid that replaces the album list, and
 * willHandleBackPress undoes that swap. The choose button hands the picked photos to the host
 * activity, whose type decides between uploading several photos and choosing a single image.
 */
package sex.only.fragments.MiddleRegister;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.activities.MiddleRegisterActivity;
import sex.only.adapters.FacebookAlbumAdapter;
import sex.only.adapters.FacebookPhotosAdapter;
import sex.only.mvp.models.FacebookAlbumModel;

/**
 * {@link Fragment} subclass.
 * <p/>
 * Use the {@link FacebookAlbumsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FacebookAlbumsFragment extends Fragment {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach; only onButtonPressed reads it.
     */
    private OnFragmentInteractionListener mListener;
    private View v;
    private RelativeLayout mChooseButton;
    private RecyclerView.LayoutManager mManager;
    private GridLayoutManager mGridManager;
    private FacebookAlbumAdapter mAlbumAdapter;
    private FacebookPhotosAdapter mPhotosAdapter;
    private RecyclerView mList;
    private RecyclerView mPhotoList;
    /**
     * Holds the latest photo request from getAlbum so that onDestroy can cancel it.
     */
    private GraphRequestAsyncTask mGetAblumReq;
    /**
     * Each getAlbumCover call overwrites this, so it holds the most recently started cover
     * request.
     */
    private GraphRequestAsyncTask mGetCoverReq;
    private HashMap<String, String> mAlbumPhotos;
    /**
     * Full-size source URLs of the open album, in the same order as the grid, so a selected grid
     * index maps straight into this list.
     */
    private ArrayList<String> mSourcePhotos;
    private ProgressBar mProgress;
    /**
     * Albums whose cover request has answered, in the order the answers arrived rather than the
     * stored order; the album adapter displays this list.
     */
    private ArrayList<FacebookAlbumModel> mFacebookAlbums = new ArrayList<>();

    public FacebookAlbumsFragment() {
        mAlbumPhotos = new HashMap<>();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FacebookAlbumsFragment.
     */
    public static FacebookAlbumsFragment newInstance(String param1, String param2) {
        FacebookAlbumsFragment fragment = new FacebookAlbumsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks Facebook for the user's albums, saves them (id and name) for this screen, which reads
     * them back, and then runs openAlbums.
     */
    public static GraphRequestAsyncTask getUserAlbums(final Runnable openAlbums) {
        // A current access token is required, because getUserId is called on it while the request
        // path is built.
        return new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + AccessToken.getCurrentAccessToken().getUserId() + "/albums",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        L.d("tzanouFacebook ", "response is " + response.toString());
                        try {
                            ArrayList<FacebookAlbumModel> albums = new ArrayList<FacebookAlbumModel>();
                            // A response with no JSON body or no data array throws here; the catch
                            // below only logs it, so nothing is saved and openAlbums never runs.
                            JSONArray jarray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject oneAlbum = jarray.getJSONObject(i);

                                FacebookAlbumModel model = new FacebookAlbumModel();
                                // getString throws if any album lacks an id or a name, which
                                // abandons the whole batch, not just that album.
                                model.setId(oneAlbum.getString("id"));
                                model.setName(oneAlbum.getString("name"));

                                albums.add(model);
                            }
                            // Albums are saved before the album screen opens, which reads them
                            // from storage.
                            SnappyCalls.saveUserAlbums(albums);
                            openAlbums.run();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }).executeAsync();
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent("screen_facebook_albums");
        // Only a MainActivity host has a menu bar to hide; a MiddleRegisterActivity host is left
        // unchanged.
        if (mActivity() instanceof MainActivity) {
            ((MainActivity) mActivity()).hideMenuBar();
        }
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
        v = inflater.inflate(R.layout.fragment_facebook_albums, container, false);
        mList = (RecyclerView) v.findViewById(R.id.list);
        mPhotoList = (RecyclerView) v.findViewById(R.id.photo_list);
        mChooseButton = (RelativeLayout) v.findViewById(R.id.choose_button);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        // Albums show as a single vertical column, while photos use a three-column vertical grid.
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mGridManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mManager);
        mPhotoList.setLayoutManager(mGridManager);
        // One cover request is sent per stored album. The album list is only shown once every one
        // of those requests has answered; a recreated view counts its answers afresh.
        mFacebookAlbums.clear();
        for (FacebookAlbumModel facebookAlbumModel : SnappyCalls.getUserAlbums()) {
            getAlbumCover(facebookAlbumModel);
        }
        // With no stored albums, no cover request runs and none answers, so the spinner would
        // never be hidden by getAlbumCover and is hidden here instead.
        if (SnappyCalls.getUserAlbums().isEmpty()) {
            mProgress.setVisibility(View.GONE);
        }
        mChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In MainActivity the whole clicked set goes to the presenter for upload behind a
                // progress indicator. In MiddleRegisterActivity only one index is used, with -1
                // meaning nothing is selected.
                if (mActivity() instanceof MainActivity) {
                    ((MainActivity) mActivity()).showProgress();
                    ((MainActivity) mActivity()).getPresenter().uploadFacebookUrls(mPhotosAdapter.getClicked());
                } else if (mActivity() instanceof MiddleRegisterActivity) {
                    int selected = mPhotosAdapter.getSelectedImage();
                    if (selected != -1) {
                        ((MiddleRegisterActivity) mActivity()).selectedImage(mSourcePhotos.get
                                (selected));
                    }
                }
            }
        });
        return v;
    }

    private Activity mActivity() {
        return getActivity();
    }

    public void showChooseButton() {
        mChooseButton.setVisibility(View.VISIBLE);
    }

    public void hideChooseButton() {
        mChooseButton.setVisibility(View.GONE);
    }

    /**
     * Fetches one album's photos and, when they arrive, swaps the album list for a grid of
     * thumbnails.
     */
    public void getAlbum(String id) {
        mGetAblumReq = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + id + "/photos?fields=source,id,images",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        L.d("dbgFacebook", "album is " + response.toString());
                        ArrayList<String> photos = new ArrayList<>();
                        // Replaced on every answer, so any index selected in a previously opened
                        // album no longer applies.
                        mSourcePhotos = new ArrayList<>();
                        JSONObject json = response.getJSONObject();
                        try {
                            JSONArray jarray = json.getJSONArray("data");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject photo = jarray.getJSONObject(i);
                                JSONArray images = photo.getJSONArray("images");
                                // The last entry of each photo's images array supplies the grid
                                // thumbnail, while the photo's own source is kept for selection.
                                // For example, with three images the entry at index 2 is used. An
                                // empty images array throws at index -1, which ends the loop and
                                // leaves the grid unshown.
                                JSONObject image = images.getJSONObject(images.length() - 1);
                                mSourcePhotos.add(photo.getString("source"));
                                photos.add(image.getString("source"));
                            }
                            // The adapter mode string follows the host: multiple selection in
                            // MainActivity and a single pick in MiddleRegisterActivity. Any other
                            // host keeps the previous adapter.
                            if (mActivity() instanceof MainActivity) {
                                mPhotosAdapter = new FacebookPhotosAdapter(getActivity(),
                                        FacebookAlbumsFragment.this, photos, mSourcePhotos,
                                        "multiple");
                            } else if (mActivity() instanceof MiddleRegisterActivity) {
                                mPhotosAdapter = new FacebookPhotosAdapter(getActivity(),
                                        FacebookAlbumsFragment.this, photos, mSourcePhotos,
                                        "single");
                            }
                            // The grid replaces the album list; willHandleBackPress restores the
                            // list and hides the choose button.
                            mPhotoList.setAdapter(mPhotosAdapter);
                            mPhotoList.setVisibility(View.VISIBLE);
                            mList.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).executeAsync();
    }

    public void getAlbumCover(final FacebookAlbumModel model) {
        Bundle params = new Bundle();
        // With redirect off, the picture endpoint answers with JSON carrying data.url instead of
        // the image bytes, which is the shape read below.
        params.putBoolean("redirect", false);

        mGetCoverReq = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + model.getId() + "/picture?type=album",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        L.d("dbgFacebook", "response is " + response.toString());
                        try {
                            model.setPicture(response.getJSONObject().getJSONObject("data")
                                    .getString("url"));
                        } catch (Exception e) {
                            // An album whose cover failed is still listed, with no picture.
                            model.setPicture("");
                            e.printStackTrace();
                        }
                        // Added on success and on failure alike, so every answered request counts
                        // toward the total.
                        mFacebookAlbums.add(model);
                        // The list appears when the count matches the stored total.
                        if (mFacebookAlbums.size() == SnappyCalls.getUserAlbums().size()) {
                            // With four stored albums, the first three answers only append. The
                            // fourth makes the sizes equal, so the adapter is built once over all
                            // four in arrival order.
                            mAlbumAdapter = new FacebookAlbumAdapter(getActivity(),
                                    FacebookAlbumsFragment.this, mFacebookAlbums);
                            mProgress.setVisibility(View.GONE);
                            mList.setAdapter(mAlbumAdapter);
                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * Forwards to the host listener when one is attached; nothing happens after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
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
    public void onDestroy() {
        // Both fields stay null until their first request, hence the checks before cancelling.
        if (mGetAblumReq != null) {
            mGetAblumReq.cancel(true);
        }
        if (mGetCoverReq != null) {
            mGetCoverReq.cancel(true);
        }
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns true when back was consumed by leaving the photo grid for the album list. It returns
     * false when the album list is already showing, so the caller handles back itself.
     */
    public boolean willHandleBackPress() {
        boolean handle = false;
        if (mPhotoList.getVisibility() == View.VISIBLE) {
            mPhotoList.setVisibility(View.GONE);
            mChooseButton.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            handle = true;
        }
        return handle;
    }
}
