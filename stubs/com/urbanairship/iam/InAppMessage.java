/*
 * Stand-in for the Urban Airship SDK 9.x InAppMessage.
 */
package com.urbanairship.iam;

public class InAppMessage {
    private final String id;
    private final DisplayContent displayContent;

    private InAppMessage(String id, DisplayContent displayContent) {
        this.id = id;
        this.displayContent = displayContent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public <T extends DisplayContent> T getDisplayContent() {
        return (T) displayContent;
    }

    public static class Builder {
        private String id;
        private DisplayContent displayContent;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setDisplayContent(DisplayContent displayContent) {
            this.displayContent = displayContent;
            return this;
        }

        /**
         * Nothing is checked here, so a missing id or display content stays null, whereas
         * Airship's builder throws when either is missing.
         */
        public InAppMessage build() {
            return new InAppMessage(id, displayContent);
        }
    }
}
