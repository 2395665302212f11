/*
 * Pairs the TITANIUM integration id and an optional Widevine key system with five strings:
 * accountName, customerName, friendlyName, portalId and authToken. Each is set once in the
 * constructor and read back through its getter.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration for Titanium, see {@link DRMIntegrationId#TITANIUM}.
 */
public class TitaniumDRMConfiguration extends DRMPreIntegrationConfiguration {

    private final String accountName;

    private final String customerName;

    private final String friendlyName;

    private final String portalId;

    private final String authToken;

    /**
     * All five follow widevine as positional String arguments, so a swap between them compiles
     * silently and callers must keep this order. None is checked for null or emptiness, and each
     * getter returns exactly what was passed.
     */
    public TitaniumDRMConfiguration(@Nullable final KeySystemConfiguration widevine, final String accountName, final String customerName,
                                    final String friendlyName, final String portalId, final String authToken) {
        super(DRMIntegrationId.TITANIUM, widevine);
        this.accountName = accountName;
        this.customerName = customerName;
        this.friendlyName = friendlyName;
        this.portalId = portalId;
        this.authToken = authToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getPortalId() {
        return portalId;
    }

    public String getAuthToken() {
        return authToken;
    }
}
