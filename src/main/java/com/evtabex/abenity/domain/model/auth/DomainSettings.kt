package com.evtabex.abenity.domain.model.auth

/** Result of [com.evtabex.abenity.domain.repository.AuthRepository.fetchDomainSettings]. */
class DomainSettings(
    val programDomain: String,
    val region: String?,
    val clientId: String?,
    val appToken: String?
) {
    /**
     * True when appToken is null, empty or only whitespace.
     */
    val isAppTokenBlank: Boolean
        get() = appToken.isNullOrBlank()
}
