/*
 * Decides which ValsaFenConfig a player gets. A given config is returned as is; with neither a
 * config nor attributes, a default built config is used; with only attributes, a config is built
 * from the view's res-auto XML attributes. The attribute helpers fall back to the caller's default
 * only when an attribute is absent, and most callers pass null and then skip the builder call,
 * which keeps the builder's own default. It also maps a finished config and a Chromecast app ID
 * into the internal PlayerConfiguration.
 */
package com.valsafen.android.internal.util;

import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ads.AdPreloadType;
import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.source.analytics.MoatOptions;
import com.valsafen.android.api.source.analytics.YouboraOptions;
import com.valsafen.android.api.ui.UIConfiguration;
import com.valsafen.android.internal.PlayerConfiguration;

public class ValsaFenConfigHelper
{
    public static final String HTTP_SCHEMAS_ANDROID_COM_APK_RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private static String getStringValue(AttributeSet attrs, String field, String deflt) {
        // Custom view attributes declared by a library live in the res-auto namespace in layout
        // XML.
        String res = attrs.getAttributeValue(HTTP_SCHEMAS_ANDROID_COM_APK_RES_AUTO, field);
        return res != null ? res : deflt;
    }

    private static Boolean getBoolValue(AttributeSet attrs, String field, Boolean deflt) {
        String value = attrs.getAttributeValue(HTTP_SCHEMAS_ANDROID_COM_APK_RES_AUTO, field);
        // The raw string is checked first so that an absent attribute returns the caller's
        // default, which may be null. getAttributeBooleanValue needs a primitive fallback, hence
        // false when deflt is null.
        return value == null ? deflt : (Boolean) attrs.getAttributeBooleanValue(HTTP_SCHEMAS_ANDROID_COM_APK_RES_AUTO, field, deflt != null ? deflt : false);
    }

    private static Integer getIntValue(AttributeSet attrs, String field, Integer deflt) {
        String value = attrs.getAttributeValue(HTTP_SCHEMAS_ANDROID_COM_APK_RES_AUTO, field);
        // Same presence check as for booleans, with -1 as the primitive fallback when deflt is
        // null.
        return value == null ? deflt : (Integer) attrs.getAttributeIntValue(HTTP_SCHEMAS_ANDROID_COM_APK_RES_AUTO, field, deflt != null ? deflt : -1);
    }

    private static boolean shouldUseDefaultConfig(ValsaFenConfig config, AttributeSet attrs) {
        return config == null && attrs == null;
    }

    private static boolean shouldUseXmlConfig(ValsaFenConfig config, AttributeSet attrs) {
        return config == null && attrs != null;
    }

    public static ValsaFenConfig getConfig(@Nullable ValsaFenConfig config, @Nullable AttributeSet attrs) {
        if (shouldUseXmlConfig(config, attrs)) {
            // The following contains the configuration coming from view attributes.
            // Only the values that are present in the attributes are applied.
            ValsaFenConfig.Builder configBuilder = new ValsaFenConfig.Builder();

            // Unlike the other attributes, chromeless is always set, to false when it is absent.
            configBuilder.chromeless(getBoolValue(attrs, "chromeless", false));

            String cssPaths = getStringValue(attrs, "cssPaths", null);
            if (cssPaths != null) {
                // The value is split on commas with no trimming, so "a.css, b.css" keeps a leading
                // space in the second path.
                configBuilder.cssPaths(cssPaths.split(","));
            }

            String jsPaths = getStringValue(attrs, "jsPaths", null);
            if (jsPaths != null) {
                configBuilder.jsPaths(jsPaths.split(","));
            }

            String jsPathsPre = getStringValue(attrs, "jsPathsPre", null);
            if (jsPathsPre != null) {
                configBuilder.jsPathsPre(jsPathsPre.split(","));
            }

            String youboraAccountCode = getStringValue(attrs, "youboraAccountCode", null);
            if (youboraAccountCode != null) {
                configBuilder.analytics(new YouboraOptions(youboraAccountCode));
            }

            String moatPartnerCode = getStringValue(attrs, "moatPartnerCode", null);
            if (moatPartnerCode != null) {
                configBuilder.analytics(new MoatOptions.Builder().setPartnerCode(moatPartnerCode).build());
            }

            Boolean googleIma = getBoolValue(attrs, "googleIma", null);
            if (googleIma != null) {
                configBuilder.googleIma(googleIma);
            }

            Boolean adShowCountdown = getBoolValue(attrs, "adShowCountdown", null);
            Integer adPreload = getIntValue(attrs, "adPreloadType", null);
            if (adShowCountdown != null || adPreload != null) {
                // An ads configuration is built only when at least one ad attribute is present.
                // The preload number is an index into AdPreloadType's declaration order: 0 selects
                // the first constant, and a number past the last constant throws
                // ArrayIndexOutOfBoundsException.
                AdsConfiguration.Builder adsConfigBuilder = new AdsConfiguration.Builder().preload(adPreload == null ? null : AdPreloadType.values()[adPreload]);
                if (adShowCountdown != null) {
                    adsConfigBuilder.showCountdown(adShowCountdown);
                }
                configBuilder.ads(adsConfigBuilder.build());
            }

            Integer castStrategy = getIntValue(attrs, "castStrategy", null);
            // Also an ordinal into the enum's declaration order, and it is passed even when
            // absent, as null.
            configBuilder.castStrategy(castStrategy == null ? null : CastStrategy.values()[castStrategy]);

            String uiLanguage = getStringValue(attrs, "uiLanguage", null);
            if (uiLanguage != null) {
                // A UI configuration is created only to carry the language.
                configBuilder.ui(new UIConfiguration.Builder().language(uiLanguage).build());
            }
            Integer liveOffset = getIntValue(attrs, "liveOffset", null);
            if (liveOffset != null) {
                configBuilder.liveOffset(liveOffset);
            }

            return configBuilder.build();
        } else if (shouldUseDefaultConfig(config, attrs)) {
            // Neither source was given, so every builder default applies.
            return new ValsaFenConfig.Builder().build();
        }
        return config;
    }

    public static PlayerConfiguration createPlayerConfiguration(ValsaFenConfig valsaFenConfig, String chromecastAppID) {
        // Copies analytics, ads, UI, cast strategy and live offset from the config; valsaFenConfig
        // must not be null.
        return new PlayerConfiguration(valsaFenConfig.getAnalytics(), chromecastAppID, valsaFenConfig.getAds(), valsaFenConfig.getUi(), valsaFenConfig.getCastStrategy(), valsaFenConfig.getLiveOffset());
    }
}
