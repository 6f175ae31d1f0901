package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of RenewMember: the merchant and the fee receivable to pay, in the shape of MemberRegisterEntity.
 */
public class RenewMemberEntity extends MemberRegisterEntity {
}
