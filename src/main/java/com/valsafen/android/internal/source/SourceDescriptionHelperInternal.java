/*
 * Passes a source and a replacement ad list to the replaceAds helper inherited from
 * SourceDescription and returns its result; SpotXDataEnricher uses it to hand on enriched ads.
 */
package com.valsafen.android.internal.source;

import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.addescription.AdDescription;

import java.util.List;

abstract class SourceDescriptionHelperInternal extends SourceDescription {

    public SourceDescriptionHelperInternal(String src) {
        super(src);
    }

    static SourceDescription createCopyWithOtherAdDescriptions(
            SourceDescription source,
            List<AdDescription> adDescriptionList
    ) {
        return replaceAds(source, adDescriptionList);
    }
}
