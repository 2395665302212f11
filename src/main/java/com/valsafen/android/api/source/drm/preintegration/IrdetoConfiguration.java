/*
 * Pairs the IRDETO integration id and an optional Widevine key system with five strings: ticket,
 * accountId, sessionId, contentId and crmId. Each is set once in the constructor and exposed by
 * its own getter.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration for Irdeto, see {@link DRMIntegrationId#IRDETO}.
 */
public class IrdetoConfiguration extends DRMPreIntegrationConfiguration {

    private final String ticket;

    private final String accountId;

    private final String sessionId;

    private final String contentId;

    private final String crmId;

    /**
     * The five strings are positional and of the same type, so the compiler won't catch two of
     * them swapped; callers must keep the order ticket, accountId, sessionId, contentId, crmId.
     * None is checked for null.
     */
    public IrdetoConfiguration(@Nullable final KeySystemConfiguration widevine, final String ticket, final String accountId,
                               final String sessionId, final String contentId, final String crmId) {
        super(DRMIntegrationId.IRDETO, widevine);
        this.ticket = ticket;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.crmId = crmId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCrmId() {
        return crmId;
    }
}
