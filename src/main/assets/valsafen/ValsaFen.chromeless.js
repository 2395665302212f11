// Stand-in for the player library (chromeless core), not the real engine: a plain player over an
// HTML <video> with what the Java side reads, sets and listens to. Events are plain objects with
// "type", "date" and their fields, so they can be sent to Java as JSON.
var ValsaFen = {extensions: []};

ValsaFen.EventDispatcher = function () { this.listeners = {}; };
ValsaFen.EventDispatcher.prototype = {
    addEventListener: function (type, listener) {
        (this.listeners[type] = this.listeners[type] || []).push(listener);
    },
    removeEventListener: function (type, listener) {
        var list = this.listeners[type] || [];
        if (list.indexOf(listener) >= 0) list.splice(list.indexOf(listener), 1);
    },
    dispatchEvent: function (event) {
        event.date = new Date().toISOString();
        (this.listeners[event.type] || []).slice().forEach(function (listener) { listener(event); });
    }
};

ValsaFen.Player = function (element, configuration) {
    ValsaFen.EventDispatcher.call(this);
    var player = this, video = this.element = element.appendChild(document.createElement('video'));
    this.configuration = configuration;
    this.ads = Object.assign(new ValsaFen.EventDispatcher(), {
        playing: false, currentAds: [], currentAdBreak: null, scheduledAds: [],
        schedule: function (ad) { player.ads.scheduledAds.push(ad); },
        skip: function () {}
    });
    this.abr = {targetBuffer: 20, strategy: null};
    this.currentProgramDateTime = null;

    // player.textTracks: the video's text tracks; a track's mode change fires "change" on both.
    var textTracks = this.textTracks = new ValsaFen.EventDispatcher();
    ['addtrack', 'removetrack'].forEach(function (type) {
        video.textTracks.addEventListener(type, function (e) { textTracks.dispatchEvent({type: type, track: e.track}); });
    });
    video.textTracks.addEventListener('change', function () {
        Array.prototype.forEach.call(video.textTracks, function (track) {
            track.dispatchEvent(new Event('change'));
            textTracks.dispatchEvent({type: 'change', track: track});
        });
    });

    function forward(type, as, fields) {
        video.addEventListener(type, function () {
            var event = {type: as || type, currentTime: video.currentTime};
            for (var key in fields) event[key] = video[fields[key]];
            player.dispatchEvent(event);
        });
    }
    ['play', 'pause', 'playing', 'timeupdate', 'seeking', 'seeked', 'waiting', 'ended'].forEach(function (type) { forward(type); });
    forward('ratechange', null, {playbackRate: 'playbackRate'});
    forward('volumechange', null, {volume: 'volume'});
    forward('durationchange', null, {duration: 'duration'});
    ['loadedmetadata', 'canplay', 'canplaythrough', 'emptied'].forEach(function (type) {
        forward(type, 'readystatechange', {readyState: 'readyState'});
    });
    video.addEventListener('error', function () {
        player.dispatchEvent({type: 'error', error: video.error ? video.error.message : ''});
    });
    video.addEventListener('progress', function () {
        player.dispatchEvent({type: 'progress', currentTime: video.currentTime, mediatype: 'video', representationId: '',
            buffered: valsafenSerializer.timeRangesToArray(video.buffered)});
    });
    ValsaFen.extensions.forEach(function (extend) { extend(player); });
};
ValsaFen.Player.prototype = Object.create(ValsaFen.EventDispatcher.prototype);

['autoplay', 'preload', 'muted', 'volume', 'currentTime', 'playbackRate', 'buffered', 'played', 'seekable',
    'videoWidth', 'videoHeight'].forEach(function (name) {
    Object.defineProperty(ValsaFen.Player.prototype, name, {
        get: function () { return this.element[name]; },
        set: function (value) { this.element[name] = value; }
    });
});
Object.defineProperty(ValsaFen.Player.prototype, 'src', {
    set: function (src) { this.source = {sources: [{src: src}]}; }
});
Object.defineProperty(ValsaFen.Player.prototype, 'source', {
    set: function (source) {
        var sources = source && source.sources ? [].concat(source.sources) : [];
        if (sources.length) this.element.src = sources[0].src; else this.element.removeAttribute('src');
        this.dispatchEvent({type: 'sourcechange', source: source});
    }
});
ValsaFen.Player.prototype.play = function () { this.element.play(); };
ValsaFen.Player.prototype.pause = function () { this.element.pause(); };
ValsaFen.Player.prototype.stop = function () { this.source = undefined; this.element.load(); };
ValsaFen.Player.prototype.destroy = function () { this.stop(); this.element.remove(); };
