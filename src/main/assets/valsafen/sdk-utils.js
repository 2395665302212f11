// Stand-in for the SDK utilities, not the real ones: what the Java side calls on
// valsafenSdkUtils, and sendMessage for the page's messages to the Java message bus.
var valsafenSdkUtils = {
    setSource: function (source) {
        player.source = source;
    },
    timeRangesToArray: function (ranges) {
        return valsafenSerializer.timeRangesToArray(ranges);
    },
    sendMessage: function (type, message) {
        valsafenMessageBus.sendMessage(type, message);
    }
};
