package com.obrito.plugin;

import java.util.Locale;

/**
 * The plug-in's sections. The tab sections come first, in tab order; index is the slot of a
 * section in the navigation controller's arrays (COUNT of them).
 */
public enum FlowType {
    ACCOUNT(0, true, false, true, "Account"),
    ACTIVITY(1, true, false, true, "Activity"),
    PAYMENT(2, true, false, true, "Payments"),
    OFFERS(3, true, false, true, "Offers"),
    REWARDS(4, true, false, true, "Rewards"),
    MORE(5, true, false, false, "More"),
    LOGIN(-1, false, false, false, "Login"),
    APPLY(-1, false, false, false, "Apply"),
    QUICK_SCREEN(-1, false, true, false, "Quick Screen"),
    CARD(-1, false, false, true, "Card"),
    CARD_ACTIVATION(-1, false, true, false, "Card Activation"),
    TUTORIAL(-1, false, true, false, "Tutorial"),
    PWD_RESET(-1, false, true, false, "Password Reset"),
    LOOKUP_ID(-1, false, true, false, "Lookup User ID"),
    REGISTRATION(-1, false, true, false, "Registration");

    public static final int COUNT = values().length;

    public final int index;
    /** A section shown as one of the tabs. */
    public final boolean isTab;
    public final boolean hasTab;
    /** The id of the tab the section belongs to; -1 when none. */
    public final int tabId;
    /** A section left again once its flow ends (not kept as the current section). */
    public final boolean isTransient;
    public final boolean requiresLogin;
    /** Whether the tab bar shows while this section is current. */
    public final boolean showTabs;
    /** Whether the digital-card help sleeve shows while this section is current; null: as its tab. */
    public final Boolean showHelp;
    public final String label;

    FlowType(int tabId, boolean isTab, boolean isTransient, boolean requiresLogin, String label) {
        this.index = ordinal();
        this.tabId = tabId;
        this.isTab = isTab;
        this.hasTab = isTab;
        this.isTransient = isTransient;
        this.requiresLogin = requiresLogin || isTab && tabId != 5;
        this.showTabs = isTab;
        this.showHelp = isTab ? Boolean.TRUE : null;
        this.label = label;
    }

    /**
     * The section named by a deep link, case-insensitive; unknown names open the account section.
     */
    public static FlowType fromName(String name) {
        if (name != null) {
            for (FlowType type : values()) {
                if (type.name().equalsIgnoreCase(name.trim()))
                    return type;
            }
        }
        return ACCOUNT;
    }

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
