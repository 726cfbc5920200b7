// Stand-in for Flutter's MethodChannel.Result, as the callback type of sendMessage.
package results;

public interface ResultSink extends MethodResult {}
