package sex.only;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import sex.only.Constants.C;

/**
 * Draws the map's users: each user gets the red pin, the selected user (setClicked) the purple
 * one. Nearby users are drawn as clusters, except at street level and while clustering is off.
 */
public class CustomclusterRenderer extends DefaultClusterRenderer<MyItem> {
    /**
     * Zoom at which MapFragment centres a selected user or the user's own location; from there on
     * every user gets a pin of their own.
     */
    private static final float NO_CLUSTER_ZOOM = 17f;

    private final Context mContext;
    private float currentZoom = 0f;
    private LatLng clicked;
    /**
     * Off while the map shows a fixed set of users that must all stay visible.
     */
    private boolean mustCluster = true;

    public CustomclusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
    }

    public void setCurrentZoom(float currentZoom) {
        this.currentZoom = currentZoom;
    }

    public void setClicked(LatLng clicked) {
        this.clicked = clicked;
    }

    public void setMustCluster(boolean mustCluster) {
        this.mustCluster = mustCluster;
    }

    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
        int pin = item.getPosition().equals(clicked) ? R.drawable.purple_pin : R.drawable.red_pin;
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(C.resizeMapIcons(pin, 150, 150, mContext)));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<MyItem> cluster) {
        return mustCluster && currentZoom < NO_CLUSTER_ZOOM && super.shouldRenderAsCluster(cluster);
    }
}
