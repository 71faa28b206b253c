/*
 * Shows a bottom sheet offering email as the one way to share a transaction, opened by a circular
 * reveal whose colors and horizontal origin this class supplies. Tapping the email item asks
 * TransactionSharePresenter to send the receipt for transactionId. The presenter then calls back
 * showLoading, hideLoading, showSuccess or showError here. Tapping the backdrop or the toolbar
 * navigation icon, or swiping the sheet hidden, calls closeFragment.
 */
package com.p97.mfp._v4.ui.fragments.history.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;

public class TransactionShareFragment extends CircularRevealPresenterFragment<TransactionSharePresenter> implements TransactionShareMvpView {

    public static final String TAG = TransactionShareFragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    LoadingIndicator progressbar;
    @BindView(R.id.listitem_loading_station_details)
    View listitem_loading_station_details;
    @BindView(R.id.framelayout)
    protected FrameLayout framelayout;

    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Set by newInstance and passed to the presenter when the email item is tapped.
     */
    String transactionId;

    public TransactionShareFragment() {
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(R.color.brandColor2);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    protected void initCircularReveal(int anchorViewX, int anchorViewY, int anchorViewWidth, int anchorViewHeight) {
        // The reveal origin sits 22 + 18 dp, converted by dpToPx, left of the anchor's right edge.
        // The anchor's x, y and height are not used.
        this.X = anchorViewWidth - UIUtils.dpToPx(22) - UIUtils.dpToPx(18);
    }

    /**
     * Y is the reveal's vertical origin, held in the base class field. Both values are set on the
     * instance directly rather than through arguments.
     */
    public static TransactionShareFragment newInstance(String transactionId, int Y) {
        TransactionShareFragment fragment = new TransactionShareFragment();
        fragment.transactionId = transactionId;
        fragment.Y = Y;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view acts as the backdrop, so a tap that reaches it closes the fragment.
        View view  = super.onCreateView(inflater, container, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        return view;
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });


        ListStyle11Adapter listStyle11Adapter = new ListStyle11Adapter();

        // Email is the only item in the list, and its label comes from a localization key.
        listStyle11Adapter.addCategoryItem(Application.getLocalizedString("v4_common_email"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {

                getPresenter().shareTransaction(transactionId);
            }
        });

        recyclerview.setAdapter(listStyle11Adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        // The sheet stays hidden while its behavior is configured and the list is measured. It is
        // shown only once the final peek height is set.
        framelayout.setVisibility(View.GONE);
        bottomSheetBehavior = BottomSheetBehavior.from(framelayout);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down closes the fragment, like the other close paths.
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    closeFragment();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // A size 0 UNSPECIFIED spec lets the list take its natural height with no limit from the
        // parent. That height becomes the peek height, so the collapsed sheet shows the whole
        // list.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        recyclerview.measure(measureSpec, measureSpec);

        bottomSheetBehavior.setPeekHeight(recyclerview.getMeasuredHeight());
        framelayout.setVisibility(View.VISIBLE);

        Application.logFireBaseScreenLoaded(getActivity(), "TransactionShareScreen");
    }

    @Override
    protected TransactionSharePresenter generatePresenter() {
        return new TransactionSharePresenter();
    }


    @Override
    public void showError(String title, String message) {
        // Only the message goes to the snackbar; title is not used.
        getMainActivity().showSnackbar(message);

        Application.logFireBaseScreenLoadFailed(getActivity(), "TransactionShareScreenSendSuccess");
    }

    @Override
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the list's space, so the sheet keeps its height while
        // the loading row shows.
        recyclerview.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        listitem_loading_station_details.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void hideLoading() {
        // Reverses showLoading, bringing the list back and hiding both loading views.
        recyclerview.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.INVISIBLE);
        listitem_loading_station_details.setVisibility(View.INVISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void showSuccess() {
        // The confirmation is shown through the main activity before this fragment closes.
        getMainActivity().showSnackbar(Application.getLocalizedString("v4_receipt_sent"));
        closeFragment();

        Application.logFireBaseScreenLoaded(getActivity(), "TransactionShareScreenSendSuccess");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_transaction_share;
    }

}
