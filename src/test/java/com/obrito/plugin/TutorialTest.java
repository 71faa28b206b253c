/*
 * Checks that with "pl_enabled" on, a sign-in shows the tutorial's second page, and that tapping
 * its "Get Started!" link leads to the account summary.
 */
package com.obrito.plugin;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tapLink;

import android.widget.TextView;

import org.junit.Test;

public class TutorialTest extends PluginTestSupport {

    @Test
    public void firstPersistentLoginShowsTheTutorialWhoseGetStartedOpensTheAccount() throws Exception {
        setConfig("pl_enabled", true);
        signIn(loginPage(root), "mlee22", "Lemon2025x");
        TextView link = awaitFind(root, TutorialPageTwoView.class).findViewById(R.id.linkStart);
        tapLink(link, "Get Started!");
        await(() -> find(root, AccountSummaryView.class) != null);
    }
}
