package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetExtensionAuditRecord: the audit steps of one extension request, in the same shape
 * as the other audit records (step, auditor, time, result, opinion).
 */
public class ExtensionAuditRecordEntity extends BackFeeAuditRecordEntity {
}
