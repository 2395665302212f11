package com.valsafen.android.internal.global;

import android.content.Context;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cache.Cache;

public class ValsaFenCore extends ValsaFenView {
    public ValsaFenCore(Context applicationContext) {
        // Built from the application context with no attrs and no orientation provider; the last
        // flag marks this view for global use.
        super(applicationContext, /*attrs*/ null, /*deviceOrientationProvider*/ null, /*forGlobalUse*/ true);
        maybeInitialiseCache();
    }

    /**
     * Gets the {@link Cache}. The {@link Cache} for the global {@link ValsaFenGlobal ValsaFen instance} is the same
     * {@link Cache} as the {@link ValsaFenView} views.
     */
    @Override
    public Cache getCache() {
        return super.getCache();
    }
}
