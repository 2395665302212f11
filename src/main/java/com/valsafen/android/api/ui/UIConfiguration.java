package com.valsafen.android.api.ui;

/**
 * The configuration of the player's user interface, made with its {@link Builder}.
 */
public class UIConfiguration {

    /**
     * The language of the user interface, e.g. "en". Its name is the key the page receives.
     */
    private final String language;

    private UIConfiguration(String language) {
        this.language = language;
    }

    public static class Builder {
        private String language;

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public UIConfiguration build() {
            return new UIConfiguration(language);
        }
    }
}
