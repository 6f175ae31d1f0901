package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetInformationReleaseListByUserId: the information this user has reviewed, in the rows of InformationReleaseListDSEntity.
 */
public class InfoAuditedEntity extends InformationReleaseListDSEntity {
}
