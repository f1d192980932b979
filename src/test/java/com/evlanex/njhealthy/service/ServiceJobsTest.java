/*
 * Drives the app's service screens end to end under Robolectric against a test server whose tables
 * the tests read and edit, and checks both what the screens show and what rows the server ends up
 * holding. A test signs in by phone number where it needs a user, starts an activity, acts on its
 * views through the inherited helpers, follows the screen that opens next, and asserts on rendered
 * rows, toasts and server fields. Where a screen is opened for a result, the test captures the
 * request first, follows the new screen, and later passes the result back to the caller with back.
 * The static helpers at the end find a message fragment and read the tab dots by walking the view
 * tree.
 */
package com.evlanex.njhealthy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.FeedbackBean;
import com.evlanex.njhealthy.mvp.view.activity.*;
import com.evlanex.njhealthy.mvp.view.fragment.AnnouncementMsgFragment;
import com.evlanex.njhealthy.mvp.view.fragment.GoToDoctorMsgFragment;
import com.evlanex.njhealthy.mvp.view.fragment.SystemMsgFragment;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.Test;

/**
 * The server and every screen helper used here come from ServiceScreens, so these tests hold only
 * the steps and the expected values.
 */
public class ServiceJobsTest extends ServiceScreens {

    @Test
    public void triageFromHomeToRecommendedDoctor() throws Exception {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.ll_zndz));
        ChooseBodyActivity body = follow(ChooseBodyActivity.class);
        assertEquals(View.VISIBLE, body.findViewById(R.id.rl_m_front).getVisibility());
        assertTrue(texts(body.getTitleBar()).contains("张三"));
        click(body.findViewById(R.id.iv_m_head));
        ChooseSymptomActivity symptom = follow(ChooseSymptomActivity.class);
        assertEquals("头\n眼\n", rows(symptom.findViewById(R.id.rv_left)));
        tap(symptom.findViewById(R.id.rv_right), "头痛");
        RobotConsultationActivity robot = follow(RobotConsultationActivity.class);
        assertEquals("是否伴有发热？\n", rows(robot.findViewById(R.id.rv)));
        click(robot.findViewById(R.id.btn_yes));
        click(robot.findViewById(R.id.btn_no));
        // After a yes and then a no, the transcript holds both questions, both answers, the
        // conclusion line and the department, six lines in all.
        assertEquals("是否伴有发热？\n是\n是否希望中医调理？\n否\n根据您的描述，建议您就诊以下科室：\n发热门诊\n", rows(robot.findViewById(R.id.rv)));
        assertEquals(View.GONE, robot.findViewById(R.id.ll_answer).getVisibility());
        // Child 4 comes after the two questions and two answers, and holds the recommendation with
        // its own nested list of departments, which is where the department is tapped.
        View answer = ((android.view.ViewGroup) robot.findViewById(R.id.rv)).getChildAt(4);
        tap(answer.findViewById(R.id.rv), "发热门诊");
        DoctorListNoHeadActivity doctors = follow(DoctorListNoHeadActivity.class);
        assertTrue(rows(doctors.findViewById(R.id.rv_doctor)).startsWith("赵强\n"));
        tap(doctors.findViewById(R.id.rv_doctor), "赵强");
        // The detail screen is only checked as the launched intent, with the doctor bean and the
        // patient id as extras; it is never started.
        Intent detail = nextScreen();
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("DR301", ((DoctorBean) detail.getParcelableExtra("doctorBean")).getDoctorId());
        assertEquals("601", detail.getStringExtra("patientId"));
    }

    @Test
    public void readNoticeAndBookDonation() throws Exception {
        signIn("13800000001");
        DonateBloodActivity donate = start(DonateBloodActivity.class);
        click(donate.findViewById(R.id.tv_appoint));
        WebViewBtnActivity notice = follow(WebViewBtnActivity.class);
        // The notice screen loads the notice page from the test server, and the same URL is also
        // fetched directly so its content can be checked.
        assertEquals(server.url() + "/static/donate_blood_notice.html", shadowOf((WebView) notice.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(get(server.url() + "/static/donate_blood_notice.html").contains("献血须知"));
        Button read = notice.findViewById(R.id.btn);
        assertFalse(read.isEnabled());
        // The read button starts disabled; idleFor moves the main looper ten seconds ahead without
        // real waiting, after which the button shows the acknowledgement label.
        shadowOf(notice.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("我已阅读并了解相关信息", read.getText().toString());
        click(read);
        // The intent the notice screen started for a result is kept, so that once booking ends,
        // back can deliver its result to the notice screen.
        Intent bookRequest = request(notice);
        DonateBloodAppointActivity book = follow(DonateBloodAppointActivity.class);
        assertEquals("张三", ((TextView) book.findViewById(R.id.tv_patient)).getText().toString());
        click(book.findViewById(R.id.ll_patient));
        Intent r = request(book);
        ChoosePatientActivity patient = follow(ChoosePatientActivity.class);
        tap(patient.findViewById(R.id.recyclerView), "李梅");
        back(book, patient, r);
        // The stored appDate is compared verbatim below, so the date is derived from today instead
        // of being fixed.
        LocalDate day = LocalDate.now().plusDays(3);
        fillDonation(book, day);
        click(book.findViewById(R.id.btn_submit));
        assertEquals("预约成功", toast());
        // Passing the booking's result back to the notice screen makes the notice screen finish
        // too, which the next assertion checks.
        back(notice, book, bookRequest);
        assertTrue(notice.isFinishing());
        // field returns the listed columns of the matching row joined by spaces, here date, blood
        // type, place, status and ID type for patient 603.
        assertEquals(day + " 成分血 BC1301 5 01", field("bloodAppoints", "patientId", "603", "appDate", "bloodType", "placeId", "statusId", "idType"));
    }

    @Test
    public void findSitesByBloodType() throws Exception {
        // No sign-in is needed to browse the donation sites.
        DonateBloodActivity donate = start(DonateBloodActivity.class);
        click(donate.findViewById(R.id.tv_navi));
        DonateBloodNaviActivity navi = follow(DonateBloodNaviActivity.class);
        String all = rows(navi);
        assertTrue(all, all.contains("内江市中心血站") && all.contains("甜城广场献血屋"));
        tap(navi.findViewById(R.id.recyclerView), "甜城广场献血屋");
        // The tapped site has no coordinates in the seed, so a toast is shown and no navigation
        // starts.
        assertEquals("经纬度为空", toast());
        // Selecting tab 1 directly refilters the list, and idle lets the reload finish before the
        // rows are read again.
        navi.onTabSelect(1);
        idle();
        assertFalse(rows(navi).contains("甜城广场献血屋"));
    }

    @Test
    public void viewAndCancelDonation() throws Exception {
        signIn("13800000001");
        DonateBloodActivity donate = start(DonateBloodActivity.class);
        click(donate.findViewById(R.id.tv_record));
        DonateBloodAppointRecordActivity records = follow(DonateBloodAppointRecordActivity.class);
        assertEquals("张三", ((TextView) records.findViewById(R.id.tv_patient)).getText().toString());
        String shown = rows(records);
        assertTrue(shown, shown.contains("站点:甜城广场献血屋\n时间:2026-12-28\n全血\n取消预约"));
        // Passing a view id taps that child inside the matching row, here the cancel button,
        // instead of the row itself.
        tap(records.findViewById(R.id.recyclerView), "甜城广场献血屋", R.id.btn_cancel);
        click(dialog().findViewById(R.id.yes));
        // Confirming the dialog writes status 7 to the booking on the server, and the refreshed
        // row no longer offers a cancel button.
        assertEquals("7", field("bloodAppoints", "id", "XY1301", "statusId"));
        assertFalse(rows(records).contains("取消预约"));
    }

    @Test
    public void bloodCentrePageFromHomeMenu() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The feature-menu entry only launches a web screen; its title and URL extras are checked,
        // and the page itself is fetched to check it exists.
        tap(main.findViewById(R.id.rv_feature_menu), "血站");
        Intent web = nextScreen();
        assertEquals("血液中心", web.getStringExtra("title"));
        assertEquals(server.url() + "/static/blood_center.html", web.getStringExtra("url"));
        assertTrue(get(server.url() + "/static/blood_center.html").contains("内江市中心血站"));
    }

    @Test
    public void readMessagesAndMarkAllRead() throws Exception {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        // The home screen shows the unread dot before the messages screen is opened.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_point).getVisibility());
        click(main.findViewById(R.id.iv_msg));
        MessageActivity msg = follow(MessageActivity.class);
        View system = fragment(msg, SystemMsgFragment.class).getView();
        assertTrue(rows(system.findViewById(R.id.recyclerView)).startsWith("系统升级通知\n"));
        tap(system.findViewById(R.id.recyclerView), "系统升级通知");
        assertTrue(dialogText().contains("本周六凌晨系统升级，暂停服务两小时。"));
        // Opening a message in its dialog sets its messageStatus to 2 on the server and clears the
        // dot of its tab.
        assertEquals("2", field("messages", "id", "1301", "messageStatus"));
        assertEquals(View.GONE, redPoint(msg, 0));
        // Tab 1 still has unread messages, so its dot stays visible until everything is marked
        // read.
        assertEquals(View.VISIBLE, redPoint(msg, 1));
        unblock();
        // The title bar's right action is invoked directly with a null view; it marks all messages
        // read and clears the dot of tab 1.
        msg.onRightClick(null);
        idle();
        assertEquals("已全部标为已读", toast());
        assertEquals(View.GONE, redPoint(msg, 1));
        // Each of the remaining unread seed messages is checked for status 2.
        for (String id : new String[]{"1303", "1304", "1305"}) assertEquals("2", field("messages", "id", id, "messageStatus"));
    }

    @Test
    public void medicalMessagesOpenTheirOrders() throws Exception {
        signIn("13800000001");
        MessageActivity msg = start(MessageActivity.class);
        View list = fragment(msg, GoToDoctorMsgFragment.class).getView().findViewById(R.id.recyclerView);
        // A registration message opens its order, and the order shows the doctor and department of
        // that registration.
        tap(list, "挂号成功");
        OrderDetailActivity order = follow(OrderDetailActivity.class);
        assertEquals("赵强 发热门诊", ((TextView) order.findViewById(R.id.tv_doctor_name)).getText() + " " + ((TextView) order.findViewById(R.id.tv_department_name)).getText());
        assertEquals("2", field("messages", "id", "1303", "messageStatus"));
        tap(list, "门诊缴费成功");
        // The payment message only launches the outpatient bill screen, so the test starts that
        // screen by hand with the same intent to check that the bill shows as paid and offers no
        // payment button.
        Intent bill = nextScreen();
        assertEquals(OutpatientDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("2", field("messages", "id", "1304", "messageStatus"));
        String shown = texts(start(OutpatientDetailActivity.class, bill).getWindow().getDecorView());
        assertTrue(shown, shown.contains("已付") && !shown.contains("立即缴费"));
    }

    @Test
    public void aPageOfMessagesThatFailedToLoadComesWithTheNextPull() throws Exception {
        signIn("13800000001");
        // copies adds 20 rows to the messages table for each type, cloned from one seed row of
        // that type, with the title column changed.
        for (String type : new String[]{"1", "2", "3"}) copies("messages", server.row("messages", "messageType", type), 20, "title", "消息");
        MessageActivity msg = start(MessageActivity.class);
        for (Class<? extends Fragment> list : java.util.List.of(SystemMsgFragment.class, GoToDoctorMsgFragment.class, AnnouncementMsgFragment.class)) {
            SmartRefreshLayout layout = fragment(msg, list).getView().findViewById(R.id.refreshLayout);
            // The first page of each list shows 20 rows; for example, 2 seed system messages plus
            // 20 copies make 22, so the second page must bring the remaining 2.
            assertEquals(list.getSimpleName(), 20, rowCount(layout));
            // A load-more that fails must not move the page forward; the next pull has to fetch
            // the same page, or rows would be skipped.
            loadMoreAfterAFailure(layout);
            // The seed holds two system and two medical messages, and one announcement.
            assertEquals(list.getSimpleName(), list == AnnouncementMsgFragment.class ? 21 : 22, rowCount(layout));
        }
    }

    @Test
    public void aPageOfDoctorsThatFailedToLoadComesWithTheNextPull() throws Exception {
        signIn("13800000001");
        // One seeded doctor in the department plus 20 copies makes 21, so after a failed load-more
        // the next pull must bring the 21st doctor.
        copies("doctors", server.row("doctors", "doctorId", "DR301"), 20, "doctorName", "医生");
        // The list is opened with a department name extra, as the triage screen opens it.
        DoctorListNoHeadActivity doctors = start(DoctorListNoHeadActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DoctorListNoHeadActivity.class).putExtra("departmentName", "发热门诊"));
        SmartRefreshLayout layout = doctors.findViewById(R.id.refreshLayout);
        assertEquals(20, rowCount(layout));
        loadMoreAfterAFailure(layout);
        assertEquals(21, rowCount(layout));
    }

    @Test
    public void feedbackWithImages() throws Exception {
        signIn("13800000001");
        FeedbackActivity fb = start(FeedbackActivity.class);
        // The images are written into the activity's external pictures directory before the grid
        // is clicked, so they are there to be picked.
        File pictures = fb.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Files.write(new File(pictures, "a.jpg").toPath(), "image-a".getBytes());
        Files.write(new File(pictures, "b.jpg").toPath(), "image-b".getBytes());
        // rows is called first so that the grid is laid out and getChildAt returns real children.
        rows(fb.findViewById(R.id.rv));
        click(((androidx.recyclerview.widget.RecyclerView) fb.findViewById(R.id.rv)).getChildAt(0));
        // Clicking the first tile adds the two pictures, and the grid then reports 3 items.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) fb.findViewById(R.id.rv)).getAdapter().getItemCount());
        ((EditText) fb.findViewById(R.id.et_content)).setText("候诊区座位太少");
        click(fb.findViewById(R.id.tv_choose));
        Intent r = request(fb);
        ChooseFeedbackObjectActivity target = follow(ChooseFeedbackObjectActivity.class);
        click(withText(target.findViewById(R.id.ll_area), "东兴区"));
        assertEquals("内江市中医医院\n", rows(target));
        tap(target.findViewById(R.id.recyclerView), "内江市中医医院");
        back(fb, target, r);
        ((EditText) fb.findViewById(R.id.et_phone)).setText("13800000001");
        // A third image, a submit that fails, then the third image deleted: the next submit sends the other two.
        Files.write(new File(pictures, "c.jpg").toPath(), "image-c".getBytes());
        // With a third file on disk, clicking the third tile adds that image to the grid before
        // the submit.
        click(((androidx.recyclerview.widget.RecyclerView) fb.findViewById(R.id.rv)).getChildAt(2));
        // The submit fails while offline and shows the network error toast; the form stays open
        // with its images.
        offline();
        click(fb.findViewById(R.id.btn_submit));
        assertEquals("网络连接出错", toast());
        online();
        rows(fb.findViewById(R.id.rv));
        // The third image is removed through its delete icon, so the successful submit uploads
        // only the first two.
        click(((androidx.recyclerview.widget.RecyclerView) fb.findViewById(R.id.rv)).getChildAt(2).findViewById(R.id.iv_delete));
        click(fb.findViewById(R.id.btn_submit));
        assertEquals("提交成功", toast());
        assertTrue(fb.isFinishing());
        com.google.gson.JsonObject f = server.row("feedbacks", "question", "候诊区座位太少");
        assertEquals("H002 内江市中医医院 0", field("feedbacks", "question", "候诊区座位太少", "targetOrgCode", "targetOrgName", "state"));
        // The stored row holds one URL per uploaded picture, in the order picked; each URL ends
        // with the local file name, and fetching it returns the bytes written above.
        assertEquals(2, f.getAsJsonArray("questionPic").size());
        String url = f.getAsJsonArray("questionPic").get(0).getAsString();
        assertTrue(url, url.endsWith("-a.jpg"));
        assertEquals("image-a image-b", get(url) + " " + get(f.getAsJsonArray("questionPic").get(1).getAsString()));
    }

    @Test
    public void pastFeedbackWithReply() throws Exception {
        signIn("13800000001");
        FeedbackActivity fb = start(FeedbackActivity.class);
        unblock();
        // The right action of the feedback screen opens the list of past feedback.
        fb.onRightClick(null);
        FeedbackListActivity list = follow(FeedbackListActivity.class);
        String shown = rows(list);
        // Each row shows the target hospital, the reply, the question and the submit time, in that
        // order.
        assertEquals("内江市第一人民医院\n回复：已优化，感谢反馈\n挂号页面加载慢\n2026-11-20 10:00:00\n", shown);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnPictures() throws Exception {
        signIn("13800000001");
        // The seed feedback gets one picture, is copied once with another question, and the copy's
        // picture list is then emptied, so only one of the two rows has a picture.
        server.row("feedbacks", "id", "1300").getAsJsonArray("questionPic").add(server.url() + "/static/a.jpg");
        copies("feedbacks", server.row("feedbacks", "id", "1300"), 1, "question", "候诊区座位太少");
        server.table("feedbacks").get(1).getAsJsonObject().add("questionPic", new com.google.gson.JsonArray());
        FeedbackListActivity list = start(FeedbackListActivity.class);
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        // withPictures is the adapter position of the row that has a picture: 1 if row 0 has none,
        // otherwise 0.
        int withPictures = ((FeedbackBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getQuestionPic().isEmpty() ? 1 : 0;
        // The view bound to the row with a picture is bound again to the other row, so its nested
        // picture grid must be unset or empty afterwards.
        View row = recycled(rv, withPictures, 1 - withPictures);
        androidx.recyclerview.widget.RecyclerView pictures = row.findViewById(R.id.rv);
        assertTrue(pictures.getAdapter() == null || pictures.getAdapter().getItemCount() == 0);
    }

    @Test
    public void answerOutpatientSurvey() throws Exception {
        QuestionnaireDetailActivity q = outpatientSurvey();
        assertTrue(texts(q.getTitleBar()).contains("门诊患者问卷调查"));
        View rv = q.findViewById(R.id.rv);
        rows(rv);
        View[] items = {((android.view.ViewGroup) rv).getChildAt(0), ((android.view.ViewGroup) rv).getChildAt(1), ((android.view.ViewGroup) rv).getChildAt(2)};
        // Only the first question is answered, so the submit is refused with the
        // incomplete-questionnaire toast.
        tap(items[0].findViewById(R.id.rv_answer), "满意");
        click(q.findViewById(R.id.btn_submit));
        assertEquals("请完整填写问卷", toast());
        // Two options tapped on the multiple-choice question are stored as one answer joined by a
        // semicolon.
        tap(items[1].findViewById(R.id.rv_answer), "环境");
        tap(items[1].findViewById(R.id.rv_answer), "效率");
        ((EditText) items[2].findViewById(R.id.et_content)).setText("挂号快");
        click(q.findViewById(R.id.btn_submit));
        assertEquals("问卷提交成功,非常感谢", toast());
        // The stored list keeps question order, with each answer's question id and answer type.
        assertEquals("[{\"id\":1301,\"answer\":\"满意\",\"answerType\":\"one_choose\"},{\"id\":1302,\"answer\":\"环境;效率\",\"answerType\":\"many_choose\"},"
                + "{\"id\":1303,\"answer\":\"挂号快\",\"answerType\":\"text\"}]", server.row("surveyAnswers", "hospitalCode", "H001").get("satisfactionList").toString());
    }

    @Test
    public void aRecycledTextFieldAnswersItsOwnQuestion() throws Exception {
        // A fourth question is added as a copy of the text question, so the list has two text
        // fields.
        copies("surveyQuestions", server.row("surveyQuestions", "id", "1303"), 1, "question", "其他意见");
        QuestionnaireDetailActivity q = outpatientSurvey();
        androidx.recyclerview.widget.RecyclerView rv = q.findViewById(R.id.rv);
        rows(rv);
        View[] items = {rv.getChildAt(0), rv.getChildAt(1), rv.getChildAt(2)};
        tap(items[0].findViewById(R.id.rv_answer), "满意");
        tap(items[1].findViewById(R.id.rv_answer), "环境");
        ((EditText) items[2].findViewById(R.id.et_content)).setText("挂号快");
        ((EditText) recycled(rv, 2, 3).findViewById(R.id.et_content)).setText("候诊区加座位");
        click(q.findViewById(R.id.btn_submit));
        assertEquals("问卷提交成功,非常感谢", toast());
        com.google.gson.JsonArray answers = server.row("surveyAnswers", "hospitalCode", "H001").getAsJsonArray("satisfactionList");
        assertEquals("挂号快 候诊区加座位", answers.get(2).getAsJsonObject().get("answer").getAsString() + " " + answers.get(3).getAsJsonObject().get("answer").getAsString());
    }

    /** The outpatient questionnaire of 内江市第一人民医院, reached as the user reaches it. */
    private QuestionnaireDetailActivity outpatientSurvey() throws Exception {
        signIn("13800000001");
        SatisfySurveyActivity survey = start(SatisfySurveyActivity.class);
        click(survey.findViewById(R.id.btn_outpatient));
        // Before a hospital is chosen, the outpatient button only shows a toast.
        assertEquals("请选择医院", toast());
        click(survey.findViewById(R.id.rl_choose_hospital));
        Intent r = request(survey);
        ChooseHospitalActivity choose = follow(ChooseHospitalActivity.class);
        tap(choose.findViewById(R.id.recyclerView), "内江市第一人民医院");
        back(survey, choose, r);
        click(survey.findViewById(R.id.btn_outpatient));
        return follow(QuestionnaireDetailActivity.class);
    }

    @Test
    public void manageAddresses() throws Exception {
        signIn("13800000001");
        AddressListActivity list = start(AddressListActivity.class);
        assertTrue(rows(list).contains("张三\n13800000001\n四川省内江市市中区汉安大道1号"));
        list.onRightClick(null);
        EditAddressActivity edit = follow(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.et_real_name)).setText("李梅");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13800000002");
        click(edit.findViewById(R.id.tv_choose_address));
        // The region picker is a chain of three dialogs for province, city and area; each pick
        // opens the next one, so the latest dialog is read on each pass and idle lets it appear.
        for (String n : new String[]{"四川省", "成都市", "武侯区"}) {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(d).clickOnItem(java.util.Arrays.asList(shadowOf(d).getItems()).indexOf(n));
            idle();
        }
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText("人民南路4段");
        click(edit.findViewById(R.id.btn));
        assertEquals("新增成功", toast());
        // A newly added address is stored with isDefault 0.
        assertEquals("四川省 成都市 武侯区 0", field("addresses", "userName", "李梅", "province", "city", "area", "isDefault"));
        list = start(AddressListActivity.class);
        tap(list.findViewById(R.id.recyclerView), "李梅", R.id.tv_is_default);
        // Making the new address the default sets it to 1 and sets the previous default, 1301, to
        // 0.
        assertEquals("1 0", field("addresses", "userName", "李梅", "isDefault") + " " + field("addresses", "id", "1301", "isDefault"));
        tap(list.findViewById(R.id.recyclerView), "汉安大道1号", R.id.tv_delete);
        // Deleting removes the server row outright, and the reopened list no longer shows it.
        assertEquals(null, server.row("addresses", "id", "1301"));
        assertFalse(rows(list).contains("汉安大道1号"));
    }

    @Test
    public void pointsShowSevenDays() throws Exception {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        click(withText(main.findViewById(R.id.commonTabLayout), "我的"));
        click(main.findViewById(R.id.tv_point));
        MyPointActivity points = follow(MyPointActivity.class);
        // The points list holds exactly seven items, one per day.
        assertEquals(7, ((androidx.recyclerview.widget.RecyclerView) points.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void internetHospitalOfTheUserVideoAndPictureConsultation() throws Exception {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_internet));
        WebViewActivity web = follow(WebViewActivity.class);
        String token = Hawk.get("token");
        WebView page = web.findViewById(R.id.web_view);
        // The token goes both into the page URL's query and into a token request header.
        assertEquals(server.url() + "/static/internet_hospital.html?token=" + token, shadowOf(page).getLastLoadedUrl());
        assertEquals(token, shadowOf(page).getLastAdditionalHttpHeaders().get("token"));
        // The server builds the page for the token's user, so fetching it shows that user's
        // patient and the bridge calls the page makes.
        String shown = get(server.url() + "/static/internet_hospital.html?token=" + token);
        assertTrue(shown, shown.contains("就诊人：张三") && shown.contains("call('toVideoCall', 'room-DR301-601', '赵强')")
                && shown.contains("call('toOutpatientPayment', 'H001', '601')"));
        ((WebViewActivity.AndroidJs) shadowOf(page).getJavascriptInterface("AndroidJs")).toVideoCall("room-DR301-601", "赵强");
        idle();
        VideoCallingActivity call = follow(VideoCallingActivity.class);
        assertEquals("赵强\n已接通\n", texts(call.findViewById(R.id.tv_doctor_name)) + texts(call.findViewById(R.id.tv_status)));
        // The sign extra passed to the call screen equals the signature the server stored for this
        // user.
        assertEquals(call.getIntent().getStringExtra("sign"), field("videoSigs", "userId", "13800000001", "sig"));
        click(call.findViewById(R.id.btn_hang_up));
        assertTrue(call.isFinishing());

        ((WebViewActivity.AndroidJs) shadowOf(page).getJavascriptInterface("AndroidJs")).toPictureAndTextConsultation();
        PingAnHospitalListActivity hospitals = follow(PingAnHospitalListActivity.class);
        tap(hospitals.findViewById(R.id.recyclerView), "内江市第一人民医院");
        WebViewActivity consult = follow(WebViewActivity.class);
        assertEquals("内江市第一人民医院", consult.getIntent().getStringExtra("title"));
        // The consultation URL that was passed to the second web screen serves a page titled after
        // the chosen hospital.
        assertTrue(get(consult.getIntent().getStringExtra("url")).contains("<title>内江市第一人民医院 图文咨询</title>"));

        // Another user's page names their own patient.
        signIn("13800000801");
        // After signing in as another user, the same page names that user's patient and its
        // payment call, and none of the first user's ids appear.
        shown = get(server.url() + "/static/internet_hospital.html?token=" + Hawk.get("token"));
        assertTrue(shown, shown.contains("就诊人：李四") && shown.contains("call('toOutpatientPayment', 'H001', '801')") && !shown.contains("601"));
    }

    @Test
    public void shareNewsIsHandedToWeChat() throws Exception {
        // The web screen is opened with is_share set, so its right action offers sharing.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.url() + "/static/blood_center.html").putExtra("title", "血液中心").putExtra("is_share", true);
        WebViewActivity web = start(WebViewActivity.class, i);
        unblock();
        web.onRightClick(null);
        // Choosing the WeChat entry in the share dialog hands the page to the SDK.
        click(dialog().findViewById(R.id.tv_wx));
        // WeChat is a host this machine lacks: the SDK finds no WeChat app to hand the page to.
        assertEquals("请先安装微信", toast());
    }

    @Test
    public void pushLinkOpensItsPage() {
        String page = server.url() + "/static/donate_blood_notice.html";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("xgpushscheme://com.evlanex.njhealthy/notify?url=" + page));
        // The push service opens the link as any VIEW intent; the manifest routes its scheme to the web screen.
        assertEquals(WebViewActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        // The explicit class is set so that start can launch the web screen with the push link as
        // its data.
        i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class);
        WebViewActivity web = start(WebViewActivity.class, i);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // A link to a page of another site is not opened.
        i.setData(Uri.parse("xgpushscheme://com.evlanex.njhealthy/notify?url=https://example.org/news.html"));
        web = start(WebViewActivity.class, i);
        // With a link to another host, the web view never loads anything, so the last loaded URL
        // stays null.
        assertEquals(null, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    static <F extends Fragment> F fragment(MessageActivity a, Class<F> type) {
        // Returns the first fragment of the requested type that the activity's fragment manager
        // holds, and fails the test with the type named when none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    /** Whether the tab's red dot shows. */
    static int redPoint(MessageActivity a, int tab) {
        // The dots are gathered depth-first from the indicator, so index tab means the tab-th dot
        // found; the View visibility constant is returned.
        java.util.ArrayList<View> dots = new java.util.ArrayList<>();
        collect(a.findViewById(R.id.magicindicator), dots);
        return dots.get(tab).getVisibility();
    }

    private static void collect(View v, java.util.List<View> dots) {
        // The tree is walked in pre-order, so a dot is added before anything nested under it, and
        // the order follows the tabs.
        if (v.getId() == R.id.iv_red_point) dots.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), dots);
    }
}
