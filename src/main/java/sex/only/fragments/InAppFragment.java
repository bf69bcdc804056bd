/*
 * Lists the in-app products and subscriptions held in the host activity's loaded inventory, orders
 * them by the fixed C.IAPS list, and scrolls toward a section named by an argument. If the host
 * has no products yet, onCreateView shows a spinner and asks the host to reload its inventory.
 * initializeInApps is public so it can run once the inventory arrives, and it relies on
 * onCreateView having already set mList and mProgress. Each SKU becomes an adapter model whose
 * title, description, amount and pack description come from lookup maps in C keyed by the SKU
 * code.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Sku;

import sex.only.Constants.C;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.InAppAdapter;
import sex.only.mvp.models.InAppAdapterModel;

public class InAppFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private RecyclerView mList;
    private ProgressBar mProgress;
    private InAppAdapter mAdapter;
    private RecyclerView.LayoutManager mManager;
    private View v;

    public static InAppFragment newInstance(String param1, String param2) {
        InAppFragment fragment = new InAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public InAppFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity().hideMenuBar();
        mActivity().changeStatusBarColor(R.color.likes_bar_blue);
        Events.screenEvent("screen_upgrades");
    }

    /**
     * Section key taken from ARG_PARAM1, such as "premium" or "voice"; the default "" matches no
     * case in the switch, so the list stays at the top.
     */
    private String goTo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goTo = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_in_app, container, false);
        mList = (RecyclerView) v.findViewById(R.id.list);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        // With products already loaded, the list is built at once; otherwise the spinner stays
        // visible until initializeInApps is called after the reload.
        if (mActivity().getProducts() != null) {
            initializeInApps();
        } else {
            mProgress.setVisibility(View.VISIBLE);
            mActivity().reloadInventoryForInApps();
        }

        return v;
    }

    public void initializeInApps() {
        ArrayList<InAppAdapterModel> mInapps = new ArrayList<>();
        // Every SKU code must have entries in C.iapDescriptions and C.iapTitles, because a missing
        // key yields null, and unboxing it for getString throws.
        for (Sku inapp : mActivity().getProducts().get(ProductTypes.IN_APP).getSkus()) {
            InAppAdapterModel model = new InAppAdapterModel();
            model.setCurrency(inapp.detailedPrice.currency);
            model.setDescription(
                    getString(C.iapDescriptions.get(inapp.id.code)));
            model.setPrice(String.valueOf(inapp.price));
            model.setTitle(
                    getString(C.iapTitles.get(inapp.id.code)));
            model.setId(inapp.id.code);
            model.setAmount(C.iapAmmounts.get(inapp.id.code));
            model.setAmountDescription(C.iapPackDescriptions.get(inapp.id.code));
            mInapps.add(model);
        }
        // Subscriptions get exactly the same mapping as the in-app products above and are appended
        // after them.
        for(Sku inapp : mActivity().getProducts().get(ProductTypes.SUBSCRIPTION).getSkus()){
            InAppAdapterModel model = new InAppAdapterModel();
            model.setCurrency(inapp.detailedPrice.currency);
            model.setDescription(
                    getString(C.iapDescriptions.get(inapp.id.code)));
            model.setPrice(String.valueOf(inapp.price));
            model.setTitle(
                    getString(C.iapTitles.get(inapp.id.code)));
            model.setId(inapp.id.code);
            model.setAmount(C.iapAmmounts.get(inapp.id.code));
            model.setAmountDescription(C.iapPackDescriptions.get(inapp.id.code));
            mInapps.add(model);
        }
        // These raw SKUs stay in fetch order, in-app products first and then subscriptions, while
        // the models given to the adapter are reordered by getSortedInapps.
        ArrayList<Sku> mSkus = new ArrayList<>(mActivity().getProducts().get(ProductTypes.IN_APP).getSkus());
        mSkus.addAll(mActivity().getProducts().get(ProductTypes.SUBSCRIPTION).getSkus());
        mAdapter = new InAppAdapter(getActivity(), getSortedInapps(mInapps), mSkus);
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mManager);
        mList.setAdapter(mAdapter);
        // The spinner is hidden only once the adapter is in place, covering both the direct path
        // and the reload path.
        mProgress.setVisibility(View.GONE);
            // Positions refer to the sorted list: "premium" targets the position equal to the item
            // count, the end of the list; "spy" stays at the top; "voice", "flash" and "video" go
            // to 2, 6 and 10. Any other key does not scroll.
            switch(goTo){
                case "premium":
                    mList.smoothScrollToPosition(mAdapter.getItemCount());
                    break;
                case "spy":
                    break;
                case "voice":
                    mList.smoothScrollToPosition(2);
                    break;
                case "video":
                    mList.smoothScrollToPosition(10);
                    break;
                case "flash":
                    mList.smoothScrollToPosition(6);
                    break;
            }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    // Orders the items by the position of their id in C.IAPS
    public ArrayList<InAppAdapterModel> getSortedInapps(ArrayList<InAppAdapterModel> inapps){
        // Fills the result with placeholders first, so that set() below can write any index
        // smaller than the input size.
        ArrayList<InAppAdapterModel> toReturn = new ArrayList<>();
        for(InAppAdapterModel m: inapps){
            toReturn.add(new InAppAdapterModel());
        }
        for(InAppAdapterModel m: inapps){
            // For example, if C.IAPS is [a, b, c] and the ids arrive as [c, a, b], the result is
            // [a, b, c]. An id missing from C.IAPS gives index -1, and an index at or past the
            // input size throws; two models mapped to one index leave a placeholder behind.
            toReturn.set(C.IAPS.indexOf(m.getId()), m);
        }
        return toReturn;
    }

    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the listener are rejected here with a RuntimeException when
        // the fragment attaches.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
