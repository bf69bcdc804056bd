package sex.only;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One user on the map. arrayPos is the user's index in MapFragment's user list and in its
 * MapAdapter.
 */
public class MyItem implements ClusterItem {
    private final LatLng mPosition;
    private final int arrayPos;

    public MyItem(double lat, double lng, int arrayPos) {
        mPosition = new LatLng(lat, lng);
        this.arrayPos = arrayPos;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public int getArrayPos() {
        return arrayPos;
    }
}
