/*
 * PayManager posts VIP_BUY_SUCCESS when a polled order comes back paid.
 */
package com.alvevel.tv.login

/**
 * EventMessage types of the TV screens: the signed-in user changed, or a VIP purchase went through.
 */
enum class EventType {
    USER_CHANGED,
    VIP_BUY_SUCCESS
}
