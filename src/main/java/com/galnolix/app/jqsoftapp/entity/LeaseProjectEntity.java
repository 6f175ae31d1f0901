package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetLeaseProjectList: the lease projects, as id and name rows like the room list.
 */
public class LeaseProjectEntity extends RoomListEntity {
}
