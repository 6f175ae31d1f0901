package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of the terminated-contract audit record actions (pay fee, back fee, back prepay, back
 * deposit): the audit steps of one application, in the same shape as the other audit records.
 */
public class PayFeeAuditRecordEntity extends BackFeeAuditRecordEntity {
}
