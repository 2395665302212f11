// Stand-in for the library's serializer, not the real one: turns the player's objects into the
// plain JSON objects the Java side parses (time ranges, text tracks, cues, caching tasks).
var valsafenSerializer = {
    timeRangesToArray: function (ranges) {
        var result = [];
        for (var i = 0; ranges && i < ranges.length; i++) result.push({start: ranges.start(i), end: ranges.end(i)});
        return result;
    },
    cue: function (cue) {
        return {id: cue.id, startTime: cue.startTime, endTime: cue.endTime, content: cue.text};
    },
    cues: function (cues) {
        return Array.prototype.map.call(cues || [], valsafenSerializer.cue);
    },
    track: function (track, uid) {
        return {
            kind: track.kind, id: track.id, uid: uid, label: track.label, language: track.language,
            inBandMetadataTrackDispatchType: track.inBandMetadataTrackDispatchType || '',
            mode: track.mode, readyState: track.cues ? 2 : 0, type: 'webvtt',
            cues: valsafenSerializer.cues(track.cues), activeCues: valsafenSerializer.cues(track.activeCues)
        };
    },
    cachingTask: function (task) {
        return {
            id: String(task.id), status: task.status, duration: 0, cached: [], percentageCached: 0,
            secondsCached: 0, source: task.source, parameters: task.parameters
        };
    }
};
