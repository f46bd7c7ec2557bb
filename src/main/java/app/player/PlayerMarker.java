/*
 * Interface with no members, so implementing it adds no behavior.
 */
package app.player;

public interface PlayerMarker {
}
