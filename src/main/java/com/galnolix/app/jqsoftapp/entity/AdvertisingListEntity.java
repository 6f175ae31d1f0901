package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetAdvertisingList: the valid advertisements of a project, a page at a time, in the shape of AdvertisingEntity.
 */
public class AdvertisingListEntity extends AdvertisingEntity {
}
