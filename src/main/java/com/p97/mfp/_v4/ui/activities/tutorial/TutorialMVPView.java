/*
 * View contract with one callback the presenter uses to leave the tutorial.
 */
package com.p97.mfp._v4.ui.activities.tutorial;

import com.p97.mfp._v4.ui.base.MVPView;

interface TutorialMVPView extends MVPView {

    void startApp();
}
