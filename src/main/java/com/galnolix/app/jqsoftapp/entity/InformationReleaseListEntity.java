package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetInformationReleaseList: one merchant's releases by state, in the rows of InformationReleaseListDSEntity.
 */
public class InformationReleaseListEntity extends InformationReleaseListDSEntity {
}
