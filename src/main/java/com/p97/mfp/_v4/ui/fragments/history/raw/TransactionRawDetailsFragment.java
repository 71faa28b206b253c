/*
 * Shows a list of text lines as one block of text under a toolbar whose navigation icon pops the
 * activity's fragment back stack. newInstance stores the list in the argument bundle, onCreate
 * reads it back into data, and initView joins it into the text view, so data must be read before
 * initView runs.
 */
package com.p97.mfp._v4.ui.fragments.history.raw;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.PresenterFragment;

import java.util.ArrayList;

public class TransactionRawDetailsFragment extends PresenterFragment<TransactionRawDetailsPresenter> implements TransactionRawDetailsMvpView {

    public static final String TAG = TransactionRawDetailsFragment.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.p97.mfp.R.id.text_view_content)
    TextView tvContent;

    private ArrayList<String> data;

    /**
     * The list goes under the "data" key as a Serializable, which ArrayList is, and onCreate reads
     * the same key back.
     */
    public static TransactionRawDetailsFragment newInstance(ArrayList<String> data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        TransactionRawDetailsFragment fragment = new TransactionRawDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ArrayList<String>) getArguments().getSerializable("data");
    }

    @Override
    protected void initView() {
        // Each entry is followed by a newline, so ["a", "b"] becomes "a\nb\n" with a trailing line
        // break, and an empty list gives empty text.
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : data) {
            stringBuilder.append(s);
            stringBuilder.append("\n");
        }

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks skip the pop when the fragment has no activity.
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        tvContent.setText(stringBuilder.toString());

        // Records the screen load for analytics under the given screen name.
        Application.logFireBaseScreenLoaded(getActivity(), "PaymentPaperReceiptScreen");
    }

    @Override
    protected TransactionRawDetailsPresenter generatePresenter() {
        return new TransactionRawDetailsPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return com.p97.mfp.R.layout._v4_fragment_transaction_raw_details;
    }
}
