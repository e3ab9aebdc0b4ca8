package com.evtabex.abenity.domain.model.auth

/**
 * Member identity returned by
 * [com.evtabex.abenity.domain.repository.AuthRepository.registerWithCode].
 */
class MemberIdentity(val memberId: String)
