/*
 * Exposes five message strings through getters only; this class defines no setters for them.
 */
package com.p97.opensourcesdk.network.responses;

@SuppressWarnings("unused")
public class UAMessageDetailsResponse {

    protected String content, headLine, htmlBody, imageUrl, title;

    public String getTitle() {
        return title;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHeadLine() {
        return headLine;
    }

    public String getContent() {
        return content;
    }

}
