package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetContractAuditRecord: the audit steps of one lease contract, in the same shape as
 * the other audit records.
 */
public class ContractAuditRecordEntity extends BackFeeAuditRecordEntity {
}
