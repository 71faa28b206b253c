/*
 * Abstract activity base that adds nothing to the chasepay presenter activity it extends.
 */
package com.p97.mfp._v4.ui.activities.main.wearable;

import com.p97.mfp._v4.ui.activities.main.chasepay.ChasepayBasePresenterActivity;

public abstract class WearableBasePresenterActivity extends ChasepayBasePresenterActivity{

}
