package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetComplainByRoomId: the same complaint rows as GetComplainAll, for one room.
 */
public class ComplainByRoomEntity extends ComplainAllEntity {
}
