/*
 * Six named reward events, with no fields or behaviour of their own.
 */
package app.route.event;

public enum RewardEvent {
    ExpChanged,
    PieceGot,
    FlowerChanged,
    ExchangeSucc,
    AdwardDismiss,
    AdwardDisIntent
}
