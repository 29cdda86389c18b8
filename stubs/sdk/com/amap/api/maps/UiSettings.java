// Stand-in for the AMap 3D map SDK's UiSettings: which map controls and gestures are on.
package com.amap.api.maps;

public class UiSettings {
    /**
     * Values are only stored; unlike the real map, no control or gesture changes on screen.
     */
    boolean scrollGestures = true, zoomGestures = true, rotateGestures = true, tiltGestures = true;
    boolean compass, zoomControls = true, scaleControls, myLocationButton;
    int logoPosition, zoomPosition;

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = rotateGestures = tiltGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}
