// Stand-in for Flutter's BasicMessageChannel.Reply.
package messaging;

public interface ReplyHandler {
    void reply(Object reply);
}
