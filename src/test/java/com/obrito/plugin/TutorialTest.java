package com.obrito.plugin;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class TutorialTest extends PluginTestSupport {

    @Test
    public void firstPersistentLoginShowsTheTutorialWhoseGetStartedOpensTheAccount() throws Exception {
        setConfig("pl_enabled", true);
        await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        tap(root.findViewById(R.id.loginLink));
        await(() -> find(root, LoginView2.class) != null);
        LoginView2 page = find(root, LoginView2.class);
        await(() -> page.findViewById(R.id.usernameField).isEnabled());
        ((EditText) page.findViewById(R.id.usernameField)).setText("mlee22");
        ((EditText) page.findViewById(R.id.passwordField)).setText("Lemon2025x");
        await(() -> page.findViewById(R.id.loginButton).isEnabled());
        tap(page.findViewById(R.id.loginButton));
        await(() -> find(root, TutorialPageTwoView.class) != null);
        TextView link = find(root, TutorialPageTwoView.class).findViewById(R.id.linkStart);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        await(() -> find(root, AccountSummaryView.class) != null);
    }
}
