package com.evtabex.abenity.receiver

/**
 * The registered form of [ComeBackInternalReceiver] that the come-back notification and its
 * alarm broadcast to.
 */
class ComeBackNotificationEventsReceiver_ : ComeBackInternalReceiver()
