package com.evtabex.abenity.domain.model.auth

/** Result of [com.evtabex.abenity.domain.repository.AuthRepository.fetchDomainSettings]. */
class DomainSettings(
    val programDomain: String,
    val registrationPageUrl: String?,
    val registrationApiUrl: String?,
    val error: String?
) {
    /**
     * True when error is null, empty or only whitespace.
     */
    val isErrorBlank: Boolean
        get() = error.isNullOrBlank()
}
