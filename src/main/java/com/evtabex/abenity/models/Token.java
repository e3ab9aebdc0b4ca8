/*
 * Holds an access token, its expiration date and a domain, with read-only getters.
 */
package com.evtabex.abenity.models;

import java.util.Date;

@Deprecated
public class Token {

    protected String token;
    protected Date tokenExpiration;
    protected String domain;

    public Token(String token, Date tokenExpiration, String domain) {
        this.token = token;
        this.tokenExpiration = tokenExpiration;
        this.domain = domain;
    }

    /**
     * The mapper in this package builds Tokens through this constructor and then sets the
     * protected fields directly.
     */
    public Token() {
    }

    public String getToken() {
        return token;
    }

    public Date getTokenExpiration() {
        return tokenExpiration;
    }

    public String getDomain() {
        return domain;
    }
}
