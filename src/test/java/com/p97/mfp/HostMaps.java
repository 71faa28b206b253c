/*
 * Answers the Google Maps delegate interfaces in memory through dynamic proxies, so a GoogleMap
 * works under Robolectric. initializeFactories gives the factories delegates whose camera updates
 * are wrapped Move records. newMap builds a GoogleMap whose calls go to mapCall with that map's
 * own MapState. moveCamera and animateCamera unwrap a Move, store a new camera and post the stored
 * camera-idle listener to the main looper, so that listener runs only when the looper is idled.
 */
package com.p97.mfp;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's Google Maps renderer. On a device the map object (GoogleMap) talks to the renderer in
 * Google Play services through delegate interfaces; Robolectric has no Play services, so this
 * answers those delegates in memory: the camera (position, zoom, visible region), markers with their
 * positions and titles, and the map's listeners (camera idle after each move). Nothing is drawn.
 */
public final class HostMaps {

    private HostMaps() {
    }

    /** One map: its camera and markers. */
    public static final class MapState {
        /**
         * Volatile, so a position replaced by apply is seen by readers on any thread; it starts at
         * latitude 0, longitude 0, zoom 12, with no tilt or bearing.
         */
        public volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 12f, 0, 0);
        public final List<MarkerState> markers = new ArrayList<>();
        /**
         * Keyed by the setter's method name, for example setOnCameraIdleListener, and holding the
         * listener object last passed to it.
         */
        final Map<String, Object> listeners = new HashMap<>();
        public GoogleMap map;
    }

    public static final class MarkerState {
        public LatLng position;
        public String title;
        public String snippet;
        /**
         * Overwritten from the MarkerOptions when the marker is added.
         */
        public boolean visible = true;
        /**
         * Written through the marker proxy's zze and read back by its zzk.
         */
        Object tag;
        /**
         * The object returned to the map for this marker; its calls read and write the fields
         * above.
         */
        Object proxy;
    }

    /** Sets up the factories MapsInitializer would connect to Play services. */
    static void initializeFactories() {
        // Each camera-update method becomes a Move naming only the parts it changes; parts left
        // null are kept from the current camera when the move is applied.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "newLatLng": return ObjectWrapper.wrap(new Move((LatLng) a[0], null, null));
                case "newLatLngZoom": return ObjectWrapper.wrap(new Move((LatLng) a[0], (Float) a[1], null));
                // Only the position's target and zoom are kept; its tilt and bearing are dropped.
                case "newCameraPosition": {
                    CameraPosition c = (CameraPosition) a[0];
                    return ObjectWrapper.wrap(new Move(c.target, c.zoom, null));
                }
                // Both bounds forms keep only the bounds and ignore any padding or size arguments;
                // apply centres on the bounds without changing the zoom.
                case "newLatLngBounds":
                case "newLatLngBoundsWithSize": return ObjectWrapper.wrap(new Move(null, null, (LatLngBounds) a[0]));
                case "zoomTo": return ObjectWrapper.wrap(new Move(null, (Float) a[0], null));
                // Any other update method yields an empty Move, which leaves the camera unchanged.
                default: return ObjectWrapper.wrap(new Move(null, null, null));
            }
        }));
        // Methods of this delegate that return a wrapper wrap their first argument, or an empty
        // string when there is none; every other method returns null.
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zze.class,
                (p, m, a) -> m.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(a == null || a.length == 0 ? "" : a[0]) : null));
    }

    /** A new map object whose delegate is answered by this host. */
    static GoogleMap newMap() {
        // Each map gets its own MapState, captured by its delegate's handler, so two maps never
        // share a camera or markers.
        MapState state = new MapState();
        IGoogleMapDelegate delegate = proxy(IGoogleMapDelegate.class, (p, m, a) -> mapCall(state, m, a));
        state.map = new GoogleMap(delegate);
        return state.map;
    }

    private static Object mapCall(MapState s, Method m, Object[] a) throws Exception {
        String name = m.getName();
        // Since && binds tighter than ||, this matches setOn…Listener names and
        // setInfoWindowAdapter. Each such call is only stored by name, and apply reads only the
        // camera-idle entry.
        if (name.startsWith("setOn") && name.endsWith("Listener") || name.equals("setInfoWindowAdapter")) {
            s.listeners.put(name, a[0]);
            return null;
        }
        switch (name) {
            case "getCameraPosition": return s.camera;
            case "moveCamera":
            case "animateCamera":
                apply(s, (IObjectWrapper) a[0]);
                return null;
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback": {
                apply(s, (IObjectWrapper) a[0]);
                // The callback is the last argument, and its onFinish runs at once, after the
                // camera has already moved, since nothing is animated.
                Object cb = a[a.length - 1];
                if (cb != null) com.google.android.gms.maps.internal.zzc.class.getMethod("onFinish").invoke(cb);
                return null;
            }
            case "addMarker": return marker(s, (MarkerOptions) a[0]);
            case "clear": s.markers.clear(); return null;
            case "getUiSettings":
                // Returns a new proxy on each call that answers every settings method with its
                // return type's default.
                return proxy(com.google.android.gms.maps.internal.IUiSettingsDelegate.class, (p, mm, aa) -> defaultValue(mm));
            case "getProjection":
                return proxy(com.google.android.gms.maps.internal.IProjectionDelegate.class, (p, mm, aa) -> {
                    // Reads the camera when the projection is used, not when it was obtained, so a
                    // projection kept across moves follows the camera.
                    if (mm.getName().equals("getVisibleRegion")) return region(s.camera);
                    // Every position maps to pixel (0,0) and every screen point to the camera
                    // target.
                    if (mm.getName().equals("toScreenLocation")) return ObjectWrapper.wrap(new Point(0, 0));
                    if (mm.getName().equals("fromScreenLocation")) return s.camera.target;
                    return defaultValue(mm);
                });
            // These are fixed zoom limits; apply does not clamp the zoom to them.
            case "getMaxZoomLevel": return 21f;
            case "getMinZoomLevel": return 2f;
            default: return defaultValue(m);
        }
    }

    private static void apply(MapState s, IObjectWrapper update) throws Exception {
        Move move = ObjectWrapper.unwrap(update);
        LatLng target = s.camera.target;
        float zoom = s.camera.zoom;
        // The bounds set the centre first, then an explicit target overrides it and a given zoom
        // replaces the current one; for example a zoomTo(15) move keeps the target and sets zoom
        // 15.
        if (move.bounds != null) {
            target = move.bounds.getCenter();
        }
        if (move.target != null) target = move.target;
        if (move.zoom != null) zoom = move.zoom;
        // Tilt and bearing are reset to 0 on every move.
        s.camera = new CameraPosition(target, zoom, 0, 0);
        Object idle = s.listeners.get("setOnCameraIdleListener");
        if (idle != null) {
            // Posted rather than called, so the idle callback runs only after the moving code
            // returns and the test idles the main looper; each move posts one callback.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    com.google.android.gms.maps.internal.zzn.class.getMethod("onCameraIdle").invoke(idle);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private static Object marker(MapState s, MarkerOptions options) {
        MarkerState marker = new MarkerState();
        marker.position = options.getPosition();
        marker.title = options.getTitle();
        marker.snippet = options.getSnippet();
        marker.visible = options.isVisible();
        // The id counts the markers present when this one is added, so the first marker is "m0"
        // and the second "m1".
        String id = "m" + s.markers.size();
        marker.proxy = proxy(com.google.android.gms.internal.maps.zzt.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getId": return id;
                case "getPosition": return marker.position;
                case "setPosition": marker.position = (LatLng) a[0]; return null;
                case "getTitle": return marker.title;
                case "setTitle": marker.title = (String) a[0]; return null;
                case "getSnippet": return marker.snippet;
                case "setSnippet": marker.snippet = (String) a[0]; return null;
                case "isVisible": return marker.visible;
                case "setVisible": marker.visible = (Boolean) a[0]; return null;
                // Removing drops the marker from the state list, but the proxy still answers its
                // getters afterwards.
                case "remove": s.markers.remove(marker); return null;
                // With no arguments this returns the id's hash; with one it compares that argument
                // with this proxy by identity.
                case "zzj": return a == null || a.length == 0 ? id.hashCode() : (Object) (a[0] == p);
                case "zze": marker.tag = a[0]; return null;
                case "zzk": return marker.tag;
                default: return defaultValue(m);
            }
        });
        s.markers.add(marker);
        return marker.proxy;
    }

    private static VisibleRegion region(CameraPosition c) {
        // The square's side in degrees is 720 / 2^zoom. At zoom 12 that is 720/4096 = 0.17578125,
        // so at the default camera the corners lie about 0.0879 degrees either side of (0,0).
        double span = 360.0 / Math.pow(2, c.zoom) * 2;
        LatLng sw = new LatLng(c.target.latitude - span / 2, c.target.longitude - span / 2);
        LatLng ne = new LatLng(c.target.latitude + span / 2, c.target.longitude + span / 2);
        // The corners follow VisibleRegion's order of near-left, near-right, far-left and
        // far-right, with south-west as near-left, and the bounds come last.
        return new VisibleRegion(new LatLng(sw.latitude, sw.longitude), new LatLng(sw.latitude, ne.longitude),
                new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
    }

    /**
     * A camera change in which each part is optional; a null part is left as it is.
     */
    private static final class Move {
        final LatLng target;
        final Float zoom;
        final LatLngBounds bounds;

        Move(LatLng target, Float zoom, LatLngBounds bounds) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
        }
    }

    /**
     * The handler each proxy forwards its interface calls to, receiving the proxy, the method and
     * its arguments.
     */
    interface Call {
        Object call(Object proxy, Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Call call) {
        InvocationHandler h = (p, m, a) -> {
            // The Object methods reach the handler too; they are answered here by identity and a
            // fixed name, so proxies behave sensibly in lists and maps.
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return p == a[0];
                    case "hashCode": return System.identityHashCode(p);
                    default: return type.getSimpleName() + "@host";
                }
            }
            // Every proxied interface answers asBinder with null, before its own handler sees the
            // call.
            if (m.getName().equals("asBinder")) return null;
            return call.call(p, m, a);
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }

    /**
     * Gives false or zero for boolean, int, float, long and double results, and null for any other
     * return type, void included.
     */
    private static Object defaultValue(Method m) {
        Class<?> t = m.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == float.class) return 0f;
        if (t == long.class) return 0L;
        if (t == double.class) return 0d;
        return null;
    }
}
