/*
 * Checks the guards and refusals of the same service screens: triage by the default patient's sex,
 * robot answers, form checks on donation, feedback and address, an expired session, the web bridge
 * calls, and web-page permissions. Each test drives screens through the inherited helpers and,
 * where a refusal matters, checks that the server table size is unchanged or that no next screen
 * opened.
 */
package com.evlanex.njhealthy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.ChooseBodyActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseFeedbackObjectActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseSymptomActivity;
import com.evlanex.njhealthy.mvp.view.activity.DonateBloodAppointActivity;
import com.evlanex.njhealthy.mvp.view.activity.EditAddressActivity;
import com.evlanex.njhealthy.mvp.view.activity.FeedbackActivity;
import com.evlanex.njhealthy.mvp.view.activity.MessageActivity;
import com.evlanex.njhealthy.mvp.view.activity.PingAnHospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.RobotConsultationActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServiceRulesTest extends ServiceScreens {

    /** The figure follows the default patient's sex, and so do the symptoms; without a patient taps do nothing. */
    @Test
    public void triageFollowsDefaultPatient() throws Exception {
        // This account has no patient, so nextScreen is null after the tap.
        signIn("13800001301");
        ChooseBodyActivity body = start(ChooseBodyActivity.class);
        click(body.findViewById(R.id.iv_m_head));
        assertNull(nextScreen());
        signIn("13800000001");
        // The default flag moves from patient 601 to 603 on the server before the screen starts,
        // so the screen reads the new default when it loads.
        server.row("patients", "id", "601").addProperty("isDefault", 0);
        server.row("patients", "id", "603").addProperty("isDefault", 1);
        body = start(ChooseBodyActivity.class);
        assertEquals(View.VISIBLE, body.findViewById(R.id.rl_w_front).getVisibility());
        assertEquals(View.GONE, body.findViewById(R.id.rl_m_front).getVisibility());
        click(body.findViewById(R.id.iv_w_shengzhiqi));
        ChooseSymptomActivity symptom = follow(ChooseSymptomActivity.class);
        // The tapped region of the female figure has a single symptom.
        assertEquals("月经不调\n", rows(symptom.findViewById(R.id.rv_right)));
    }

    /** A symptom the robot does not know is told; answering no to every question gives the symptom's own department. */
    @Test
    public void robotAnswers() throws Exception {
        signIn("13800000001");
        // The robot screen is opened with patient, body part and symptom extras, skipping the
        // pickers; the first symptom has no triage data, so only a toast appears.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RobotConsultationActivity.class)
                .putExtra("patientId", "601").putExtra("patientPart", "腹部").putExtra("patientSymptom", "腹泻");
        start(RobotConsultationActivity.class, i);
        assertEquals("暂无该症状的导诊信息", toast());
        // putExtra replaces the symptom on the same intent before the second start.
        RobotConsultationActivity robot = start(RobotConsultationActivity.class, i.putExtra("patientSymptom", "腹痛"));
        click(robot.findViewById(R.id.btn_no));
        // This symptom's tree has one question, so a single no ends the talk with the symptom's
        // own department.
        assertEquals("是否伴有发热？\n否\n根据您的描述，建议您就诊以下科室：\n内科\n", rows(robot.findViewById(R.id.rv)));
    }

    /** The form's checks, then a donor with an active booking cannot book again. */
    @Test
    public void donationBookingRules() throws Exception {
        signIn("13800000001");
        DonateBloodAppointActivity book = start(DonateBloodAppointActivity.class);
        click(book.findViewById(R.id.btn_submit));
        // On an empty form the ID type is the first field checked.
        assertEquals("请选择证件类型", toast());
        fillDonation(book, java.time.LocalDate.now().plusDays(1));
        click(book.findViewById(R.id.btn_submit));
        assertEquals("该献血人已有预约，请勿重复预约", toast());
        // The duplicate booking is refused by the server, so the table keeps its two seed rows.
        assertEquals(2, server.table("bloodAppoints").size());
    }

    /** Content, target, phone and its length are checked before anything is sent. */
    @Test
    public void feedbackChecks() throws Exception {
        signIn("13800000001");
        FeedbackActivity fb = start(FeedbackActivity.class);
        click(fb.findViewById(R.id.btn_submit));
        // The missing-content toast reuses the content field's hint text, so the expected text is
        // read from the layout.
        assertEquals(((EditText) fb.findViewById(R.id.et_content)).getHint().toString(), toast());
        ((EditText) fb.findViewById(R.id.et_content)).setText("问题");
        click(fb.findViewById(R.id.btn_submit));
        assertEquals(((android.widget.TextView) fb.findViewById(R.id.tv_choose)).getHint().toString(), toast());
        click(fb.findViewById(R.id.tv_choose));
        Intent r = request(fb);
        ChooseFeedbackObjectActivity target = follow(ChooseFeedbackObjectActivity.class);
        tap(target.findViewById(R.id.recyclerView), "内江市中医医院");
        back(fb, target, r);
        ((EditText) fb.findViewById(R.id.et_phone)).setText("1380000");
        click(fb.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的联系电话", toast());
        assertEquals(1, server.table("feedbacks").size());
    }

    /** The phone must have 11 digits and the region must be picked. */
    @Test
    public void addressChecks() throws Exception {
        signIn("13800000001");
        EditAddressActivity edit = start(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.et_real_name)).setText("李梅");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("1380000");
        click(edit.findViewById(R.id.btn));
        assertEquals("请输入正确的手机号", toast());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13800000002");
        click(edit.findViewById(R.id.btn));
        // With a valid phone, the next check is the region, and its toast reuses the picker's
        // hint.
        assertEquals(((android.widget.TextView) edit.findViewById(R.id.tv_choose_address)).getHint().toString(), toast());
        assertEquals(1, server.table("addresses").size());
    }

    /**
     * An expired session gets no messages; a call without room or doctor is not placed; a consultation at a
     * hospital the server no longer has is refused.
     */
    @Test
    public void refusals() throws Exception {
        signIn("13800000001");
        // The real token is kept and restored after the expired-token check, so the later bridge
        // calls run signed in.
        String token = com.orhanobut.hawk.Hawk.get("token");
        com.orhanobut.hawk.Hawk.put("token", "expired");
        start(MessageActivity.class);
        assertEquals("请先登录", toast());
        com.orhanobut.hawk.Hawk.put("token", token);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.url() + "/static/internet_hospital.html");
        WebViewActivity web = start(WebViewActivity.class, i);
        ((WebViewActivity.AndroidJs) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("AndroidJs")).toVideoCall("", "赵强");
        assertEquals("房间号或者医生姓名为空", toast());
        assertNull(nextScreen());
        ((WebViewActivity.AndroidJs) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("AndroidJs")).toPictureAndTextConsultation();
        PingAnHospitalListActivity hospitals = follow(PingAnHospitalListActivity.class);
        // The hospital is removed after the list has loaded, so the list still shows it but the
        // server refuses it when tapped.
        server.table("hospitals").remove(server.row("hospitals", "hospitalCode", "H002"));
        tap(hospitals.findViewById(R.id.recyclerView), "内江市中医医院");
        assertEquals("医院不存在", toast());
        assertNull(nextScreen());
    }

    /** The app's own pages get the device's location and other sites' do not; a file input without a type picks images. */
    @Test
    public void webPagesGetLocationAndImagesAsTheAppAllows() throws Exception {
        signIn("13800000001");
        WebViewActivity web = start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.url() + "/static/internet_hospital.html"));
        WebView page = web.findViewById(R.id.web_view);
        // The WebChromeClient the screen installed is taken from the shadow and called directly
        // with two origins, recording each origin with its allow flag.
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        java.util.List<String> granted = new java.util.ArrayList<>();
        for (String origin : new String[]{server.url(), "https://example.org"})
            chrome.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> granted.add(o + " " + allow));
        assertEquals(java.util.List.of(server.url() + " true", "https://example.org false"), granted);
        java.nio.file.Files.write(new java.io.File(web.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "a.jpg").toPath(), "image-a".getBytes());
        // A one-slot array holds the result, because the callback lambda can only write through an
        // effectively final reference.
        Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser(page, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            // The accept types are a single empty string, so the chooser picks from the pictures
            // directory, where one image was just written.
            @Override public String[] getAcceptTypes() { return new String[]{""}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // idle lets the picker finish and invoke the callback before its result is read.
        idle();
        assertEquals(1, picked[0].length);
        assertTrue(picked[0][0].getPath().endsWith("/a.jpg"));
    }
}
