package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetSBZDMaster: the people a complaint can be reported to, as id and name rows like the
 * room list.
 */
public class MasterEntity extends RoomListEntity {
}
