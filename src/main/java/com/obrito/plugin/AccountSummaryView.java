package com.obrito.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrito.plugin.model.Gen5Account;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A view that displays all of the basic account info like minimum due, payment date, any errors that
 * we might encounter and etc.
 */
public class AccountSummaryView extends LinearLayout {
    private AccountPresenter presenter;

    private ImageView cardArt;
    private ImageView bannerTop;
    private ImageView bannerBottom;

    private TextView endingText;
    private TextView currentBalanceLabel;
    private TextView currentBalance;
    private TextView availableCredit;
    private TextView availableCreditLabel;
    private TextView minPaymentDue;
    private TextView paymentDueDate;
    private TextView noPaymentOwed;
    private TextView viewRewardsLink;
    private TextView minPaymentDueLabel;
    private TextView paymentDueDateLabel;

    private TableRow paymentDueDateRow;
    private TableRow minPaymentRow;
    private TextView payButton;

    private View rewardsGroup;
    private RewardsUnavailableView unavailableView;
    private RewardsProgressView progressView;


    private View rewardsContainer;
    private View rewardsError;
    private View rewardsContent;

    private TextView rewardsBalanceLabel;
    private TextView rewardsConditions;
    private TextView amountText;
    private TextView shopNowButton;
    private TextView errorText;
    private TextView reloadButton;


    /** A click listener that handles the shop now button. */
    private OnClickListener shopNowListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The URL comes from configuration and may be null or malformed; any failure while
            // parsing or launching is swallowed, so a tap simply does nothing.
            SynchronyCore session = SynchronyCore.getInstance();
            String url =
                    session.getConfig().getString("act_rewards_shop_now_link_url");

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Only start the activity when some installed app can handle the intent, so a
                // device with no browser does not throw.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {

            }

        }
    };

    /** A click listener that handles reloading the rewards shop with points data. */
    private OnClickListener reloadListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The presenter is cleared when a newer view replaces this one, so a stale view's taps
            // are ignored.
            if (presenter != null) {
                presenter.reloadRewards();
            }
        }
    };


    /**
     * Instantiates a new account view.
     *
     * @param context the context
     */
    public AccountSummaryView(Context context) {
        super(context);
        initViews();
    }

    /** Initializes the views for the account view by inflating the layout and registering click handlers. */
    private void initViews() {
        this.setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // view; every findViewById below depends on this step running first.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_account, this, true);

        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        cardArt = (ImageView) findViewById(R.id.sypi_account_card_art);
        bannerTop = (ImageView) findViewById(R.id.sypi_account_banner_top);
        bannerBottom = (ImageView) findViewById(R.id.sypi_account_banner_bottom);
        endingText = (TextView) findViewById(R.id.sypi_account_text_ending);
        currentBalanceLabel =
                (TextView) findViewById(R.id.sypi_account_text_current_balance_label);
        currentBalance = (TextView) findViewById(R.id.sypi_account_text_current_balance);
        availableCreditLabel =
                (TextView) findViewById(R.id.sypi_account_text_available_credit_label);
        availableCredit = (TextView) findViewById(R.id.sypi_account_text_available_credit);
        minPaymentRow = (TableRow) findViewById(R.id.sypi_account_min_payment_row);
        minPaymentDueLabel =
                (TextView) findViewById(R.id.sypi_account_text_min_payment_due_label);
        minPaymentDue = (TextView) findViewById(R.id.sypi_account_text_min_payment_due);
        paymentDueDateRow = (TableRow) findViewById(R.id.sypi_account_text_payment_due_date_row);
        paymentDueDateLabel =
                (TextView) findViewById(R.id.sypi_account_text_payment_due_date_label);
        paymentDueDate = (TextView) findViewById(R.id.sypi_account_text_payment_due_date);
        viewRewardsLink = (TextView) findViewById(R.id.viewRewardsLink);
        payButton = (TextView) findViewById(R.id.sypi_account_button_pay);
        noPaymentOwed = (TextView) findViewById(R.id.sypi_account_text_no_payment_owed);

        unavailableView = (RewardsUnavailableView) findViewById(R.id.rewardsUnavailableGroup);
        rewardsGroup = findViewById(R.id.rewardsGroup);
        progressView = (RewardsProgressView) findViewById(R.id.rewardsProgressView);

        rewardsContainer = findViewById(R.id.swpContainer);
        rewardsContent = findViewById(R.id.swpContentView);
        rewardsError = findViewById(R.id.swpErrorView);

        rewardsBalanceLabel = (TextView) findViewById(R.id.swpBalanceLabel);
        rewardsConditions = (TextView) findViewById(R.id.swpBalanceConditions);
        amountText = (TextView) findViewById(R.id.swpAmount);
        shopNowButton = (TextView) findViewById(R.id.swpShopNow);
        errorText = (TextView) findViewById(R.id.swpErrorText);
        reloadButton = (TextView) findViewById(R.id.swpReload);

        // Listeners are attached only after every child view is looked up, since they are set on
        // those fields.
        setupListeners();
    }


    /** Sets up the click listeners for the rewards progress view and the rewards error group. */
    private void setupListeners() {
        // opens the rewards screen when the progress view or the view rewards link is tapped.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onViewRewards();
                }
            }
        };
        progressView.setOnClickListener(listener);
        viewRewardsLink.setOnClickListener(listener);

        unavailableView.setTapToReloadOnClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        });

        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onPayment();
                }
            }
        });

    }

    /** Bind labels. */
    public void bindLabels(SynchronyCore session) {
        SypiConfig config = session.getConfig();
        // Theme and colours are applied before the label text, and bindRewards is called from
        // here, so the rewards card starts out styled but hidden until bindRewardsState runs.
        progressView.applyTheme(session);

        ColorHelper.applyFontColorKey(endingText, "font_color");
        ColorHelper.applyFontColorKey(currentBalanceLabel, "font_color");
        ColorHelper.applyFontColorKey(currentBalance, "font_color");
        ColorHelper.applyFontColorKey(availableCreditLabel, "font_color");
        ColorHelper.applyFontColorKey(availableCredit, "font_color");
        ColorHelper.applyFontColorKey(minPaymentDueLabel, "font_color");
        ColorHelper.applyFontColorKey(minPaymentDue, "font_color");
        ColorHelper.applyFontColorKey(paymentDueDateLabel, "font_color");
        ColorHelper.applyFontColorKey(paymentDueDate, "font_color");
        ColorHelper.applyFontColorKey(noPaymentOwed, "font_color");
        ColorHelper.applyLinkColorKey(payButton, "act_makepayment_button_color");

        ColorHelper.applyLinkColorKey(viewRewardsLink, "act_view_rewards_link_text_color");

        currentBalanceLabel.setText(config.getString("act_curbal_label_text"));
        availableCreditLabel.setText(config.getString("act_availCredit_label_text"));
        minPaymentDueLabel.setText(config.getString("act_mindue_label_text"));
        paymentDueDateLabel.setText(config.getString("act_duedate_label_text"));
        noPaymentOwed
                .setText(config.getString("no_current_balance_text"));
        viewRewardsLink.setText(config.getString("act_view_rewards_link_text"));


        bindRewards(session);
        // Upper-cased with Locale.US so the button text does not change with the device locale's
        // case rules.
        String makePaymentText = config.getStringOrResource(
                "act_makepayment_button_text", R.string.sypi_payments_make_payment).toUpperCase(Locale.US);
        payButton.setText(makePaymentText);
    }

    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Bind account data.
     *
     * @param session the session
     */
    void bindAccountData(SynchronyCore session) {
        // Rewards and banners are rebound before the account check below, so they refresh even
        // when no account has been loaded yet.
        updateRewardsVisibility();
        bindBanners(session);
        bindRewardsState(session);

        AccountSession account = session.getAccountRepository().getAccountStore();
        Gen5Account gen5Account = account.getSelectedAccount();
        // With no account the ending text and amounts keep whatever they showed before.
        if (gen5Account == null)
            return;
        String accountEnding = gen5Account.getAccountEnding();
        // Only the last whitespace-separated token is kept as the ending; for example "Account
        // ending 1234" becomes "1234". If there are no tokens at all, the original string is left
        // unchanged.
        StringTokenizer tokens = new StringTokenizer(accountEnding);

        while (tokens.hasMoreTokens()) {
            accountEnding = tokens.nextToken();
        }
        // An empty ending hides the label entirely instead of showing the label with no digits
        // after it.
        if (accountEnding.isEmpty()) {
            endingText.setVisibility(GONE);
        } else {
            String ending = String.format("%s %s",
                    session.getConfig().getStringOrResource(
                            "act_ending_label_text",
                            R.string.sypi_account_ending),
                    accountEnding);

            endingText.setText(ending);

            endingText.setVisibility(VISIBLE);
        }

        // Amounts are bound only after the account null check, so bindAmounts always receives a
        // non-null account.
        bindAmounts(gen5Account);
    }

    /**
     * Binds the different dollar values to the amounts display box.
     */
    private void bindAmounts(Gen5Account gen5Account) {
        Gen5Account.Amounts amounts = gen5Account.getAccountAmounts();
        String balance = amounts.getCurrentBalance();
        String credit = amounts.getAvailableCredit();
        String minDue = amounts.getTotalMinDue();
        String duedate = amounts.getPaymentDueDate();


        // the balance is a formatted string, so it has to be parsed before it can be compared
        Double value = PluginUtils.parseLenientDouble(balance);


        if (value == null || value <= 0.0d) {
            // if nothing is owed we need to alter the screen so that the user
            // can't make a payment.
            noPaymentOwed.setVisibility(VISIBLE);
            minPaymentRow.setVisibility(GONE);
            minPaymentDue.setText("");
            paymentDueDateRow.setVisibility(GONE);
            paymentDueDate.setText("");
            // Disabling the pay button is what stops a payment when the balance is zero, negative
            // or unreadable; hiding the rows alone would not.
            payButton.setEnabled(false);


        } else {
            // The minimum due and due date may be empty even when a balance is owed; each row is
            // hidden on its own in that case.
            boolean minAmountMissing = minDue.isEmpty();
            boolean duedateMissing = duedate.isEmpty();
            noPaymentOwed.setVisibility(GONE);
            minPaymentRow.setVisibility(minAmountMissing ? GONE : VISIBLE);
            minPaymentDue.setText(minAmountMissing ? "" : minDue);

            paymentDueDateRow.setVisibility(duedateMissing ? GONE : VISIBLE);
            paymentDueDate.setText(duedateMissing ? "" : duedate);

            payButton.setEnabled(true);
        }

        // set the balance on the display.
        currentBalance.setText(balance);
        availableCredit.setText(credit);
    }

    /**
     * Loads the correct banners for this account.
     *
     * @param session the session
     */
    public void bindBanners(SynchronyCore session) {
        SypiConfig config = session.getConfig();

        // The placement key depends on the digital-card setting and must match the banner view
        // chosen below, top for digital cards and bottom otherwise.
        String placement = config.isDigitalCardEnabled() ? "account_page_top" : "account_page_bottom";


        if(config.isDigitalCardEnabled()){

            cardArt.setVisibility(View.GONE);
            bannerTop.setVisibility(VISIBLE);
            bannerBottom.setVisibility(GONE);
            session.getBannerManager().showRandomBanner(bannerTop, placement, placement);

        } else {
            // The presenter must be set before this runs; here it is dereferenced without a null
            // check.
            BannerItem item = presenter.getCardImage();
            if (item != null) {
                cardArt.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(item.getImageUrl(), cardArt);
            } else {
                cardArt.setVisibility(View.GONE);
            }

            bannerTop.setVisibility(GONE);
            bannerBottom.setVisibility(VISIBLE);
            session.getBannerManager().showRandomBanner(bannerBottom, placement, placement);
        }
    }

    /**
     * Updates whether or not the reward progress view is visible to the user.
     */
    void updateRewardsVisibility() {
        SynchronyCore session = SynchronyCore.getInstance();

        // There are three states: the feature is off, so everything is hidden; it is on but not
        // loaded, so the unavailable view with tap-to-reload is shown; or it is loaded, so the
        // progress view is shown.
        if (session.hasFeature()) {
            // we have the ability to load rewards
            RewardsRepository repo = session.getRewards();
            if (repo.isLoaded()) {
                // we have been able to fetch shop with points information
                progressView.bindProgress(session);
                unavailableView.setVisibility(GONE);
                rewardsGroup.setVisibility(VISIBLE);
            } else {
                // we have not been able to fetch shop with points information
                rewardsGroup.setVisibility(GONE);
                unavailableView.setVisibility(VISIBLE);
            }
        } else {
            // we have no way to load rewards so just hide all of the containers
            rewardsGroup.setVisibility(GONE);
            unavailableView.setVisibility(GONE);
        }
    }



    /**
     * Bind rewards.
     * This loads the basic UI elements from the configuration settings. The UI elements
     * include things such as the text and colors of the background. It doesn't update
     * any of the dollar amounts or the errors.
     *
     * @param session the session
     */
    void bindRewards(SynchronyCore session) {
        SypiConfig config = session.getConfig();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.sypi_rounded_corner);
        if (drawable != null) {
            // SRC_IN tints the rounded-corner shape with the configured colour, with light grey as
            // the fallback, while keeping its outline.
            drawable.setColorFilter(config.getColor("act_rewards_background_color", Color.LTGRAY), PorterDuff.Mode.SRC_IN);
            rewardsContainer.setBackground(drawable);
        }

        rewardsBalanceLabel.setText(config.getString("act_rewards_balance_label_text"));
        ColorHelper.applyFontColor(rewardsBalanceLabel);

        rewardsConditions.setText(config.getString("act_rewards_balance_conditions_label_text"));
        ColorHelper.applyFontColor(rewardsConditions);

        shopNowButton.setText(config.getString("act_rewards_shop_now_link_text"));
        ColorHelper.applyLinkColorKey(shopNowButton, "act_rewards_shop_now_link_color");
        // The shop-now button is shown only when a link URL is configured, which matches the
        // listener's reliance on that same URL.
        int  status = TextUtils.isEmpty(session.getConfig().getString("act_rewards_shop_now_link_url"))
                ? GONE : VISIBLE;
        shopNowButton.setVisibility(status);
        shopNowButton.setOnClickListener(shopNowListener);

        ColorHelper.applyFontColor(errorText);

        reloadButton.setText(config.getString("rewards_retry_action_text", "Tap to Reload"));
        ColorHelper.applyLinkColorKey(reloadButton, "rewards_retry_action_text_color");
        reloadButton.setOnClickListener(reloadListener);

        ColorHelper.applyFontColor(amountText);

        // by default we start with a hidden rewards card that will need to be populated before being shown
        rewardsContainer.setVisibility(GONE);
    }

    /**
     * Bind rewards state. This loads the current state of the rewards and displays relevant data to
     * the user. If no state has been loaded, then it will leave the rewards area hidden. If the
     * service call has failed, then it will show the error view. If it has loaded then it will
     * show the amount available, the rewards terms and the apply rewards button.
     *
     * @param session the session
     */
    public void bindRewardsState(SynchronyCore session) {
        RewardsRepository repo = session.getRewards();

        // When rewards are disabled the container stays hidden whatever success or error state was
        // recorded.
        if (!repo.isEnabled()) {
            // disable the container since it shouldn't be viewable if there is no service configured.
            rewardsContainer.setVisibility(GONE);
        } else {
            // we have enabled the rewards view
            rewardsContainer.setVisibility(VISIBLE);

            if (repo.hasSucceeded()) {
                // the service call to get the rewards has succeeded so show the rewards info
                rewardsContent.setVisibility(VISIBLE);
                rewardsError.setVisibility(GONE);

                // An empty amount leaves the previous text in place rather than showing a lone
                // "$".
                if (!TextUtils.isEmpty(repo.getTotalRedeemable())) {
                    // set the dollar amount if we have one
                    amountText.setText(String.format("$%s", repo.getTotalRedeemable()));
                }
            } else {
                // there has been an error, either a networking error or a service error so show the error UI
                rewardsError.setVisibility(VISIBLE);
                rewardsContent.setVisibility(GONE);
                errorText.setText(repo.getErrors());
            }
        }
    }



}
