package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

/**
 * Answer of AddRoomAnswer and DelRoomAnswer: only the result code, as for IsRoomAnswerQuery.
 */
public class AddRoomAnswerEntity extends IsRoomAnswerQueryEntity {
}
