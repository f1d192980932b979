/*
 * initData asks the presenter for the report. getReportDetailSuccess decodes the Base64 file into
 * the cache, renders each PDF page into a bitmap as wide as the screen, and stacks the pages in
 * llPages. The temporary file is deleted on each failure path and after rendering. The title and
 * the remark text come from the "title" and "hospitalName" extras.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.ReportDetailPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A report in its PDF form: asks for the report ("reportId", "reportType", "hospitalCode") with reportFormat
 * "PDF" and draws each page of reportFile (the file, Base64-encoded) with PdfRenderer. Like the text report,
 * it keeps the screen out of screenshots.
 */
public class LookOverReportActivity extends MyActivity<ReportDetailPresenter> implements ReportDetailContact.View {
    @BindView(R.id.ll_pages)
    LinearLayout llPages;
    @BindView(R.id.tv_des)
    TextView tvDes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_over_report;
    }

    @Override
    protected ReportDetailPresenter initPresenter() {
        return new ReportDetailPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and recordings and hides the content in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // Falls back to 报告详情 when no title is passed.
        getTitleBar().setTitle(TextUtils.isEmpty(title) ? "报告详情" : title);
        String hospitalName = getIntent().getStringExtra("hospitalName");
        tvDes.setText("备注：本报告仅供医生诊疗参考，对外不直接作为诊断证明之用。"
                + (TextUtils.isEmpty(hospitalName) ? "" : "本数据由" + hospitalName + "提供。"));
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("reportId", getIntent().getStringExtra("reportId"));
        map.put("reportType", getIntent().getStringExtra("reportType"));
        map.put("reportFormat", "PDF");
        map.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        mPresenter.getReportDetail(map);
    }

    @Override
    public void getReportDetailSuccess(ReportDetailBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getReportFile())) {
            toast("暂无报告文件");
            return;
        }
        // PdfRenderer reads a seekable file, so the report passes through the cache and is removed after.
        File file = new File(getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(bean.getReportFile(), Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            toast("报告打开失败");
            file.delete();
            return;
        }
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Height keeps the page's aspect ratio. Multiplying before dividing keeps
                    // integer precision: a 1080 px screen and a 595×842 page give 1080*842/595 =
                    // 1528.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // A new bitmap is transparent, so it is filled white before the page is drawn
                    // on it.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    llPages.addView(imageView);
                }
            }
        } catch (IOException | SecurityException e) {
            toast("报告打开失败");
        } finally {
            // Runs after success or failure, since the bitmaps no longer need the file.
            file.delete();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        toast(msg);
    }
}
