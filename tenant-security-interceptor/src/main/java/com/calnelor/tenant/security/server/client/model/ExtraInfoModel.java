/*
 * Carries the extra-info service's answer for one user as five mutable fields, each null until
 * set. The answer is copied into the current AuthorizedUser, whose fields have the same names and
 * types. Getters hand back the stored collections themselves.
 */
package com.calnelor.tenant.security.server.client.model;

import java.util.List;
import java.util.Set;

/**
 * The extra info dimensions that the extra-info service answers for a user.
 */
public class ExtraInfoModel {
    /**
     * Resources dimension, bit 4 of the client's mask; this is a set of codes, while the other
     * fields are lists of ids.
     */
    private Set<String> resourceCodes;

    private List<Long> orgs;

    private List<Long> companies;

    /**
     * Current orgs dimension, bit 8.
     */
    private List<Long> currentOrgs;

    private List<Long> parentCompanies;

    public Set<String> getResourceCodes() {
        return resourceCodes;
    }

    public void setResourceCodes(Set<String> resourceCodes) {
        this.resourceCodes = resourceCodes;
    }

    public List<Long> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<Long> orgs) {
        this.orgs = orgs;
    }

    public List<Long> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Long> companies) {
        this.companies = companies;
    }

    public List<Long> getCurrentOrgs() {
        return currentOrgs;
    }

    public void setCurrentOrgs(List<Long> currentOrgs) {
        this.currentOrgs = currentOrgs;
    }

    public List<Long> getParentCompanies() {
        return parentCompanies;
    }

    public void setParentCompanies(List<Long> parentCompanies) {
        this.parentCompanies = parentCompanies;
    }
}
