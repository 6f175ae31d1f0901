package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetMasterByOrgId: the staff of one organization, as name and value rows like the
 * organizations.
 */
public class LeaseMasterEntity extends OrganizationForCBOEntity {
}
