package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetContractChangeAuditRecord: the audit steps of one contract change, in the same
 * shape as the other audit records.
 */
public class ChangeAuditRecordEntity extends BackFeeAuditRecordEntity {
}
