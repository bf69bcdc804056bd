/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps, not served here): the image of a
 * marker.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
