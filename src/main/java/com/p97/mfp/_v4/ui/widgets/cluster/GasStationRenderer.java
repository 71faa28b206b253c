/*
 * Draws each station's map pin by inflating a layout, filling in the brand logo and capturing the
 * view as a bitmap for the marker icon. The item at the stored latitude and longitude gets the
 * active-pin layout instead. Logos come from a URL through Picasso, or from a bundled brand icon
 * when there is no URL. After every rendering pass the renderer tells an optional listener that
 * the clusters changed.
 */
package com.p97.mfp._v4.ui.widgets.cluster;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.helpers.P97Drawing;
import com.p97.mfp.ui.utils.CustomClusterRenderer;
import com.p97.mfp.ui.utils.UIUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class GasStationRenderer extends CustomClusterRenderer<StationClusterItem> {

    private Context context;
    /**
     * Together with longitude, this marks the selected station, matched by exact equality. Both
     * start at 0.0, so until they are set only an item at exactly 0,0 gets the active pin.
     */
    private double latitude;
    private double longitude;
    private OnClustersChangedListener mClustersChangedListener;

    public GasStationRenderer(Context context, GoogleMap map, ClusterManager<StationClusterItem> clusterManager, OnClustersChangedListener clustersChangedListener) {
        super(context, map, clusterManager);
        this.context = context;
        this.mClustersChangedListener = clustersChangedListener;
    }

    @Override
    protected void onBeforeClusterItemRendered(StationClusterItem item, MarkerOptions markerOptions) {
        View view;
        // With the size fixed at SMALL here, the switch inflates the small layout and sets no
        // price text on it.
        BubbleSize bubbleSize = BubbleSize.SMALL;
        String pinContentString = "";

        // This check runs while the marker options are built, so changing latitude or longitude
        // only affects pins rendered afterwards.
        if (item.getPosition().latitude == latitude && item.getPosition().longitude == longitude) {
            view = LayoutInflater.from(context).inflate(R.layout._v4_pin_active, null);
        } else {
            pinContentString = item.price;
            switch (bubbleSize) {
                case BIG:
                    view = LayoutInflater.from(context).inflate(R.layout.advanced_fuel_pin_big, null);
                    ((TextView) view.findViewById(R.id.gasPrice)).setText(pinContentString);
                    ImageView mobilePayView = view.findViewById(R.id.mobilePay);
                    mobilePayView.setVisibility(View.VISIBLE);
                    break;
                case MEDIUM:
                    view = LayoutInflater.from(context).inflate(R.layout.advanced_fuel_pin_medium, null);
                    mobilePayView = view.findViewById(R.id.mobilePay);
                    // Mobile pay is shown only when the feature preference is on and the item
                    // supports mobile payment.
                    if (Application.getFeaturePreferences().featureShowMobilePayOnMap().get() && item.mobilePaymentSupported) {
                        mobilePayView.setVisibility(View.VISIBLE);
                        break;
                    }
                    mobilePayView.setVisibility(View.INVISIBLE);
                    ((TextView) view.findViewById(R.id.gasPrice)).setText(item.price);
                    break;
                case SMALL:
                    view = LayoutInflater.from(context).inflate(R.layout.advanced_fuel_pin_small, null);
                    break;
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.advanced_fuel_pin_big, null);
                    ((TextView) view.findViewById(R.id.gasPrice)).setText(pinContentString);
                    mobilePayView = view.findViewById(R.id.mobilePay);
                    mobilePayView.setVisibility(View.VISIBLE);
                    break;
            }

            // Every layout in the non-active branch has to provide a brandLogo view, because it is
            // looked up here whichever size was chosen.
            ImageView brandLogo = view.findViewById(R.id.brandLogo);

            if (!TextUtils.isEmpty(item.getStationImageUrl())) {
                // A logo that is not cached arrives after the marker is made, so the marker's icon
                // is then drawn again from the view.
                Picasso.with(brandLogo.getContext()).load(item.getStationImageUrl()).noFade().into(brandLogo, new Callback() {
                    @Override
                    public void onSuccess() {
                        // getMarker gives null while no marker exists for the item yet. Picasso
                        // can load a cached logo synchronously, before the icon below is captured,
                        // and in that case nothing is redrawn here and the captured bitmap already
                        // shows the logo.
                        Marker marker = getMarker(item);
                        if (marker != null) {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(UIUtils.getBitmapFromView(view)));
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                // With no URL, the logo is looked up by the item's brand name from bundled
                // resources.
                brandLogo.setImageResource(
                        P97Drawing.getBrandIconResourceID(Application.getInstance(), item.fuelBrandName));
            }
        }

        // The view is captured as a bitmap at this point; a remote logo that loads later redraws
        // the icon through the marker.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(UIUtils.getBitmapFromView(view)));
    }

    @Override
    protected void onAllRendered() {
        // The superclass runs its own handling first, and only then is the listener told. The
        // listener may be null, since both the constructor and the setter accept any value.
        super.onAllRendered();

        if (mClustersChangedListener != null) {
            mClustersChangedListener.onClustersChanged();
        }
    }

    public void setOnClustersChangedListener(OnClustersChangedListener listener) {
        this.mClustersChangedListener = listener;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Maps the four known status strings to green, red, dark gray and yellow. Any other status
     * leaves the text colour unchanged, and a null status throws NullPointerException from the
     * string switch.
     */
    private void setPinTextColor(TextView tvPrice, StationClusterItem pinItem) {
        String fuelServiceStatus = pinItem.getFuelStatus();
        switch (fuelServiceStatus) {
            case "ENABLED":
                tvPrice.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_green));
                break;
            case "DISABLED":
                tvPrice.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_red));
                break;
            case "NOT_SPECIFIED":
                tvPrice.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_gray_dark));
                break;
            case "LIMITED":
                tvPrice.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_yellow));
                break;
            default:
                // do nothing
                break;
        }
    }

    private enum BubbleSize {
        BIG,
        MEDIUM,
        SMALL
    }

    public interface OnClustersChangedListener {
        void onClustersChanged();
    }
}
