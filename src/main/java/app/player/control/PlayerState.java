/*
 * Lists proxy states with codes; prepared states use codes 12 to 16, so VideoProxy compares codes
 * to test readiness.
 */
package app.player.control;

public enum PlayerState {
    IDEL(0),
    END(1),
    ERROR(-1),
    INITIALIZED(10),
    PREPARIING(11),
    PREPARED(12),
    STRARED(13),
    PAUSED(14),
    STOPPED(15),
    PLAYBACKCOMPLETED(16);

    private int code;

    PlayerState(int iCode) {
        this.code = iCode;
    }

    public int getCode() {
        return code;
    }
}
