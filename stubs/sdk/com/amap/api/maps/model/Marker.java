// Stand-in for the AMap 3D map SDK's Marker: a point on the map, drawn as its icon plus its info title.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Marker {
    private final List<Marker> markers;
    private final ViewGroup view;
    private final LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private Object object;

    /** view holds an ImageView (icon) and a TextView (info window); markers is the map's list. */
    public Marker(MarkerOptions options, ViewGroup view, List<Marker> markers) {
        this.markers = markers;
        this.view = view;
        position = options.position;
        view.setTag(this);
        view.getChildAt(1).setVisibility(View.GONE);
        setIcon(options.icon);
        setTitle(options.title);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        ((TextView) view.getChildAt(1)).setText(title);
    }

    public void showInfoWindow() {
        view.getChildAt(1).setVisibility(View.VISIBLE);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        ((ImageView) view.getChildAt(0)).setImageBitmap(
                icon == null ? null : icon.getBitmap(view.getContext().getApplicationContext()));
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void destroy() {
        markers.remove(this);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
