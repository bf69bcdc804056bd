/*
 * Feeds a ViewPager with one ZoomImageFragment per PicturesModel in the given list, built from the
 * picture's normal-size URL and moderation status.
 */
package sex.only.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import sex.only.fragments.ZoomImageFragment;
import sex.only.mvp.models.PicturesModel;

public class ZoomImagePagerAdapter extends FragmentStatePagerAdapter {
    private static int NUM_ITEMS = 3;
    private Activity mActivity;
    private ArrayList<PicturesModel> mImages;
    private Fragment mFragment;

    public ZoomImagePagerAdapter(FragmentManager fragmentManager, ArrayList<PicturesModel> images) {
        super(fragmentManager);
        mImages = images;
    }


    @Override
    public int getCount() {
        // The page count follows the list size, not NUM_ITEMS.
        return mImages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this to build a new fragment for each page it needs.
        return ZoomImageFragment.newInstance(mImages.get(position).getNormal(), mImages.get(position).getModStatus());
    }
}
