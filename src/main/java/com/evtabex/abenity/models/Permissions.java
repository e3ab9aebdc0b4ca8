/*
 * Plain holder of three membership and admin flags, set either through the full constructor or by
 * the JSON mapper through the protected fields.
 */
package com.evtabex.abenity.models;

@Deprecated
public class Permissions {

    protected boolean member;
    protected boolean clientAdmin;
    protected boolean vendorAdmin;

    /**
     * The mapper calls new Permissions(), which compiles only because this constructor is declared
     * beside the three-argument one.
     */
    public Permissions(){}

    public Permissions(boolean member, boolean clientAdmin, boolean vendorAdmin) {
        this.member = member;
        this.clientAdmin = clientAdmin;
        this.vendorAdmin = vendorAdmin;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isClientAdmin() {
        return clientAdmin;
    }

    public boolean isVendorAdmin() {
        return vendorAdmin;
    }
}
