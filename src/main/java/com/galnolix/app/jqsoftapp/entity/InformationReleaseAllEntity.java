package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetInformationReleaseAll: every information release, in the rows of InformationReleaseListDSEntity.
 */
public class InformationReleaseAllEntity extends InformationReleaseListDSEntity {
}
