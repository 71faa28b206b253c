package com.obrito.plugin;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;

public class TutorialTest extends PluginTestSupport {

    @Test
    public void firstPersistentLoginShowsTheTutorialWhoseGetStartedOpensTheAccount() throws Exception {
        setConfig("pl_enabled", true);
        signIn(loginPage(root), "mlee22", "Lemon2025x");
        await(() -> find(root, TutorialPageTwoView.class) != null);
        TextView link = find(root, TutorialPageTwoView.class).findViewById(R.id.linkStart);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        await(() -> find(root, AccountSummaryView.class) != null);
    }
}
