/*
 * Collects a share's channel and target through setters and prints them as one line.
 */
package app.kit.share.event;

/**
 * One share as reported to analytics: the channel it went to and what was shared.
 */
public class ShareEvent {
    private String channel;
    private String target;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. setting only the channel gives "channel=x,
        // target=null".
        return "channel=" + channel + ", target=" + target;
    }
}
