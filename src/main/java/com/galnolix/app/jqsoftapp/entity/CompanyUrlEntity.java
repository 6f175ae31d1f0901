package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetIPList: the companies and their server addresses, as name and value rows like the
 * organizations.
 */
public class CompanyUrlEntity extends OrganizationForCBOEntity {
}
