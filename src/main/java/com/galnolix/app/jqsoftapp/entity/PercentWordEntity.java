package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetPercentWord: the fee percentages, as name and value rows like the organizations.
 */
public class PercentWordEntity extends OrganizationForCBOEntity {
}
