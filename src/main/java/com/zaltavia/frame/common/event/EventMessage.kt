package com.zaltavia.frame.common.event

/** An EventBus message: a code that says what happened, and an optional payload. */
class EventMessage<T>(val code: Int, val data: T? = null)
