package com.valsafen.android.api.source.addescription;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.AdIntegration;
import com.valsafen.android.internal.util.ReadOnlyMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API model of an ad description of type {@link AdIntegration#SPOTX}.
 */
public class SpotXAdDescription extends AdDescription {

    private final String id;
    private final String maximumAdDuration;
    private final String ipAddress;
    private final boolean cacheBuster;

    @Nullable
    private final SpotXData custom;

    @Nullable
    private final SpotXData app;

    @Nullable
    private final SpotXData device;

    @Nullable
    private final SpotXData user;

    @Nullable
    private final SpotXDataQueryParameter queryParameters;

    /**
     * Only the builders create instances. Values are stored as given, with no copying or
     * validation, so id may be null.
     */
    private SpotXAdDescription(
        final String id,
        @Nullable final String maximumAdDuration,
        @Nullable final String ipAddress,
        final boolean cacheBuster,
        @Nullable final SpotXData custom,
        @Nullable final SpotXData app,
        @Nullable final SpotXData device,
        @Nullable final SpotXData user,
        @Nullable final SpotXDataQueryParameter queryParameters
    ) {
        super(AdIntegration.SPOTX);
        this.id = id;
        this.maximumAdDuration = maximumAdDuration;
        this.ipAddress = ipAddress;
        this.cacheBuster = cacheBuster;
        this.custom = custom;
        this.app = app;
        this.device = device;
        this.user = user;
        this.queryParameters = queryParameters;
    }

    /**
     * Copies field references only, so both descriptions share the same SpotXData and query
     * parameter objects.
     */
    private SpotXAdDescription(final SpotXAdDescription other) {
        this(other.id, other.maximumAdDuration, other.ipAddress, other.cacheBuster, other.custom, other.app,
            other.device, other.user, other.queryParameters);
    }

    public String getId() {
        return id;
    }

    public String getMaximumAdDuration() {
        return maximumAdDuration;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public boolean isCacheBuster() {
        return cacheBuster;
    }

    public SpotXData getCustom() {
        return custom;
    }

    public SpotXData getApp() {
        return app;
    }

    public SpotXData getDevice() {
        return device;
    }

    public SpotXData getUser() {
        return user;
    }

    @Nullable
    public SpotXDataQueryParameter getQueryParameters() {
        return queryParameters;
    }

    /**
     * Every field starts unset: null for strings and data, false for cacheBuster. Each build()
     * returns a new description, but the SpotXData objects are shared between the builder and
     * every description it built.
     */
    public static class Builder {

        private String id;
        private String maximumAdDuration;
        private String ipAddress;
        private boolean cacheBuster;

        @Nullable
        private SpotXData custom;

        @Nullable
        private SpotXData app;

        @Nullable
        private SpotXData device;

        @Nullable
        private SpotXData user;

        @Nullable
        private SpotXDataQueryParameter queryParameters;


        private Builder() {}


        /**
         * Takes over the field references of an existing description. The SpotXData objects are
         * shared, not copied.
         */
        private Builder(final SpotXAdDescription spotXAdDescription) {
            this.id = spotXAdDescription.id;
            this.maximumAdDuration = spotXAdDescription.maximumAdDuration;
            this.ipAddress = spotXAdDescription.ipAddress;
            this.cacheBuster = spotXAdDescription.cacheBuster;
            this.custom = spotXAdDescription.custom;
            this.app = spotXAdDescription.app;
            this.device = spotXAdDescription.device;
            this.user = spotXAdDescription.user;
            this.queryParameters = spotXAdDescription.queryParameters;
        }


        public static Builder spotxAdDescription() {
            return new Builder();
        }

        public static Builder spotxAdDescription(final SpotXAdDescription spotXAdDescription) {
            return new Builder(spotXAdDescription);
        }

        /**
         * Shorthand for spotxAdDescription().id(id).
         */
        public static Builder spotxAdDescription(final String id) {
            return spotxAdDescription().id(id);
        }

        public Builder id(final String id) {
            this.id = id;
            return this;
        }

        public Builder maximumAdDuration(final String maximumAdDuration) {
            this.maximumAdDuration = maximumAdDuration;
            return this;
        }

        public Builder ipAddress(final String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder cacheBuster(final boolean cacheBuster) {
            this.cacheBuster = cacheBuster;
            return this;
        }

        /**
         * These deprecated setters still fill fields that build() passes on to the description.
         */
        @Deprecated
        public Builder custom(final SpotXData custom) {
            this.custom = custom;
            return this;
        }

        @Deprecated
        public Builder app(final SpotXData app) {
            this.app = app;
            return this;
        }

        @Deprecated
        public Builder device(final SpotXData device) {
            this.device = device;
            return this;
        }

        @Deprecated
        public Builder user(final SpotXData user) {
            this.user = user;
            return this;
        }

        public Builder queryParameters(final SpotXDataQueryParameter queryParameters) {
            this.queryParameters = queryParameters;
            return this;
        }

        public SpotXAdDescription build() {
            return new SpotXAdDescription(id, maximumAdDuration, ipAddress, cacheBuster, custom, app, device, user, queryParameters);
        }
    }

    /**
     * Stores the coordinates as given, with no range check on latitude or longitude.
     */
    public static class Geo {
        private final double lat;
        private final double lon;

        public Geo(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() { return lat; }
        public double getLon() { return lon; }
    }

    /**
     * Nested SpotXData values are stored as their raw maps, and the getters here rebuild SpotXData
     * objects from them.
     */
    public static class SpotXDataQueryParameter extends SpotXData {
        private SpotXDataQueryParameter() { }

        private SpotXDataQueryParameter(final SpotXDataQueryParameter spotXDataQueryParameter) {
            super(spotXDataQueryParameter);
        }

        /**
         * Gets a list of double values set for the specified key to the map.
         *
         * @param key the key (@link String)
         * @return the values for the specified key
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained values does not fit to elements of type
         */
        @NonNull
        public List<Double> getDoubleList(final String key) throws NullPointerException, ClassCastException {
            //noinspection unchecked
            return Collections.unmodifiableList((List<Double>) get(key));
        }

        /**
         * Gets a list of Geo values set for the specified key to the map.
         *
         * @param key the key (@link String)
         * @return the values for the specified key
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained values does not fit to elements of type
         */
        @NonNull
        public List<Geo> getGeoList(final String key) throws NullPointerException, ClassCastException {
            //noinspection unchecked
            return Collections.unmodifiableList((List<Geo>) get(key));
        }

        /**
         * Gets the object value for the specified key of the map.
         *
         * @param key the key (@link String)
         * @return the value for the specified key
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained values does not fit to elements of type
         */
        @NonNull
        public SpotXData getSpotXData(final String key) throws NullPointerException, ClassCastException {
            // The value is a Map because Builder.param(key, SpotXData) stores getData(). The
            // HashMap copy is shallow. A missing key makes the HashMap constructor throw
            // NullPointerException.
            return new SpotXData(new HashMap<String, Object>((Map<String, Object>) get(key)));
        }

        /**
         * Gets a list of SpotXData values set for the specified key to the map.
         *
         * @param key the key (@link String)
         * @return the values for the specified key
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained values does not fit to elements of type
         */
        @NonNull
        public List<SpotXData> getSpotXDataList(final String key) throws NullPointerException, ClassCastException {
            //noinspection unchecked
            final List<Map<String, Object>> spotXHashList = (List<Map<String, Object>>) get(key);
            // When the key is missing, the result stays null here.
            List<SpotXData> spotXDataList = null;
            if (spotXHashList != null) {
                spotXDataList = new ArrayList<>();
                for (final Map<String, Object> spotxHashMap : spotXHashList) {
                    //noinspection unchecked
                    spotXDataList.add(new SpotXData(new HashMap<String, Object>(spotxHashMap)));
                }
            }
            // Collections.unmodifiableList throws NullPointerException on null, so a missing key
            // ends in that exception, as documented. The list holds fresh SpotXData copies, not
            // the objects passed to the builder.
            return Collections.unmodifiableList(spotXDataList);
        }

        /**
         * Mutates one SpotXDataQueryParameter in place. build() returns that same instance, so a
         * param call after build() also changes the object already handed out.
         */
        public static class Builder {
            @NonNull
            private final SpotXDataQueryParameter data;

            private Builder() {
                data = new SpotXDataQueryParameter();
            }

            /**
             * Copies the map shallowly through the SpotXData copy constructor, so nested lists and
             * maps stay shared with the source.
             */
            private Builder(SpotXDataQueryParameter spotXDataQueryParameter) {
                data = new SpotXDataQueryParameter(spotXDataQueryParameter);
            }

            public static Builder spotxDataQueryParameters() {
                return new Builder();
            }

            public static Builder spotxDataQueryParameters(final SpotXDataQueryParameter spotXDataQueryParameter) {
                return new Builder(spotXDataQueryParameter);
            }

            public Builder param(final String key, final String value) {
                data.put(key, value);
                return this;
            }

            public Builder param(final String key, final double value) {
                data.put(key, value);
                return this;
            }

            /**
             * Uses a distinct name because a List<Double> overload would clash with param(String,
             * List<String>) after erasure.
             */
            public Builder paramDoubleList(final String key, final List<Double> value) {
                data.put(key, value);
                return this;
            }

            public Builder param(final String key, final List<String> value) {
                data.put(key, value);
                return this;
            }

            public Builder param(final String key, final Geo value) {
                data.put(key, value);
                return this;
            }

            public Builder paramGeoList(final String key, final List<Geo> value) {
                data.put(key, value);
                return this;
            }

            public Builder param(final String key, final SpotXData value) {
                // Stores the raw map so getSpotXData and getSpotXDataList can read it back. A null
                // value stores null under the key.
                data.put(key, value != null ? value.getData() : null);
                return this;
            }

            public Builder paramSpotXDataList(final String key, final List<SpotXData> value) {
                List<Map<String, Object>> extractedList = null;
                if (value != null) {
                    extractedList = new ArrayList<>();
                    //noinspection unchecked
                    for (final SpotXData spotXData : value) {
                        // Null elements are dropped, so a list of three with one null reads back
                        // as two entries. A null list stores null.
                        if (spotXData != null) {
                            extractedList.add(spotXData.getData());
                        }
                    }
                }
                data.put(key, extractedList);
                return this;
            }

            @NonNull
            public SpotXDataQueryParameter build() {
                // Always the same instance, not a copy.
                return data;
            }
        }
    }

    public static class SpotXData extends ReadOnlyMap {
        private SpotXData() {}

        private SpotXData(
            final HashMap<String, Object> data
        ) {
            super(data);
        }

        private SpotXData(final SpotXData spotXData) {
            // Shallow copy: the new map holds the same value objects, so shared lists remain
            // shared.
            super(new HashMap<>(spotXData.getData()));
        }

        /**
         * Gets the string value for the specified key to the map.
         *
         * @param key the key (@link String)
         * @return the value
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained value does not fit to the type of {@code String}.
         */
        @NonNull
        public String getString(final String key) throws NullPointerException, ClassCastException {
            return (String) get(key);
        }

        /**
         * Gets the double value for specified key to the map.
         *
         * @param key the key (@link String)
         * @return the value
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained value does not fit to the type of {@code Double}.
         */
        @NonNull
        public double getDouble(final String key) throws NullPointerException, ClassCastException {
            // Unboxing a null Double throws NullPointerException. Builder.param(key, double)
            // autoboxes to Double, so values set through the builder cast cleanly.
            return (Double) get(key);
        }

        /**
         * Gets a list of string values set for the specified key to the map.
         *
         * @param key the key (@link String)
         * @return the values for the specified key
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained values does not fit to elements of type
         */
        @NonNull
        public List<String> getStringList(final String key) throws NullPointerException, ClassCastException {
            //noinspection unchecked
            return Collections.unmodifiableList((List<String>) get(key));
        }

        /**
         * Gets a Geo values set for the specified key to the map.
         *
         * @param key the key (@link String)
         * @return the values for the specified key
         * @throws NullPointerException if key or value is null.
         * @throws ClassCastException if the actual contained values does not fit to elements of type
         */
        @NonNull
        public Geo getGeo(final String key) throws NullPointerException, ClassCastException {
            return (Geo) get(key);
        }

        /**
         * Like the query parameter builder, build() returns the live instance, and further param
         * calls change it.
         */
        public static class Builder {
            @NonNull
            private final SpotXData data;

            /**
             * Copies the given data shallowly, so editing through this builder leaves the original
             * map untouched.
             */
            private Builder(SpotXData spotXData) {
                data = new SpotXData(spotXData);
            }

            private Builder() {
                data = new SpotXData();
            }

            public static Builder spotxData() {
                return new Builder();
            }

            public static Builder spotxData(final SpotXData spotXData) {
                return new Builder(spotXData);
            }

            public Builder param(final String key, final String value) {
                data.put(key, value);
                return this;
            }

            public Builder param(final String key, final double value) {
                data.put(key, value);
                return this;
            }

            public Builder param(final String key, final List<String> value) {
                data.put(key, value);
                return this;
            }

            public Builder param(final String key, final Geo value) {
                data.put(key, value);
                return this;
            }

            @NonNull
            public SpotXData build() {
                return data;
            }
        }
    }
}
