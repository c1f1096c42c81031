/*
 * Holds one request's user, the id from the x-userinfo JSON and five extra-info fields that mirror
 * ExtraInfoModel. It is a plain mutable bean kept per thread in UserInfoHolder. Its setters store
 * the given collection references without copying, so after the interceptor fills it, the user
 * shares collections with the service's answer.
 */
package com.calnelor.tenant.security.core.domain;

import java.util.List;
import java.util.Set;

/**
 * The user that the x-userinfo header names; the extra info fields are filled only for handlers
 * marked with NeedExtraInfo.
 */
public class AuthorizedUser {
    /**
     * The id is boxed, so it can be null; the interceptor test decodes {"id":7} into 7L.
     */
    private Long id;

    private Set<String> resourceCodes;

    private List<Long> orgs;

    private List<Long> companies;

    private List<Long> currentOrgs;

    /**
     * This field stays null unless the handler's NeedExtraInfo sets parentCompanies.
     */
    private List<Long> parentCompanies;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
