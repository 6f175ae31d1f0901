package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetUrgencyType: the urgency levels as word-book entries (name shown, value sent).
 */
public class UrgencyTypeEntity extends WordBookEntity {
}
