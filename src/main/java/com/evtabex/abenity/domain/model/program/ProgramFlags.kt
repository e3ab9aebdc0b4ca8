package com.evtabex.abenity.domain.model.program

/**
 * Program configuration flags.
 */
class ProgramFlags(
    val isVisible: Boolean,
    val isEnabled: Boolean,
    val isLocked: Boolean
)
