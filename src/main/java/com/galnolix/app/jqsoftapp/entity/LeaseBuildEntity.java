package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetLeasebuildList: the lease buildings, in the same id and buildName rows as GetBuildingAll.
 */
public class LeaseBuildEntity extends BuildingAllEntity {
}
