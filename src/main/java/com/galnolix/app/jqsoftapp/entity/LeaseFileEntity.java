package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetFileList: the attachments of a lease customer, as id and name rows like the room list.
 */
public class LeaseFileEntity extends RoomListEntity {
}
