/*
 * Builds a CallHandler for one call with no decorator and no reporter, so answers go to the page
 * unchanged and nothing is reported.
 */
package cn.cydevex.web;

/**
 * The per-call handler without timing fields.
 */
public class BridgeHandler {
    private final WebBridge bridge;
    private final WebBridge.Call call;

    public BridgeHandler(WebBridge bridge, WebBridge.Call call) {
        this.bridge = bridge;
        this.call = call;
    }

    public WebBridge.CallHandler buildHandler() {
        return new WebBridge.CallHandler(bridge, call, null, null);
    }
}
