/*
 * Drives the patient screens as a user does, signed in as a seeded user, and checks both what the
 * screens show and what the server's patients table holds afterwards. Screens are started or
 * opened through PatientScreens helpers and followed as the app starts them. When a screen is
 * opened for a result, the request intent is captured first so back can hand the result to the
 * caller, whose controller is then resumed. qr and text read the rendered health-card code and a
 * text view, and PatientRulesTest reuses them.
 */
package com.evlanex.njhealthy.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.view.activity.AddPatientActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChoosePatientActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.PatientDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.PatientListActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class PatientJobsTest extends PatientScreens {
    /** A 1x1 PNG, the ID photo the user takes. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    @Test
    public void listShowsMyPatientsWithMaskedIds() {
        signIn("13800000001");
        PatientListActivity list = start(PatientListActivity.class);
        // Each row's texts come one per line: name, relation, then the ID number, masked in the
        // middle for the first two patients and shown whole for the third.
        assertEquals("张三\n本人\n320102********0011\n张小明\n子女\n320102********0032\n李梅\n配偶\nE12345678\n", rows(list));
        // held lists the account's patients in server table order, with "*" on the default one,
        // here the first.
        assertEquals("张三* 张小明 李梅", held("13800000001"));
    }

    @Test
    public void addPatientFromHomeWithIdPhoto() throws Exception {
        // This user has no patients yet, so Home is expected to show the no-patient panel.
        signIn("13800000601");
        ActivityController<MainActivity> home = open(MainActivity.class);
        MainActivity main = home.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_patient).getVisibility());
        click(main.findViewById(R.id.ll_no_patient));
        // The request is captured before follow, because back needs it to return the add screen's
        // result to Home.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        AddPatientActivity add = follow(AddPatientActivity.class);
        File pictures = add.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The photo file is written before iv_front is tapped, and the test then expects iv_front
        // to get a drawable from it.
        Files.write(new File(pictures, "id_front.png").toPath(), PHOTO);
        click(add.findViewById(R.id.iv_front));
        ImageView front = add.findViewById(R.id.iv_front);
        // Glide decodes the photo on its own threads.
        for (int i = 0; i < 100 && front.getDrawable() == null; i++) {
            // Waits at most 100 rounds of 50 ms, about 5 s, idling the main looper each time so
            // Glide's result can reach the view.
            Thread.sleep(50);
            idle();
        }
        assertNotNull(front.getDrawable());
        assertEquals("居民身份证", text(add, R.id.tv_card_type));
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_id_no)).setText("320102198805050015");
        click(add.findViewById(R.id.rb_male));
        // date subtracts one from the month for DatePicker, so 5 here means May and the server
        // row's birthDay is 1988-05-05.
        date(add, R.id.tv_birthday, 1988, 5, 5);
        pick(add, R.id.tv_nation, "回族");
        pick(add, R.id.tv_relation, "本人");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000601");
        area(add, R.id.tv_area, "江苏省", "南京市", "鼓楼区");
        ((EditText) add.findViewById(R.id.et_address)).setText("湖南路8号");
        pick(add, R.id.tv_profession, "职员");
        pick(add, R.id.tv_marital_status, "未婚");
        click(add.findViewById(R.id.btn_submit));
        assertEquals("添加成功", toast());
        back(main, add, request);
        resume(home);
        assertEquals("王五", text(main, R.id.tv_name));
        assertEquals("王五\n本人\n320102********0015\n", rows(start(PatientListActivity.class)));
        JsonObject p = server.row("patients", "realName", "王五");
        // Checks the stored row in one string: codes for nation, profession and marital status are
        // stored next to the names picked, needAdd is 0 after a full form, and isDefault is 1.
        assertEquals("1988-05-05 03 回族 江苏省南京市鼓楼区 湖南路8号 17 10 0 1", p.get("birthDay").getAsString() + " " + p.get("nation").getAsString()
                + " " + p.get("nationName").getAsString() + " " + p.get("province").getAsString() + p.get("city").getAsString() + p.get("area").getAsString()
                + " " + p.get("contactAddress").getAsString() + " " + p.get("profession").getAsString() + " " + p.get("maritalStatus").getAsString()
                + " " + p.get("needAdd").getAsInt() + " " + p.get("isDefault").getAsInt());
        // A resident ID card brings an e-health card.
        click(main.findViewById(R.id.iv_code));
        // The expected code is "EHC320102" plus the new row's id padded to seven digits: id 601
        // would give EHC3201020000601, the value the Home card test expects.
        assertEquals("EHC320102" + String.format("%07d", p.get("id").getAsInt()), qr(follow(HealthCardActivity.class)));
    }

    @Test
    public void editPatientFromList() throws Exception {
        signIn("13800000001");
        PatientListActivity list = start(PatientListActivity.class);
        // tapRow lays the list out before searching, since the RecyclerView holds no rows until
        // laid out.
        tapRow(list, "李梅");
        PatientDetailActivity detail = follow(PatientDetailActivity.class);
        assertEquals("E12345678", text(detail, R.id.tv_id_no));
        ((EditText) detail.findViewById(R.id.et_phone)).setText("13900000603");
        pick(detail, R.id.tv_marital_status, "离婚");
        click(detail.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        // A successful save is expected to close the detail screen as well as toast.
        assertTrue(detail.isFinishing());
        // Each patient(603) call reads the server row again; the expected string is the new phone,
        // marital code 40 and its name.
        assertEquals("13900000603 40 离婚", patient(603).get("contactPhone").getAsString() + " " + patient(603).get("maritalStatus").getAsString()
                + " " + patient(603).get("maritalStatusName").getAsString());
    }

    @Test
    public void deletePatient() throws Exception {
        signIn("13800000001");
        ActivityController<PatientListActivity> c = open(PatientListActivity.class);
        tapRow(c.get(), "李梅");
        PatientDetailActivity detail = follow(PatientDetailActivity.class);
        click(detail.findViewById(R.id.btn_delete));
        // Delete waits for a confirm dialog; R.id.yes is its confirm button.
        dialog(R.id.yes);
        assertEquals("删除成功", toast());
        assertTrue(detail.isFinishing());
        // resume brings the list back to the front once the detail screen has finished, and the
        // list then shows two rows.
        resume(c);
        assertEquals("张三\n本人\n320102********0011\n张小明\n子女\n320102********0032\n", rows(c.get()));
        assertEquals("张三* 张小明", held("13800000001"));
    }

    @Test
    public void chooseCurrentPatientFromHome() throws Exception {
        signIn("13800000001");
        ActivityController<MainActivity> home = open(MainActivity.class);
        MainActivity main = home.get();
        assertEquals("张三", text(main, R.id.tv_name));
        click(main.findViewById(R.id.tv_change_patient));
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChoosePatientActivity choose = follow(ChoosePatientActivity.class);
        tapRow(choose, "李梅");
        back(main, choose, request);
        resume(home);
        assertEquals("李梅", text(main, R.id.tv_name));
        // Choosing stores the chosen PatientBean in Hawk under patient_bean, and the server moves
        // the default mark to patient 603.
        assertEquals(603, ((PatientBean) Hawk.get("patient_bean")).getId());
        assertEquals("张三 张小明 李梅*", held("13800000001"));
    }

    @Test
    public void healthCardShowsQrFromHome() throws Exception {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.iv_code));
        HealthCardActivity card = follow(HealthCardActivity.class);
        // texts gathers the shown text of a view tree in order, one line per text; the chooser
        // panel and the card panel are checked apart.
        assertEquals("张三\n本人\n", texts(card.findViewById(R.id.rl_choose_patient)));
        assertEquals("张三\n证件号：320102********0011\n", texts(card.findViewById(R.id.ll_card)));
        assertEquals("EHC3201020000601", qr(card));
        click(((android.view.ViewGroup) card.getTitleBar()).getChildAt(2));
        WebViewActivity guide = follow(WebViewActivity.class);
        assertTrue(get(guide.getIntent().getStringExtra("url")).contains("<title>使用指南</title>"));
    }

    /**
     * Copies the pixels of the bitmap on iv_code into an int array and decodes them with ZXing's
     * QR reader; decode throws when no code is found, which fails the test.
     */
    static String qr(Activity card) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
