package com.evtabex.abenity.domain.model.auth

/** Result of [com.evtabex.abenity.domain.repository.AuthRepository.registerMember]. */
class AuthResult(val isSuccess: Boolean, val errors: List<String>)
