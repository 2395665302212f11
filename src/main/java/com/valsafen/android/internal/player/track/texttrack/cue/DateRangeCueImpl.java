/*
 * Holds a date-range text track cue on top of TextTrackCueImpl: a fixed start date plus optional
 * fields that DateRangeCueHelper fills through package-private setters. Once attachEventProcessors
 * has run, each UPDATE event re-parses the event's cue JSON into this same instance, so the
 * getters can return different values over time. Equality and hashing cover the inherited state
 * and every field here, and compare the SCTE-35 byte arrays by content.
 */
package com.valsafen.android.internal.player.track.texttrack.cue;

import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.UpdateEvent;
import com.valsafen.android.api.player.track.texttrack.cue.DateRangeCue;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

class DateRangeCueImpl extends TextTrackCueImpl implements DateRangeCue {

    private static final String TAG = DateRangeCueImpl.class.getSimpleName();
    private String attributeClass;
    /**
     * Set only in the constructor; updates never change it.
     */
    private final Date startDate;
    private Date endDate;
    /**
     * Boxed so that null can mean the value was never supplied; the helper sets these two only
     * from non-NaN JSON values.
     */
    private Double duration;
    private Double plannedDuration;
    private boolean endOnNext;
    /**
     * Decoded SCTE-35 payloads; null when absent or not valid Base64.
     */
    private byte[] scte35Cmd;
    private byte[] scte35Out;
    private byte[] scte35In;
    /**
     * Null until setCustomAttributes runs, which the helper does on creation and on every update.
     */
    private CustomAttributesImpl customAttributes;

    DateRangeCueImpl(PlayerEventDispatcher playerEventDispatcher, String jsObjectRef, String id, double startTime, double endTime, JSONObject content, Date startDate) {
        super(playerEventDispatcher, jsObjectRef, id, startTime, endTime, content);
        this.startDate = startDate;
    }

    @Override
    public String getAttributeClass() {
        return this.attributeClass;
    }

    @Override
    public Date getStartDate() {
        return this.startDate;
    }

    @Override
    public Date getEndDate() {
        return this.endDate;
    }

    @Override
    public Double getDuration() {
        return this.duration;
    }

    @Override
    public Double getPlannedDuration() {
        return this.plannedDuration;
    }

    @Override
    public boolean isEndOnNext() {
        return this.endOnNext;
    }

    @Override
    public byte[] getScte35Cmd() {
        // Returns the stored array itself, so a change a caller makes to it is seen by this cue.
        return this.scte35Cmd;
    }

    @Override
    public byte[] getScte35Out() {
        return this.scte35Out;
    }

    @Override
    public byte[] getScte35In() {
        return this.scte35In;
    }

    @Override
    public DateRangeCue.CustomAttributes getCustomAttributes() {
        return this.customAttributes;
    }

    void setAttributeClass(String attributeClass) {
        this.attributeClass = attributeClass;
    }

    void setEndDate(Date endDate) {
        this.endDate = endDate;
    }


    void setDuration(Double duration) {
        this.duration = duration;
    }

    void setPlannedDuration(Double plannedDuration) {
        this.plannedDuration = plannedDuration;
    }

    void setEndOnNext(boolean endOnNext) {
        this.endOnNext = endOnNext;
    }

    void setScte35Cmd(byte[] scte35Cmd) {
        this.scte35Cmd = scte35Cmd;
    }

    void setScte35Out(byte[] scte35Out) {
        this.scte35Out = scte35Out;
    }

    void setScte35In(byte[] scte35In) {
        this.scte35In = scte35In;
    }

    void setCustomAttributes(Map<String, Object> customAttributes) {
        // A new wrapper is built on each update around the given map; a null map is wrapped as it
        // is.
        this.customAttributes = new CustomAttributesImpl(customAttributes);
    }

    @Override
    public void attachEventProcessors() {
        // Registers this cue for UPDATE events; the handler takes the object under the event
        // data's cue field and applies it through the helper.
        getPlayerEventDispatcher().addEventProcessor(
                this,
                TextTrackCueEventTypes.UPDATE,
                new EventProcessor<UpdateEvent>() {
                    @Override
                    public void handle(UpdateEvent event, ExceptionPrintingJSONObject jsonEventData) {
                        // If a date fails to parse, the update stops at that point: fields already
                        // set by updateDateRangeCue stay changed, and the later ones are not
                        // applied.
                        try {
                            DateRangeCueHelper.updateDateRangeCue(EventProcessorUtils.extractJSONObjectFromLiteData(jsonEventData.getInternalJSONObject(), "cue"), DateRangeCueImpl.this);
                        } catch (ParseException e) {
                            // ignored
                        }
                    }
                }
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DateRangeCueImpl that = (DateRangeCueImpl) o;
        // Arrays.equals compares byte contents, and customAttributes defers to
        // CustomAttributesImpl.equals, which compares the maps.
        return endOnNext == that.endOnNext &&
                Objects.equals(attributeClass, that.attributeClass) &&
                Objects.equals(startDate, that.startDate) &&
                Objects.equals(endDate, that.endDate) &&
                Objects.equals(duration, that.duration) &&
                Objects.equals(plannedDuration, that.plannedDuration) &&
                Arrays.equals(scte35Cmd, that.scte35Cmd) &&
                Arrays.equals(scte35Out, that.scte35Out) &&
                Arrays.equals(scte35In, that.scte35In) &&
                Objects.equals(customAttributes, that.customAttributes);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(super.hashCode(), attributeClass, startDate, endDate, duration, plannedDuration, endOnNext, customAttributes);
        // The byte arrays are mixed in separately with Arrays.hashCode so that hashing matches the
        // content-based equals.
        result = 31 * result + Arrays.hashCode(scte35Cmd);
        result = 31 * result + Arrays.hashCode(scte35Out);
        result = 31 * result + Arrays.hashCode(scte35In);
        return result;
    }

    /**
     * Typed read view over the parsed attribute map, whose values are String, Double or byte[] as
     * produced by DateRangeCueHelper.
     */
    class CustomAttributesImpl implements DateRangeCue.CustomAttributes {

        private Map<String, Object> customAttributesHash;

        private CustomAttributesImpl(Map<String, Object> customAttributesHash) {
            this.customAttributesHash = customAttributesHash;
        }

        @Override
        public Double getDouble(String name) {
            if (customAttributesHash.containsKey(name)) {
                // The cast assumes the stored type matches; reading a String attribute through
                // getDouble throws ClassCastException.
                return (Double) customAttributesHash.get(name);
            }
            return null;
        }

        @Override
        public String getString(String name) {
            if (customAttributesHash.containsKey(name)) {
                return (String) customAttributesHash.get(name);
            }
            return null;
        }

        @Override
        public byte[] getBytes(String name) {
            if (customAttributesHash.containsKey(name)) {
                return (byte[]) customAttributesHash.get(name);
            }
            // A key whose Base64 failed to decode is present with a null value, so this returns
            // null just as for a missing key.
            return null;
        }

        @Override
        public Map<String, Object> asMap() {
            // A read-only view over the same map, not a copy.
            return Collections.unmodifiableMap(customAttributesHash);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CustomAttributesImpl that = (CustomAttributesImpl) o;
            return Objects.equals(customAttributesHash, that.customAttributesHash);
        }

        @Override
        public int hashCode() {
            return Objects.hash(customAttributesHash);
        }
    }
}
