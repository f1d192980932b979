/*
 * Robolectric tests drive the report screens as a user would and check the shown texts against the
 * test server's rows. Each test signs in and usually reaches its first screen through menu(),
 * which taps a menu item on the mall screen. Each later screen is started from the Intent that the
 * previous click issued. The tests cover report lists and details, a PDF viewer, patient-picked
 * web pages, physical examinations, paged exam reports and the health-record notice. The menu
 * items built by menuBean are marked as needing login, which is why every test starts with signIn.
 */
package com.evlanex.njhealthy.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthMallActivity;
import com.evlanex.njhealthy.mvp.view.activity.InspectionOrganListActivity;
import com.evlanex.njhealthy.mvp.view.activity.LookOverReportActivity;
import com.evlanex.njhealthy.mvp.view.activity.PhysicalExaminationDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.PhysicalExaminationQueryActivity;
import com.evlanex.njhealthy.mvp.view.activity.PhysicalExaminationSuggestionActivity;
import com.evlanex.njhealthy.mvp.view.activity.ReportDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.ReportListActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.utils.MenuUtil;

import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Reports and records. */
public class ReportsTest extends ScreenTest {

    // The last 14 days' reports of the default patient at the hospital; a lab and an examination report
    @Test
    public void visitReports() throws Exception {
        signIn("13800000001");
        ReportListActivity list = (ReportListActivity) open(menu("report_query", hospital("H001")));
        String rows = texts(list.findViewById(R.id.recyclerView));
        // All three reports of the default patient at H001 must be listed; the labels below must
        // be absent, and one of them belongs to the other hospital (see reportRulesAndRefusals).
        assertTrue(rows, rows.contains("血常规") && rows.contains("胸部CT") && rows.contains("心电图"));
        assertFalse(rows, rows.contains("尿常规") || rows.contains("肝功能"));
        assertEquals("张三", texts(list.findViewById(R.id.tv_patient)).trim());

        // row() climbs from the matching text to its RecyclerView item, so the click reaches the
        // item's own listener rather than an inner TextView.
        click(row(list, "血常规"));
        Activity lab = open(nextScreen());
        assertTrue(lab instanceof ReportDetailActivity);
        String shown = texts(lab.getWindow().getDecorView());
        // A lab report shows its conclusion line, each item with its value and the footer that
        // names the providing hospital.
        assertTrue(shown, shown.contains("定性结论:白细胞偏高") && shown.contains("白细胞") && shown.contains("11.2") && shown.contains("本数据由内江市第一人民医院提供"));

        // The same list activity takes a second click; each click yields a fresh next-screen
        // intent.
        click(row(list, "胸部CT"));
        shown = texts(open(nextScreen()).getWindow().getDecorView());
        // An examination report shows body part, findings, conclusion and examining doctor instead
        // of item values.
        assertTrue(shown, shown.contains("胸部") && shown.contains("双肺纹理清晰") && shown.contains("胸部CT未见异常") && shown.contains("检查医生:李医生"));
    }

    // A PDF report opens in the viewer, which asks for the PDF form (PdfRenderer cannot open files under Robolectric)
    @Test
    public void pdfReport() throws Exception {
        signIn("13800000001");
        ReportListActivity list = (ReportListActivity) open(menu("report_query", hospital("H001")));
        click(row(list, "心电图"));
        Intent i = nextScreen();
        // This report goes to the PDF viewer, not the detail screen used for lab and examination
        // reports.
        assertEquals(LookOverReportActivity.class.getName(), i.getComponent().getClassName());
        List<Throwable> renderFaults = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected instead of crashing the test.
        // The loop below accepts only those whose stack trace mentions PdfRenderer, so any other
        // failure still fails.
        RxJavaPlugins.setErrorHandler(renderFaults::add);
        Activity viewer = open(i);
        for (Throwable e : renderFaults) assertTrue(Log.getStackTraceString(e), Log.getStackTraceString(e).contains("PdfRenderer"));
        String shown = texts(viewer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("心电图") && shown.contains("本数据由内江市第一人民医院提供"));
        // The server row for this report holds a non-empty file reference, so the viewer had a
        // file to request.
        assertFalse(server.row("reports", "reportId", "R1103").get("reportFile").getAsString().isEmpty());
    }

    // A report is given only for its own hospital; without a hospital the list asks for one
    @Test
    public void reportRulesAndRefusals() throws Exception {
        signIn("13800000001");
        // Report R1101 is asked for under H002; the server answers that it does not exist instead
        // of giving another hospital's report.
        Intent i = new Intent().putExtra("reportId", "R1101").putExtra("reportType", "检验").putExtra("hospitalCode", "H002");
        start(ReportDetailActivity.class, i.setClass(app(), ReportDetailActivity.class));
        assertEquals("报告不存在", toast());

        // A null hospital makes menu() use the Home form of onMenuClick, so the list starts with
        // no hospital.
        ReportListActivity list = (ReportListActivity) open(menu("report_query", null));
        // With no hospital chosen, a refresh shows the toast and loads nothing.
        list.onRefresh(null);
        assertEquals("请选择医院", toast());
        // pickHospital drives the real picker and feeds its result back with receiveResult; only
        // then does the list load that hospital's reports.
        pickHospital(list, R.id.rl_choose_hospital, "内江市中医医院");
        String rows = texts(list.findViewById(R.id.recyclerView));
        assertTrue(rows, rows.contains("肝功能") && !rows.contains("血常规"));
    }

    // Home's 检验报告 and 电子胶片 ask for a patient, then load that patient's page
    @Test
    public void labReportPage() throws Exception {
        // patientPage turns the menu action into a server page, then appends the chosen patient's
        // id and a token.
        String url = patientPage("report_show");
        assertTrue(url.startsWith(server.url() + "/static/report/show.html?patientId=601&token="));
        String shown = bare(url);
        // The page lists the patient's lab reports from both hospitals and leaves out the
        // examination report.
        assertTrue(shown, shown.contains("就诊人：张三") && shown.contains("内江市第一人民医院 血常规") && shown.contains("内江市中医医院 肝功能") && !shown.contains("胸部CT"));
        // Only the patientId changes. The second patient gets an empty-list message, and an
        // unknown id gets the not-found text.
        assertTrue(bare(url.replace("=601", "=602")).contains("<p>就诊人：张小明</p><p>暂无检验报告</p>"));
        assertTrue(bare(url.replace("=601", "=801")).contains("就诊人不存在"));
    }

    /**
     * Here the action leads to image.html, which lists the image reports and no lab report.
     */
    @Test
    public void electronicFilm() throws Exception {
        String url = patientPage("5g_medical_image");
        assertTrue(url.startsWith(server.url() + "/static/report/image.html?patientId=601&token="));
        String shown = bare(url);
        assertTrue(shown, shown.contains("内江市第一人民医院 心电图") && shown.contains("内江市第一人民医院 胸部CT") && !shown.contains("血常规"));
    }

    /**
     * The action name goes in as the "url" extra. Before anything loads, a sheet asks which of the
     * user's patients to use.
     */
    private String patientPage(String url) throws Exception {
        signIn("13800000001");
        Intent i = new Intent(app(), WebViewActivity.class).putExtra("url", url).putExtra("type", "url").putExtra("is_get_title", true);
        WebViewActivity web = start(WebViewActivity.class, i);
        Dialog sheet = ShadowDialog.getLatestDialog();
        String names = texts(sheet.getWindow().getDecorView());
        assertTrue(names, names.contains("选择就诊人") && names.contains("张三") && names.contains("张小明"));
        // find returns the deepest visible view holding the text. Climbing to the first clickable
        // ancestor reaches the row that handles the tap.
        View row = find(sheet.getWindow().getDecorView(), "张三");
        while (!row.isClickable()) row = (View) row.getParent();
        click(row);
        // The shadow records the last URL handed to the WebView; nothing is rendered.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    // A physical examination at the chosen hospital, its sections, one section's items, the suggestion
    @Test
    public void physicalExamination() throws Exception {
        signIn("13800000001");
        // The query screen starts without a hospital, and the picker supplies one.
        PhysicalExaminationQueryActivity q = (PhysicalExaminationQueryActivity) open(menu("physical_examination_query", null));
        pickHospital(q, R.id.rl_choose_hospital, "内江市第一人民医院");
        // The examination is picked by its date row.
        click(row(q, "2026-01-10"));
        Activity detail = open(nextScreen());
        assertTrue(detail instanceof PhysicalExaminationDetailActivity);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("检查日期：2026-01-10") && shown.contains("内科检查") && shown.contains("血脂四项"));
        click(row(detail, "血脂四项"));
        Activity items = open(nextScreen());
        assertTrue(items instanceof InspectionOrganListActivity);
        shown = texts(items.getWindow().getDecorView());
        assertTrue(shown, shown.contains("总胆固醇") && shown.contains("6.2 mmol/L") && !shown.contains("内科检查"));
        // The detail activity object is still usable after the items screen opened, so its
        // suggestion button can be tapped.
        click(detail.findViewById(R.id.button));
        Activity advice = open(nextScreen());
        assertTrue(advice instanceof PhysicalExaminationSuggestionActivity);
        assertTrue(texts(advice.getWindow().getDecorView()).contains("血脂偏高，建议低脂饮食"));
    }

    // 体检报告 tab of the report screen lists the user's exam reports; one opens as a web page
    @Test
    public void examReports() throws Exception {
        signIn("13800000001");
        ReportListActivity list = (ReportListActivity) open(menu("report_query", hospital("H001")));
        // Switching tabs shows the exam-report frame and hides the report list's refresh layout.
        click(find(list.findViewById(R.id.commonTabLayout), "体检报告"));
        View page = list.findViewById(R.id.fl_exam_report);
        assertEquals(View.GONE, list.findViewById(R.id.refreshLayout).getVisibility());
        String rows = texts(page);
        assertTrue(rows, rows.contains("入职体检") && rows.contains("内江市第一人民医院体检中心"));
        click(row(page, "入职体检"));
        Intent web = nextScreen();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The exam report opens a web page whose URL is built from the server base and the report
        // id.
        assertEquals(server.url() + "/static/report/exam-1101.html", web.getStringExtra("url"));
    }

    // A page of exam reports that failed to load comes with the next pull
    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        signIn("13800000001");
        // Twenty copies of the first exam report are added. The asserts show a first page of 20
        // rows and 21 once the rest arrives.
        copies("examReports", server.table("examReports").get(0).getAsJsonObject(), 20, "type", "体检");
        ReportListActivity list = (ReportListActivity) open(menu("report_query", hospital("H001")));
        click(find(list.findViewById(R.id.commonTabLayout), "体检报告"));
        // The refresh layout has no id to look up; it is the first child of the exam-report frame.
        SmartRefreshLayout page = (SmartRefreshLayout) ((android.view.ViewGroup) list.findViewById(R.id.fl_exam_report)).getChildAt(0);
        assertEquals(20, rowCount(page));
        loadMoreAfterAFailure(page);
        // The count reaching 21 shows the page that failed to load was requested again on the next
        // pull, not skipped.
        assertEquals(21, rowCount(page));
    }

    // The health record: its notice, then its page
    @Test
    public void healthRecord() throws Exception {
        signIn("13800000001");
        MyActivity host = start(HealthMallActivity.class);
        MenuUtil.onMenuClick(host, menuBean("health_record"));
        // Running the queued main-thread work lets the notice dialog appear before it is read.
        idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("数据在不断汇聚和完善中，查询结果仅供参考"));
        // Confirming the notice is what starts the web screen, which is pointed at a fixed static
        // page.
        click(notice.findViewById(R.id.yes));
        Intent web = nextScreen();
        assertEquals(server.url() + "/static/health_record.html", web.getStringExtra("url"));
    }
}
