/*
 * Exercises the lease-contract screens under Robolectric against a StubServer. setUp signs in with
 * the staff role and primes it with a contract-type word book and empty fee, rent-free, deposit
 * and audit-record lists. Tests answer endpoints mostly from the JSON constants, open an activity,
 * click rows and tap menu or dialog entries by their text. They then check the fields of the last
 * request along with the dialogs, toasts, result codes and view visibility that follow. batchAudit
 * holds the audit flow shared by the application screens of terminated contracts and the
 * work-contact sheets, and returns the opened detail activity for further checks. tearDown settles
 * pending work before closing the server.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.emptyLists;
import static com.galnolix.app.jqsoftapp.AppRun.find;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.settle;
import static com.galnolix.app.jqsoftapp.AppRun.shown;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Lease contracts: browse and audit contracts and changes, terminated contracts and their audits. */
@RunWith(RobolectricTestRunner.class)
public class LeaseContractTest {

    /**
     * One pending contract with id 7. The list joins proAndBuildName and roomNumber with a hyphen,
     * and the later requests send 7 as the contract id.
     */
    private static final String CONTRACTS = "{\"success\":true,\"data\":[{\"id\":7,\"proAndBuildName\":\"一期A栋\","
            + "\"roomNumber\":\"101\",\"conType\":\"租赁\",\"conNumber\":\"HT-007\",\"conState\":\"待审\","
            + "\"conFileName\":\"ht7.pdf\"}]}";
    /**
     * STATE is a placeholder that each test replaces with the change state it needs, either
     * pending or valid.
     */
    private static final String CHANGES = "{\"success\":true,\"data\":[{\"id\":12,\"conB\":\"王五\","
            + "\"conType\":\"租赁\",\"conNumber\":\"HT-012\",\"changeState\":\"STATE\",\"changeDate\":\"2024-03-01\"}]}";
    /**
     * One receivable with id 21. Its cancelFee 200 is the ceiling that the restore amount is
     * checked against.
     */
    private static final String RECEIVABLES = "{\"success\":true,\"data\":[{\"id\":21,\"mailName\":\"物业费\","
            + "\"month\":\"2024-02\",\"payFee\":\"0\",\"countFee\":\"200\",\"cancelFee\":\"200\"}]}";
    /**
     * One pending application with id 31. Its roomInfo A-101 must appear on the detail screen, and
     * its dBillNo is checked on the deposit detail.
     */
    private static final String APPLICATIONS = "{\"success\":true,\"data\":[{\"id\":31,\"opMaster\":\"张三\",\"dBillNo\":\"TK31\","
            + "\"opTime\":\"2024-05-01\",\"roomInfo\":\"A-101\",\"roomNumber\":\"A-101\",\"state\":\"待审\"}]}";
    /**
     * A successful answer with no rows.
     */
    private static final String EMPTY = "{\"success\":true,\"data\":[]}";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // Contract types for the screens' word-book lookups.
        server.answer("/api/CustomerApp/GetWordBook", "{\"success\":true,\"data\":[{\"name\":\"租赁\",\"value\":1}]}");
        // The detail screen's side lists get empty answers unless a test overrides one, as
        // browseAndAuditALeaseContract does for the fees.
        emptyLists(server, "/api/LeaseApp/GetContractFee", "/api/LeaseApp/GetContractRentFreeList",
                "/api/LeaseApp/GetContractDepositList", "/api/LeaseApp/GetContractAuditRecord");
    }

    @After
    public void tearDown() throws Exception {
        // Lets work still running from the test finish before the server closes under it.
        settle();
        server.close();
    }

    @Test
    public void browseAndAuditALeaseContract() {
        server.answer("/api/LeaseApp/GetContactList", CONTRACTS);
        server.answer("/api/LeaseApp/GetContactDetail", "{\"success\":true,\"data\":{\"conNumber\":\"HT-007\","
                + "\"conB\":\"李四\",\"isRelet\":0,\"isChange\":0}}");
        server.answer("/api/LeaseApp/GetContractFee", "{\"success\":true,\"data\":[{\"mailName\":\"租金\","
                + "\"name\":\"按月\",\"price\":\"3000\"}]}");
        server.answer("/api/LeaseApp/ContractAudit", "{\"success\":true,\"data\":\"审核成功\"}");
        LeaseContactActivity list = Robolectric.buildActivity(LeaseContactActivity.class).setup().get();
        View row = row(list, R.id.recycle_Contact);
        assertEquals("2", server.last("/api/LeaseApp/GetContactList").field("userId"));
        // The room label is proAndBuildName and roomNumber joined with a hyphen.
        assertEquals("一期A栋-101", ((TextView) row.findViewById(R.id.tv_roomNumber)).getText().toString());
        row.findViewById(R.id.card_view).performClick();
        // The card click opens a menu dialog, and tapping its entry by text starts the detail
        // screen.
        tap("查看详情");
        ContactDetailActivity detail = follow(list, ContactDetailActivity.class);
        waitFor(() -> "李四".equals(text(detail, R.id.tv_conB)));
        assertEquals("7", server.last("/api/LeaseApp/GetContactDetail").field("id"));
        row(detail, R.id.recycle_ContractFee).findViewById(R.id.card_view).performClick();
        // A fee row opens a dialog with the fee-standard title and the price 3000.
        assertTrue(dialogText().contains("合同计费标准\n") && dialogText().contains("3000"));
        tap("关闭");
        assertEquals("审核", text(detail, R.id.tv_right));
        click(detail, R.id.tv_right);
        // Choosing the failing option makes the request carry shState "0", as the assertions below
        // show.
        tap("不通过");
        ((TextView) shown("请输入审核意见")).setText("资料不全");
        tap("提交");
        waitFor(() -> server.last("/api/LeaseApp/ContractAudit") != null);
        StubServer.Received audit = server.last("/api/LeaseApp/ContractAudit");
        assertEquals("7", audit.field("id"));
        assertEquals("0", audit.field("shState"));
        assertEquals("资料不全", audit.field("idea"));
        waitFor(() -> dialogText().contains("审核成功"));
        tap("知道了");
        // After a successful contract audit the detail returns 105 and finishes.
        assertEquals(105, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    /** Type 10 characters: the search box keeps nine and says so; a search sends its text unpaged. */
    @Test
    public void theSearchKeepsNineCharacters() {
        server.answer("/api/LeaseApp/GetContactList", CONTRACTS);
        LeaseContactActivity list = Robolectric.buildActivity(LeaseContactActivity.class).setup().get();
        row(list, R.id.recycle_Contact);
        EditText search = list.findViewById(R.id.et_search);
        // Nine characters with the caret at the end, then a tenth is appended. The box removes it,
        // shows the toast, and the search request carries the nine characters.
        search.setText("HT-007000");
        search.setSelection(9);
        search.append("1");
        waitFor(() -> "HT-007000".equals(server.last("/api/LeaseApp/GetContactList").field("search")));
        assertEquals("只能输入九个字", ShadowToast.getTextOfLatestToast());
        assertEquals("HT-007000", search.getText().toString());
        // An empty start field means the search request is sent without a page offset.
        assertEquals("", server.last("/api/LeaseApp/GetContactList").field("start"));
    }

    /** A tenth character in the change search is cut off with the notice; the search sends nine. */
    @Test
    public void theChangeSearchKeepsNineCharacters() {
        server.answer("/api/LeaseApp/GetContractChangeList", CHANGES.replace("STATE", "有效"));
        ContractChangeActivity list = Robolectric.buildActivity(ContractChangeActivity.class).setup().get();
        row(list, R.id.recycle_Contact_change);
        EditText search = list.findViewById(R.id.et_search);
        search.setText("HT-012000");
        search.setSelection(9);
        search.append("1");
        // The change list applies the same nine-character limit to the text it searches with.
        waitFor(() -> "HT-012000".equals(server.last("/api/LeaseApp/GetContractChangeList").field("search")));
        assertEquals("只能输入九个字", ShadowToast.getTextOfLatestToast());
        assertEquals("HT-012000", search.getText().toString());
    }

    /** A terminated contract shows its stop cause, and only a pending one offers the audit. */
    @Test
    public void aTerminatedContractShowsItsStopCauseAndNoAudit() {
        server.answer("/api/LeaseApp/GetContactDetail", "{\"success\":true,\"data\":{\"conNumber\":\"HT-007\","
                + "\"conStopCause\":\"提前退租\",\"isRelet\":1,\"reletRemark\":\"续一年\",\"isChange\":0}}");
        // The detail is opened directly with the contract id and the terminated state as extras.
        Intent intent = new Intent().putExtra("actFlag", "7").putExtra("state", "终止");
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        waitFor(() -> "提前退租".equals(text(detail, R.id.et_conStopCause)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_conStopCause).getVisibility());
        assertEquals("续一年", text(detail, R.id.tv_reletRemark));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_Change).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_zfRemark).getVisibility());
        // Only a pending contract gets the audit action in the header.
        assertNotEquals("审核", text(detail, R.id.tv_right));
    }

    @Test
    public void auditAContractChange() {
        server.answer("/api/LeaseApp/GetContractChangeList", CHANGES.replace("STATE", "待审"));
        server.answer("/api/LeaseApp/ContractChangeAudit", "{\"success\":true,\"data\":\"变更审核完成\"}");
        ContractChangeActivity list = Robolectric.buildActivity(ContractChangeActivity.class).setup().get();
        View row = row(list, R.id.recycle_Contact_change);
        // The change row shows the other party with its label prefix.
        assertEquals("乙方: 王五", ((TextView) row.findViewById(R.id.tv_roomNumber)).getText().toString());
        row.findViewById(R.id.card_view).performClick();
        // A pending change's card opens a menu that offers the audit.
        tap("变更审核");
        ((TextView) shown("请输入审核意见")).setText("同意");
        tap("提交");
        waitFor(() -> server.last("/api/LeaseApp/ContractChangeAudit") != null);
        StubServer.Received audit = server.last("/api/LeaseApp/ContractChangeAudit");
        assertEquals("12", audit.field("id"));
        // Without picking another option, the audit is sent as approved, with shState "1".
        assertEquals("1", audit.field("shState"));
        assertEquals("同意", audit.field("idea"));
        assertEquals("2", audit.field("userId"));
        waitFor(() -> dialogText().contains("变更审核完成"));
        // The count is taken before dismissing the dialog, so the wait can require exactly one
        // reload after it.
        long loads = count(server, "/api/LeaseApp/GetContractChangeList");
        tap("知道了");
        waitFor(() -> count(server, "/api/LeaseApp/GetContractChangeList") == loads + 1);
    }

    /** A change that is no longer pending opens its content at once, with no audit menu. */
    @Test
    public void aSettledChangeOpensItsContent() {
        server.answer("/api/LeaseApp/GetContractChangeList", CHANGES.replace("STATE", "有效"));
        server.answer("/api/LeaseApp/GetContractChangeContent",
                "{\"success\":true,\"data\":[{\"index\":1,\"detail\":\"租金调整\"}]}");
        server.answer("/api/LeaseApp/GetContractChangeAuditRecord", EMPTY);
        ContractChangeActivity list = Robolectric.buildActivity(ContractChangeActivity.class).setup().get();
        // A valid change's card goes straight to the content screen, with no menu in between.
        row(list, R.id.recycle_Contact_change).findViewById(R.id.card_view).performClick();
        ContractChangeContentDetailActivity content = follow(list, ContractChangeContentDetailActivity.class);
        assertEquals("HT-012", text(content, R.id.tv_conNumber));
        assertEquals("有效", text(content, R.id.tv_changeState));
        RecyclerView changes = content.findViewById(R.id.recycle_ChangeContent);
        waitFor(() -> changes.getChildCount() > 0);
        // Each content line is shown with its label prefix.
        assertEquals("变更内容: 租金调整", ((TextView) changes.getChildAt(0).findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("12", server.last("/api/LeaseApp/GetContractChangeContent").field("id"));
        // With an empty audit record answer, the audit-record section stays hidden.
        assertEquals(View.GONE, content.findViewById(R.id.layout_AuditRecord).getVisibility());
    }

    @Test
    public void browseTerminatedContractsToTheirReceivables() {
        server.answer("/api/LeaseApp/GetContactList", CONTRACTS);
        server.answer("/api/LeaseApp/GetLoseContractReceivableList", RECEIVABLES);
        ContractListActivity list = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        assertEquals("退租合同", text(list, R.id.tv_center));
        View row = row(list, R.id.recycle_Contact);
        assertEquals("编号: HT-007", ((TextView) row.findViewById(R.id.tv_conNumber)).getText().toString());
        row.findViewById(R.id.card_view).performClick();
        // Clicking the card already loads the receivables for contract 7, before any menu entry is
        // chosen.
        waitFor(() -> server.last("/api/LeaseApp/GetLoseContractReceivableList") != null);
        assertEquals("7", server.last("/api/LeaseApp/GetLoseContractReceivableList").field("id"));
        tap("退租合同未收费用");
        LoseContractReceivableActivity receivables = follow(list, LoseContractReceivableActivity.class);
        // The contract id reaches the receivables screen as the actFlag extra.
        assertEquals("7", receivables.getIntent().getStringExtra("actFlag"));
    }

    /** A terminated contract with nothing unpaid says so instead of opening the receivables. */
    @Test
    public void aContractWithNothingUnpaidSaysSo() {
        server.answer("/api/LeaseApp/GetContactList", CONTRACTS);
        server.answer("/api/LeaseApp/GetLoseContractReceivableList", EMPTY);
        ContractListActivity list = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        row(list, R.id.recycle_Contact).findViewById(R.id.card_view).performClick();
        waitFor(() -> server.last("/api/LeaseApp/GetLoseContractReceivableList") != null);
        // Settling lets the empty answer be applied, so the menu entry sees that nothing is
        // unpaid.
        settle();
        tap("退租合同未收费用");
        assertTrue(dialogText().contains("该合同下没有未收费用"));
        // Instead of navigating, a dialog reports that nothing is unpaid.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void restoreAReceivableOfATerminatedContract() {
        server.answer("/api/LeaseApp/LoseContractCancelOrRestoreReceivable", "{\"success\":true,\"data\":\"处理成功\"}");
        LoseContractReceivableActivity receivables = openReceivables();
        View row = row(receivables, R.id.recycle_Receivable);
        assertEquals("费用项目: 物业费", ((TextView) row.findViewById(R.id.tv_roomNumber)).getText().toString());
        row.findViewById(R.id.card_view).performClick();
        tap("查看详情");
        ContractReceivableDetailsActivity details = follow(receivables, ContractReceivableDetailsActivity.class);
        assertEquals("200", text(details, R.id.tv_cancelFee));
        // The money section of the details screen is hidden for this receivable.
        assertEquals(View.GONE, details.findViewById(R.id.layout_money).getVisibility());
        row.findViewById(R.id.card_view).performClick();
        tap("退租费用处理");
        assertTrue(dialogText().contains("物业费"));
        // Choosing restore makes the request carry type "0".
        tap("还原");
        ((TextView) shown("请输入金额")).setText("150");
        tap("提交");
        waitFor(() -> server.last("/api/LeaseApp/LoseContractCancelOrRestoreReceivable") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/LoseContractCancelOrRestoreReceivable");
        assertEquals("21", sent.field("id"));
        // 150 is within the cancelled 200, so it passes the check and is sent as is.
        assertEquals("150", sent.field("money"));
        assertEquals("0", sent.field("type"));
        waitFor(() -> dialogText().contains("处理成功"));
    }

    /** The amount must be given and may not pass the cancelled amount; neither case calls the server. */
    @Test
    public void aReceivableAmountIsChecked() {
        LoseContractReceivableActivity receivables = openReceivables();
        row(receivables, R.id.recycle_Receivable).findViewById(R.id.card_view).performClick();
        tap("退租费用处理");
        // Submitting with no amount is refused with a toast.
        tap("提交");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((TextView) shown("请输入金额")).setText("200.5");
        tap("提交");
        // 200.5 exceeds the cancelled 200 and is refused. Neither refusal sent a request.
        assertEquals("还原金额不能大于作废金额,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/api/LeaseApp/LoseContractCancelOrRestoreReceivable"));
    }

    @Test
    public void auditCollectionOfUnpaidFees() {
        // Runs the shared audit through the unpaid-fee screen, then checks its detail.
        LoseContractPayFeeApplyDetailActivity detail = batchAudit("未收费用", LoseContractPayFeeApplyActivity.class,
                "GetLoseContractPayFeeApplyList", "LoseContractPayFeeAudit", LoseContractPayFeeApplyDetailActivity.class);
        // countMoney comes from the ApplyDetail answer that batchAudit sets for the PayFee kind.
        waitFor(() -> "300".equals(text(detail, R.id.tv_countMoney)));
        assertEquals("31", server.last("/api/LeaseApp/GetLoseContractPayFeeApplyDetail").field("id"));
        row(detail, R.id.recycle_PayFeeApply).findViewById(R.id.card_view).performClick();
        // The pfList item opens its own detail activity, which shows the fee name.
        assertEquals("水费", text(follow(detail, PayFeeApplyDetailActivity.class), R.id.tv_mailName));
    }

    @Test
    public void auditRefundOfCollectedFees() {
        BackFeeApplyDetailActivity detail = batchAudit("已收费用", LoseContractBackFeeApplyActivity.class,
                "GetLoseContractBackFeeApplyList", "LoseContractBackFeeAudit", BackFeeApplyDetailActivity.class);
        waitFor(() -> "300".equals(text(detail, R.id.tv_countBackMoney)));
        row(detail, R.id.recycle_BackFeeApply).findViewById(R.id.card_view).performClick();
        // The bfList item opens a dialog listing the refund detail instead of an activity.
        assertTrue(dialogText().contains("已收费用退款申请明细\n") && dialogText().contains("水费"));
    }

    @Test
    public void auditRefundOfPrepaidFees() {
        BackPrepayApplyDetailActivity detail = batchAudit("预交余额", LoseContractBackPrepayApplyActivity.class,
                "GetLoseContractBackPrepayApplyList", "LoseContractBackPrepayAudit", BackPrepayApplyDetailActivity.class);
        waitFor(() -> "300".equals(text(detail, R.id.tv_countBackMoney)));
        row(detail, R.id.recycle_BackFeeApply).findViewById(R.id.card_view).performClick();
        // The prepaid detail reads its item from bpList in the shared detail answer.
        assertTrue(dialogText().contains("预交费用退款申请明细\n") && dialogText().contains("水费"));
    }

    @Test
    public void auditRefundOfADeposit() {
        BackDepositApplyDetailsActivity detail = batchAudit("押金退款", LoseContractBackDepositApplyActivity.class,
                "GetLoseContractBackDepositApplyList", "LoseContractBackDepositAudit", BackDepositApplyDetailsActivity.class);
        // No detail answer carries dBillNo, so TK31 here matches the list row's bill number.
        assertEquals("TK31", text(detail, R.id.tv_dBillNo));
    }

    @Test
    public void auditLateFees() {
        // The shared flow is the whole check for late fees.
        batchAudit("合同违约金", LoseContractLateFeeApplyActivity.class,
                "GetLoseContractLateFeeApplyList", "LoseContractLateFeeAudit", LateFeeApplyDetailActivity.class);
    }

    @Test
    public void auditWorkContactSheets() {
        // Work-contact sheets are audited through the same flow, under the JobLetter endpoints.
        batchAudit("工作联系单", ContractJobLetterApplyActivity.class,
                "GetContractJobLetterApplyList", "ContractJobLetterAudit", JobLetterApplyActivity.class);
    }

    /** A second batch audit of work contact sheets sends only its own selection, not the sheets audited before. */
    @Test
    public void aSecondJobLetterAuditSendsOnlyItsOwnSelection() {
        // Replacing the closing "}]}" appends a second pending application, id 32, to the list.
        server.answer("/api/LeaseApp/GetContractJobLetterApplyList", APPLICATIONS.replace("}]}",
                "},{\"id\":32,\"opMaster\":\"李四\",\"roomInfo\":\"A-102\",\"roomNumber\":\"A-102\",\"state\":\"待审\"}]}"));
        server.answer("/api/LeaseApp/ContractJobLetterAudit", "{\"success\":true,\"data\":\"已审核1条\"}");
        ContractJobLetterApplyActivity screen = Robolectric.buildActivity(ContractJobLetterApplyActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_PayFeeApply);
        // Round 0 picks row 0 and round 1 picks row 1. Each round enters batch mode again after
        // the previous reload.
        for (int pick = 0; pick < 2; pick++) {
            // A final copy of the loop index for the lambdas.
            int position = pick;
            row(screen, R.id.recycle_PayFeeApply);
            click(screen, R.id.layout_left);
            tap("批量审核");
            waitFor(() -> list.getChildCount() == 2
                    && list.getChildAt(position).findViewById(R.id.id_cb_select_parent).getVisibility() == View.VISIBLE);
            list.getChildAt(position).findViewById(R.id.id_cb_select_parent).performClick();
            click(screen, R.id.btn_audit);
            ((TextView) shown("请输入审核意见")).setText("核对无误");
            tap("提交");
            // Each round adds exactly one audit request.
            waitFor(() -> count(server, "/api/LeaseApp/ContractJobLetterAudit") == position + 1);
            waitFor(() -> shown("已审核1条") != null);
            long loads = count(server, "/api/LeaseApp/GetContractJobLetterApplyList");
            tap("知道了");
            waitFor(() -> count(server, "/api/LeaseApp/GetContractJobLetterApplyList") == loads + 1);
            settle();
        }
        // The second request sends only 32, so the selection from round 0 did not carry over.
        assertEquals("32,", server.last("/api/LeaseApp/ContractJobLetterAudit").field("ids"));
    }

    /** After a batch audit and the reload, the next batch audit sends only the newly picked application. */
    @Test
    public void aSecondRefundAuditSendsOnlyTheNewSelection() {
        // Two pending applications, ids 31 and 32.
        server.answer("/api/LeaseApp/GetLoseContractBackFeeApplyList", "{\"success\":true,\"data\":["
                + "{\"id\":31,\"opMaster\":\"张三\",\"state\":\"待审\"},{\"id\":32,\"opMaster\":\"李四\",\"state\":\"待审\"}]}");
        server.answer("/api/LeaseApp/LoseContractBackFeeAudit", "{\"success\":true,\"data\":\"已审核1条\"}");
        LoseContractBackFeeApplyActivity screen = Robolectric.buildActivity(LoseContractBackFeeApplyActivity.class).setup().get();
        row(screen, R.id.recycle_PayFeeApply);
        click(screen, R.id.layout_left);
        tap("批量审核");
        RecyclerView list = screen.findViewById(R.id.recycle_PayFeeApply);
        waitFor(() -> list.getChildAt(0).findViewById(R.id.id_cb_select_parent).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.id_cb_select_parent).performClick();
        click(screen, R.id.btn_audit);
        // The opinion is left empty, and the audit is still sent.
        tap("提交");
        waitFor(() -> server.last("/api/LeaseApp/LoseContractBackFeeAudit") != null);
        assertEquals("31,", server.last("/api/LeaseApp/LoseContractBackFeeAudit").field("ids"));
        waitFor(() -> dialogText().contains("已审核1条"));
        long loads = count(server, "/api/LeaseApp/GetLoseContractBackFeeApplyList");
        tap("知道了");
        waitFor(() -> count(server, "/api/LeaseApp/GetLoseContractBackFeeApplyList") == loads + 1);
        // After the reload, the checkbox of the second row shows without choosing the batch entry
        // again.
        waitFor(() -> list.getChildCount() > 1
                && list.getChildAt(1).findViewById(R.id.id_cb_select_parent).getVisibility() == View.VISIBLE);
        list.getChildAt(1).findViewById(R.id.id_cb_select_parent).performClick();
        click(screen, R.id.btn_audit);
        tap("提交");
        waitFor(() -> count(server, "/api/LeaseApp/LoseContractBackFeeAudit") == 2);
        // Only the new pick is sent; 31 from the first audit is not repeated.
        assertEquals("32,", server.last("/api/LeaseApp/LoseContractBackFeeAudit").field("ids"));
    }

    /** With no pending application loaded, the batch audit is not offered. */
    @Test
    public void noPendingApplicationsOfferNoBatchAudit() {
        // Every application is valid, so entering batch mode only shows the notice and leaves the
        // checkboxes hidden.
        server.answer("/api/LeaseApp/GetLoseContractPayFeeApplyList", APPLICATIONS.replace("待审", "有效"));
        LoseContractPayFeeApplyActivity screen = Robolectric.buildActivity(LoseContractPayFeeApplyActivity.class).setup().get();
        row(screen, R.id.recycle_PayFeeApply);
        click(screen, R.id.layout_left);
        assertTrue(dialogText().contains("没有待审核的申请内容"));
        assertEquals(View.GONE, screen.findViewById(R.id.id_cb_select_parent).getVisibility());
    }

    // ---- helpers ----

    /**
     * One batch audit through a terminated-contract screen: reached from the terminated contracts'
     * menu, the pending application is picked in batch mode and passed with an opinion; the
     * server's answer is shown and the list reloads. Then the row opens its detail screen.
     */
    private <T extends Activity> T batchAudit(String menuItem, Class<? extends Activity> screenType,
                                              String listAction, String auditAction, Class<T> detailType) {
        // Answers for the terminated-contract list, the chosen screen's application list, and its
        // audit call.
        server.answer("/api/LeaseApp/GetContactList", CONTRACTS);
        server.answer("/api/LeaseApp/" + listAction, APPLICATIONS);
        server.answer("/api/LeaseApp/" + auditAction, "{\"success\":true,\"data\":\"已审核1条\"}");
        // The detail and audit-record endpoints are answered for four kinds. The one detail answer
        // puts the same item in pfList, bfList and bpList, so each detail screen finds its list
        // and both total fields read 300.
        for (String kind : new String[]{"PayFee", "BackFee", "BackPrepay", "BackDeposit"}) {
            server.answer("/api/LeaseApp/GetLoseContract" + kind + "AuditRecord", EMPTY);
            server.answer("/api/LeaseApp/GetLoseContract" + kind + "ApplyDetail",
                    "{\"success\":true,\"data\":{\"countMoney\":\"300\",\"countBackMoney\":\"300\","
                    + "\"pfList\":[ITEM],\"bfList\":[ITEM],\"bpList\":[ITEM]}}".replace("ITEM",
                    "{\"mailName\":\"水费\",\"month\":\"2024-04\",\"backFee\":\"80\",\"cancelFee\":\"0\"}"));
        }
        // The screens are reached through the left menu of the terminated-contract list.
        ContractListActivity terminated = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        click(terminated, R.id.layout_left);
        tap(menuItem);
        Activity screen = follow(terminated, screenType);
        View row = row(screen, R.id.recycle_PayFeeApply);
        assertEquals("申请人: 张三", ((TextView) row.findViewById(R.id.tv_roomNumber)).getText().toString());
        // The audit button stays hidden until batch mode is on and a row is selected.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_audit).getVisibility());
        click(screen, R.id.layout_left);
        tap("批量审核");
        View box = row(screen, R.id.recycle_PayFeeApply).findViewById(R.id.id_cb_select_parent);
        waitFor(() -> box.getVisibility() == View.VISIBLE);
        box.performClick();
        // Selecting one row makes the audit button visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_audit).getVisibility());
        click(screen, R.id.btn_audit);
        ((TextView) shown("请输入审核意见")).setText("核对无误");
        tap("提交");
        waitFor(() -> server.last("/api/LeaseApp/" + auditAction) != null);
        StubServer.Received audit = server.last("/api/LeaseApp/" + auditAction);
        // Ids are sent with a trailing comma, so one selection gives "31,".
        assertEquals("31,", audit.field("ids"));
        assertEquals("1", audit.field("shState"));
        assertEquals("核对无误", audit.field("idea"));
        assertEquals("2", audit.field("userId"));
        waitFor(() -> dialogText().contains("已审核1条"));
        long loads = count(server, "/api/LeaseApp/" + listAction);
        tap("知道了");
        // Dismissing the result dialog reloads the list exactly once.
        waitFor(() -> count(server, "/api/LeaseApp/" + listAction) == loads + 1);
        // After the reload, the audit button is hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_audit).getVisibility());
        row(screen, R.id.recycle_PayFeeApply).findViewById(R.id.card_view).performClick();
        T detail = follow(screen, detailType);
        // The detail screen shows the roomInfo of the row it was opened from.
        assertNotNull(find(detail.getWindow().getDecorView(), "A-101"));
        return detail;
    }

    private LoseContractReceivableActivity openReceivables() {
        server.answer("/api/LeaseApp/GetLoseContractReceivableList", RECEIVABLES);
        // intFlag is passed as an int 0, while actFlag holds the contract id as a string.
        Intent intent = new Intent().putExtra("actFlag", "7").putExtra("intFlag", 0);
        LoseContractReceivableActivity screen =
                Robolectric.buildActivity(LoseContractReceivableActivity.class, intent).setup().get();
        waitFor(() -> server.last("/api/LeaseApp/GetLoseContractReceivableList") != null);
        assertEquals("7", server.last("/api/LeaseApp/GetLoseContractReceivableList").field("id"));
        return screen;
    }

    /** Waits until the list shows its first row and returns it. */
    private static View row(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // The row is returned only once the adapter is set and the first child has the card_view
        // that the tests click.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.card_view) != null);
        return list.getChildAt(0);
    }
}
