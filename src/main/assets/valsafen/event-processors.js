// Stand-in for the library's event processors, not the real ones: each *_processor turns an event
// into the JSON its Java factory and processors read. The mirroring maps give the page's tracks
// and cues the ids that the Java mirrors refer to them by.
var valsafenEventProcessors = (function () {
    function MirroringMap() {
        var objects = {}, nextId = 0;
        this.add = function (object) {
            for (var id in objects) if (objects[id] === object) return Number(id);
            objects[nextId] = object;
            return nextId++;
        };
        this.get = function (id) { return objects[id]; };
        this.remove = function (id) { delete objects[id]; };
        this.reset = function () { objects = {}; };
    }
    var tracks = new MirroringMap(), cues = new MirroringMap(), s = valsafenSerializer;

    function date(event) { return event.date || new Date().toISOString(); }
    function trackListEvent(event) {
        var track = event.track, uid = tracks.add(track), lite = s.track(track, uid);
        return {
            date: date(event), jsObjectRefId: uid, track: lite, liteData: {track: lite},
            cueObjectRefIdMappings: Array.prototype.map.call(track.cues || [], function (cue) { return {jsObjectRefId: cues.add(cue)}; })
        };
    }
    function cueEvent(event) {
        return {date: date(event), jsObjectRefId: cues.add(event.cue), liteData: {cue: s.cue(event.cue)}};
    }
    function plain(event) { return {date: date(event)}; }

    return {
        trackMirroringMap: tracks,
        cueMirroringMap: cues,
        player_SourceChangeEvent_processor: function (event) {
            // The Java mirrors of the old source's tracks are dropped on this event, and so are these.
            tracks.reset();
            cues.reset();
            return plain(event);
        },
        texttracklist_AddTrackEvent_processor: trackListEvent,
        texttracklist_RemoveTrackEvent_processor: trackListEvent,
        texttracklist_TrackListChangeEvent_processor: trackListEvent,
        texttrack_ChangeEvent_processor: function (event) {
            return {date: date(event), liteData: {track: s.track(event.target, tracks.add(event.target))}};
        },
        texttrack_CueChangeEvent_processor: function (event) {
            return {date: date(event), liteData: {activeCues: s.cues(event.target.activeCues)}};
        },
        texttrack_AddCueEvent_processor: cueEvent,
        texttrack_RemoveCueEvent_processor: cueEvent,
        texttrack_EnterCueEvent_processor: cueEvent,
        texttrack_ExitCueEvent_processor: cueEvent,
        texttrackcue_UpdateEvent_processor: function (event) {
            return {date: date(event), liteData: {cue: s.cue(event.target)}};
        },
        cache_StateChangeEvent_processor: function (event) {
            return {date: date(event), liteData: {status: ValsaFen.cache.status}};
        },
        cachingtask_Event_processor: function (event) {
            return {date: date(event), liteData: {task: s.cachingTask(event.task)}};
        },
        cachingtasklist_Event_processor: function (event) {
            return {date: date(event), task: s.cachingTask(event.task)};
        },
        vr_DirectionChangeEvent_processor: plain,
        vr_StateChangeEvent_processor: plain,
        vr_StereoChangeEvent_processor: plain
    };
})();
