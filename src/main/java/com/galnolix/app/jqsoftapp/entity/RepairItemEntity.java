package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetRepairItem: the repair items as word-book entries (name shown, value sent).
 */
public class RepairItemEntity extends WordBookEntity {
}
