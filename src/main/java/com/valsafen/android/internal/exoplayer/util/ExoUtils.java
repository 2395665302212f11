/*
 * Lookup helpers over ExoPlayer track groups and TrackWrapper lists: they build an index array for
 * every track of a group, find the position of a format in a group, and find the first wrapper of
 * a given track type. A failed lookup throws Error, except in the three-argument wrapper lookup,
 * whose caller can ask for null instead.
 */
package com.valsafen.android.internal.exoplayer.util;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.valsafen.android.internal.exoplayer.TrackWrapper;

import java.util.List;

public class ExoUtils {

    public static int[] groupToTracksArray(TrackGroup group) {
        int[] result = new int[group.length];
        for (int i = 0; i < group.length; i++) {
            // For a group of length 3 the result is {0, 1, 2}, which selects every track in order.
            result[i] = i;
        }
        return result;
    }

    public static int findFormatIndexOf(TrackGroup trackGroup, Format format) {
        for (int i = 0; i < trackGroup.length; i++) {
            if (format.equals(trackGroup.getFormat(i))) {
                return i;
            }
        }
        throw new Error("TrackWrapper: unsupported format");
    }

    public static TrackWrapper findTrackWrapperWith(List<TrackWrapper> trackWrappers, int trackGroupType) {
        return findTrackWrapperWith(trackWrappers, trackGroupType, true);
    }

    public static TrackWrapper findTrackWrapperWith(List<TrackWrapper> trackWrappers, int trackGroupType, boolean throwError) {
        // Returns the first match in list order, so any later wrapper of the same type is never
        // returned.
        for (TrackWrapper trackWrapper : trackWrappers) {
            if (trackWrapper.getTrackType() == trackGroupType) {
                return trackWrapper;
            }
        }
        if (throwError) {
            throw new Error("TrackWrappers: unsupported trackGroup");
        } else {
            return null;
        }
    }

}
