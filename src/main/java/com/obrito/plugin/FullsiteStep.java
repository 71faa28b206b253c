package com.obrito.plugin;

/**
 * Login for Gen5 retail-card programs: the program's full-site login page (config
 * "fullsite_url") in the in-app web view.
 */
public class FullsiteStep extends WebPageItem {

    FullsiteStep(SynchronyCore core) {
        super("", core.getConfig().getString("fullsite_url"));
    }
}
