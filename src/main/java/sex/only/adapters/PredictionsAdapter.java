/*
 * Lists geocoding results by name. Tapping one turns its latitude and longitude strings into a
 * LatLng and hands it to MapFragment.goThereAndSearch, which moves the map there.
 */
package sex.only.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import sex.only.R;
import sex.only.fragments.MapFragment;
import sex.only.mvp.models.GeocodingModel;

public class PredictionsAdapter extends RecyclerView.Adapter<PredictionsAdapter.ViewHolder> {
    private ArrayList<GeocodingModel> mPredictions;
    private Context mContext;
    private Fragment frag;

    public PredictionsAdapter(Context cont, Fragment fragment, ArrayList<GeocodingModel> predictions){
        this.mContext = cont;
        this.mPredictions = predictions;
        this.frag = fragment;
    }

    @Override
    public PredictionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_prediction, parent, false);
        return new PredictionsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PredictionsAdapter.ViewHolder holder, final int position) {
        holder.mName.setText(mPredictions.get(position).getName());

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the fragment is a MapFragment; Double.valueOf
                // throws NumberFormatException if a coordinate string is not numeric.
                if (frag instanceof MapFragment){
                    ((MapFragment) frag).goThereAndSearch(new LatLng(
                            Double.valueOf(mPredictions.get(position).getGeometry().getLocation().getLat()),
                            Double.valueOf(mPredictions.get(position).getGeometry().getLocation().getLon())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPredictions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private LinearLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.name);
            mLayout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
