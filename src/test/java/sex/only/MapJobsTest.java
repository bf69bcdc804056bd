/*
 * Robolectric tests of the app's map tab. Each test first calls openMap, which creates users
 * through the Host's backend at set offsets from Host.LATITUDE, launches MainActivity signed in as
 * the first user and opens the map tab. openMap also fills activity and map, which the marker and
 * rows helpers read. The tests then drive the map with taps on view ids and with direct GoogleMap
 * calls, and they poll with until while background work finishes. tearDown stops the Host after
 * every test.
 */
package sex.only;

import android.support.v7.widget.RecyclerView;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import sex.only.activities.MainActivity;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.models.response.GeocodingResponseModel;
import sex.only.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sex.only.Peer.until;

/** Jobs G1–G5: the map. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * This point is 0.3 degrees of latitude north of the host point, about 33 km. g1 shows no
     * marker and no row for the user placed here, and g3 and g5 only reach it by moving the map
     * there.
     */
    private static final double FAR = Host.LATITUDE + 0.3;
    private Host host;
    private MainActivity activity;
    /**
     * This field is set by the getMapAsync callback in openMap and stays null until that callback
     * runs.
     */
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Anna signed in on the device; Bob0 and Bob1 side by side near it, Carl 3 km off, Dora 33 km off. */
    private void openMap(int bobs) throws Exception {
        // The signed-in user is put at 0,0, while every other user is placed relative to
        // Host.LATITUDE and Host.LONGITUDE.
        Peer anna = Peer.create(host, "Anna", "female", "male", 0, 0);
        for (int i = 0; i < bobs; i++) {
            // Each further user sits 0.0002 degrees north of the one before, about 22 m. g1
            // expects two such users to merge into one cluster marker titled "2".
            Peer.create(host, "Bob" + i, "male", "female", Host.LATITUDE + 0.0002 * i, Host.LONGITUDE);
        }
        // This user is 0.03 degrees north, about 3.3 km, so it stays a separate marker that the
        // tests find by its latitude.
        Peer.create(host, "Carl", "male", "female", Host.LATITUDE + 0.03, Host.LONGITUDE);
        Peer.create(host, "Dora", "male", "female", FAR, Host.LONGITUDE);
        host.tutorialsOff();
        activity = (MainActivity) host.launchSignedIn(anna.token);
        host.tap("selection3_layout");
        until(host, () -> rows("list") > 0);
        ((MapView) host.find("mapview")).getMapAsync(m -> map = m);
        // openMap returns only when the marker at +0.03 exists, so a test can click it straight
        // away.
        until(host, () -> map != null && marker("-", Host.LATITUDE + 0.03) != null);
    }

    private Marker marker(String title, double lat) {
        for (Marker m : map.getMarkers()) {
            // The first marker whose title equals title, or whose latitude is within 1e-6 of lat,
            // is returned, and null when none matches. So marker("2", 0) finds the cluster by its
            // title, and marker("-", lat) finds a user by position.
            if (title.equals(m.getTitle()) || Math.abs(m.getPosition().latitude - lat) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    private RecyclerView list(String id) {
        return (RecyclerView) host.find(id);
    }

    private int rows(String id) {
        RecyclerView.Adapter adapter = list(id).getAdapter();
        // The count is zero while the RecyclerView has no adapter, so until can poll before the
        // list is filled.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void g1UsersAroundAsMarkersAndClusters() throws Exception {
        openMap(2);
        // The cluster marker may appear after the single markers, hence this second wait.
        until(host, () -> marker("2", 0) != null);
        assertEquals(2, map.getMarkers().size());
        assertTrue(marker("2", 0) != null);
        assertTrue(marker("-", Host.LATITUDE + 0.03) != null);
        // The strip has three rows: the two clustered users and the one 3 km away, without the far
        // user.
        assertEquals(3, rows("list"));
    }

    @Test
    public void g2SelectAMarkerThenOpenTheProfile() throws Exception {
        openMap(2);
        map.performMarkerClick(marker("-", Host.LATITUDE + 0.03));
        assertTrue(host.screen(), host.waitUntil("username AppCompatTextView \"Carl\"", 5000));
        // Clicking a marker zooms the camera to 17.
        assertEquals(17f, map.getCameraPosition().zoom, 0.01f);
        RecyclerView strip = list("list");
        // Row 2 is clicked twice, and the profile's username_bar_text is expected only after the
        // second click.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(host.waitUntil("username_bar_text AppCompatTextView \"Carl\"", 5000));
    }

    @Test
    public void g3RescanWhereTheMapWasMovedAndLocateMe() throws Exception {
        openMap(0);
        // The rescan button is not on screen until the camera has moved.
        assertFalse(host.screen().contains("rescan_button"));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(FAR, Host.LONGITUDE), 14));
        // settle lets the camera animation finish, so the rescan searches around the new target.
        host.settle();
        host.tap("rescan_button");
        until(host, () -> marker("-", FAR) != null);
        // After the rescan, the single far user is the only marker left.
        assertEquals(1, map.getMarkers().size());
        assertTrue(marker("-", FAR) != null);
        host.tap("locate_me_button");
        // locate_me puts the camera back on Host.LATITUDE at zoom 17.
        assertEquals(Host.LATITUDE, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(17f, map.getCameraPosition().zoom, 0.01f);
    }

    @Test
    public void g4SearchByUsernamePagesOnceAndOpensTheProfile() throws Exception {
        openMap(12);
        host.tap("search_button");
        // Search is opened, left and opened again before typing. The count of exactly 12 below
        // therefore also shows that page 2 was not loaded twice.
        host.back();
        host.tap("search_button");
        host.type("search_edit", "bob");
        host.tap("search_icon");
        until(host, () -> rows("search_list") >= 12);
        // The first page (10) is near its end at once, so the one paging listener asks for page 2.
        assertEquals(12, rows("search_list"));
        host.tap("Bob1");
        assertTrue(host.waitUntil("username_bar_text AppCompatTextView \"Bob1\"", 5000));
    }

    @Test
    public void g5SearchAPlaceFromGooglesAnswer() throws Exception {
        openMap(0);
        host.tap("search_button");
        host.tap("locations_layout");
        host.type("search_edit", "Lamia");
        // Google's geocoding answer, as the presenter hands it on.
        activity.presentLocationSearchPredictions(LoganSquare.parse("{\"results\":[{\"formatted_address\":\"Lamia, Greece\","
                + "\"geometry\":{\"location\":{\"lat\":" + FAR + ",\"lng\":" + Host.LONGITUDE + "}}}]}",
                GeocodingResponseModel.class).getResults());
        // settle lets the list of predictions render before its row is tapped by its text.
        host.settle();
        host.tap("Lamia, Greece");
        until(host, () -> marker("-", FAR) != null);
        // Choosing the place moves the camera to its coordinates and searches there, leaving one
        // marker.
        assertEquals(FAR, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(1, map.getMarkers().size());
        assertTrue(marker("-", FAR) != null);
    }

    @Test
    public void mapResultsAfterTheMapIsGoneAreDropped() throws Exception {
        openMap(0);
        // The test leaves the map tab before the results arrive, and the late results must not
        // take the screen away from the main fragment.
        host.tap("selection1_layout");
        activity.presentMapResults(new ArrayList<UserModel>(), "5");
        host.settle();
        assertTrue(host.screen(), host.screen().contains("fragment: main"));
    }
}
