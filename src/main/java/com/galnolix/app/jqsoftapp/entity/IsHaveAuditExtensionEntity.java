package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetIsHaveAuditExtension: whether the user may audit the current step, in the shape of
 * HaveAuditEntity.
 */
public class IsHaveAuditExtensionEntity extends HaveAuditEntity {
}
