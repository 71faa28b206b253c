/*
 * View operations for changed legal documents: showing them in a dialog, opening one by title and
 * URL, or declining them.
 */
package com.sylatix.mp.checkout;

import java.util.List;

interface LegalDocsView {
    void navigateUpdatedLegalDocs(String title, String url);
    void showUpdatedLegalDocDialog(List<LegalDocument> legalDocuments);
    void declineUpdatedLegalDocDialog();
}
