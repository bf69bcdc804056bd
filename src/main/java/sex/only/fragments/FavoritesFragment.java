/*
 * Shows the user's favorites in a two-column grid, fetched from the presenter of the host
 * MainActivity one page at a time. onCreateView asks for page 1 and shows progress; gotFavorites
 * receives each page, creating the adapter and the endless-scroll listener on the first call and
 * appending on later ones. unfavorite removes one user by id, and both methods set the empty-state
 * text to match the adapter's item count.
 */
package sex.only.fragments;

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
import android.widget.TextView;

import java.util.ArrayList;

import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.FavoriteAdapter;
import sex.only.listeners.EndlessRecyclerOnScrollListener;
import sex.only.mvp.models.UserModel;

public class FavoritesFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View v;
    private RecyclerView mList;
    private ArrayList<UserModel> mFavorites;
    private FavoriteAdapter mAdapter;
    private LinearLayoutManager mManager;
    private TextView mTitleText;
    private TextView mEmptyText;

    public static FavoritesFragment newInstance(String param1, String param2) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FavoritesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity().hideMenuBar();
        mActivity().changeStatusBarColor(R.color.likes_bar_blue);
        Events.screenEvent("screen_favorites");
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

        // The view is inflated once and reused, so returning to this screen keeps the loaded list
        // and does not fetch page 1 again.
        if (v != null){
            return v;
        }else{
            v = inflater.inflate(R.layout.fragment_favorites, container, false);
            mList = v.findViewById(R.id.list);
            mTitleText = v.findViewById(R.id.title_text);
            mEmptyText = v.findViewById(R.id.empty_text);

            // The title uses the favorites value stored on the user from SnappyCalls.getMe(), not
            // the number of loaded rows.
            mTitleText.setText(SnappyCalls.getMe().getFavorites() + " "+ getString(R.string.favorites));
            mActivity().showProgress();
            mActivity().getPresenter().getFavorites(1);
            // The manager is created before any page arrives because gotFavorites hands it to the
            // scroll listener.
            mManager = new GridLayoutManager(getActivity(),2);
            mList.setLayoutManager(mManager);
            return v;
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
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }



    /**
     * The first call keeps the given list itself as mFavorites and builds the adapter over it, so
     * later appends to mFavorites are what the adapter is notified about. Progress is hidden only
     * on this first call.
     */
    public void gotFavorites(ArrayList<UserModel> favorites) {
        if (mAdapter == null){
            mFavorites = favorites;
            mAdapter = new FavoriteAdapter(getActivity(), mFavorites);
            mList.setAdapter(mAdapter);

            mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mManager) {
                @Override
                public void onLoadMore(int current_page) {
                    mActivity().getPresenter().getFavorites(current_page);
                }
            });

            mActivity().hideProgress();
        }else{
            mFavorites.addAll(favorites);
            // The insert starts at the old size: with 10 rows and a page of 5, the size becomes 15
            // and rows 10 to 14 are announced.
            mAdapter.notifyItemRangeInserted(mFavorites.size()-favorites.size(), favorites.size());
        }

        if (mAdapter.getItemCount()==0){
            mEmptyText.setVisibility(View.VISIBLE);
        }else{
            mEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search for the first entry whose user id equals id; nothing changes if it is absent
     * or no page has arrived yet.
     */
    public void unfavorite(String id) {
        if (mFavorites!=null){
            boolean found = false;
            int i = 0;
            for (UserModel mFavorite:mFavorites){
                if (mFavorite.getUserId().equals(id)){
                    found = true;
                    break;
                }
                i++;
            }

            if (found){
                mFavorites.remove(i);
                mAdapter.notifyItemRemoved(i);
                // Removing index 3 of 10 shifts everything after it, so rows 3 to 8 (new size 9
                // minus 3 = 6 items) are rebound to their new positions.
                mAdapter.notifyItemRangeChanged(i, mFavorites.size() - i);
            }
        }

        if (mAdapter != null && mAdapter.getItemCount()==0){
            mEmptyText.setVisibility(View.VISIBLE);
        }else{
            mEmptyText.setVisibility(View.GONE);
        }
    }

    private MainActivity mActivity(){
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
}
