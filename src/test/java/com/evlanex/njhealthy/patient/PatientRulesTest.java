/*
 * Tests the rules the patient screens keep rather than the plain jobs: which ID types are masked,
 * that a patient with needAdd 1 must be completed before being chosen, and how the health card
 * picks a patient when none is current. Steps come from PatientScreens, and text and qr are
 * borrowed from PatientJobsTest.
 */
package com.evlanex.njhealthy.patient;

import static com.evlanex.njhealthy.patient.PatientJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.ChoosePatientActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.PatientDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.PatientListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class PatientRulesTest extends PatientScreens {

    /** Card types 01 and 02 hide the middle eight characters on the card and the detail screen; other types show all. */
    @Test
    public void idNumbersMaskedForCardTypes01And02Only() throws Exception {
        signIn("13800000001");
        PatientListActivity list = start(PatientListActivity.class);
        tapRow(list, "张小明");
        assertEquals("320102********0032", text(follow(PatientDetailActivity.class), R.id.tv_id_no));
        // The card is started on its own; tapping the patient panel opens the chooser for a
        // result, and the captured request lets back return the choice.
        HealthCardActivity card = start(HealthCardActivity.class);
        click(card.findViewById(R.id.rl_choose_patient));
        Intent request = shadowOf(card).peekNextStartedActivityForResult().intent;
        ChoosePatientActivity choose = follow(ChoosePatientActivity.class);
        tapRow(choose, "李梅");
        back(card, choose, request);
        // The third patient's number is shown whole, as its card type is neither 01 nor 02.
        assertEquals("证件号：E12345678", text(card, R.id.tv_idcard_num));
        // 李梅 has no e-health card: the text stands where the QR would.
        assertEquals(View.GONE, card.findViewById(R.id.ll_code).getVisibility());
        assertEquals("该就诊人暂无电子健康卡", text(card, R.id.tv_des));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_des).getVisibility());
    }

    /** A patient with needAdd 1 cannot be chosen before the missing data are given; "no" leaves all as it was. */
    @Test
    public void incompletePatientIsCompletedBeforeChosen() throws Exception {
        signIn("13800000001");
        ActivityController<ChoosePatientActivity> c = open(ChoosePatientActivity.class);
        ChoosePatientActivity choose = c.get();
        tapRow(choose, "张小明");
        // Answering "no" must start no screen and leave the chooser open.
        dialog(R.id.no);
        assertNull(nextScreen());
        assertFalse(choose.isFinishing());
        tapRow(choose, "张小明");
        // "yes" opens the detail screen in completion mode: a changed title, a notice shown and
        // delete hidden.
        dialog(R.id.yes);
        Intent request = shadowOf(choose).peekNextStartedActivityForResult().intent;
        PatientDetailActivity detail = follow(PatientDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.titleBar)).contains("完善就诊信息"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_notice).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_delete).getVisibility());
        click(detail.findViewById(R.id.btn_save));
        // Saving with the phone still empty is refused with a toast naming the phone field.
        assertEquals("请输入联系电话", toast());
        ((EditText) detail.findViewById(R.id.et_phone)).setText("13800000602");
        area(detail, R.id.tv_area, "江苏省", "南京市", "秦淮区");
        ((EditText) detail.findViewById(R.id.et_address)).setText("中山路1号");
        pick(detail, R.id.tv_profession, "学生");
        pick(detail, R.id.tv_marital_status, "未婚");
        click(detail.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        back(choose, detail, request);
        // After the save the server row has needAdd 0, so the next tap on the same row chooses the
        // patient at once, closes the chooser and moves the default mark to 602.
        assertEquals(0, patient(602).get("needAdd").getAsInt());
        tapRow(choose, "张小明");
        assertTrue(choose.isFinishing());
        assertEquals("张三 张小明* 李梅", held("13800000001"));
    }

    /** Without a current patient the card takes the first of the list; without any patient it shows none. */
    @Test
    public void healthCardWithoutCurrentPatient() throws Exception {
        signIn("13800000001");
        HealthCardActivity card = start(HealthCardActivity.class);
        // With no current patient the card falls back to the first patient of the list, whose code
        // ends in 0000601.
        assertEquals("证件号：320102********0011", text(card, R.id.tv_idcard_num));
        assertEquals("EHC3201020000601", PatientJobsTest.qr(card));

        // A user without patients: the card shows an empty ID number and no toast, and the list
        // shows only its empty-state row.
        signIn("13800000601");
        card = start(HealthCardActivity.class);
        assertEquals("", text(card, R.id.tv_idcard_num));
        assertNull(toast());
        PatientListActivity list = start(PatientListActivity.class);
        assertEquals("暂无就诊人\n", rows(list));
    }
}
