/*
 * Collects a feedback message, a target organization, a contact phone and up to three images. It
 * posts them as one JSON request and closes the screen once the server accepts it. The
 * organization's code and name come back from ChooseFeedbackObjectActivity through
 * onActivityResult. The image grid's adapter shares localMediaList with the picker callback and
 * the delete handler. On submit the fields are checked in order, and uploadImage uploads the
 * selected images one at a time and passes the collected results to submit; without images, submit
 * is called directly.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.view.ShapeEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.xw.util.GlideEngine;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.UploadImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多问题反馈
 */
public class FeedbackActivity  extends MyActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener{
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Built over localMediaList itself, so the list is edited in place and then handed back
     * through setNewData.
     */
    UploadImageAdapter uploadImageAdapter;
    /**
     * Current image selection; picker results replace its contents rather than the reference, so
     * the adapter and this field keep pointing at one list.
     */
    ArrayList<LocalMedia> localMediaList;
    /**
     * Strings returned by each image upload, in upload order; set to null before each submit and
     * created by the first uploadImage call.
     */
    private List<String> imageUrls;
    /**
     * Number of images in the current upload chain; reset to 0 per submit and fixed by the first
     * uploadImage call.
     */
    public int count=0;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.et_phone)
    ShapeEditText etPhone;
    /**
     * Organization code from the chooser's result; the submit check tests this value, not the
     * displayed name, so text in tvChoose alone does not pass.
     */
    String code;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
     initRecycleView();
        edittextQuestion();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new GridLayoutManager(this,3));
        localMediaList=new ArrayList<>();
        uploadImageAdapter = new UploadImageAdapter(this, localMediaList);
        rv.setAdapter(uploadImageAdapter);
        uploadImageAdapter.setOnItemClickListener(this);
        uploadImageAdapter.setOnItemChildClickListener(this);
    }

    private void edittextQuestion() {
        // Lets the multi-line content field scroll inside a scrolling parent: while it can scroll
        // either way, the parent is told not to take the gesture, and that lock is lifted when the
        // finger goes up.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (etContent.canScrollVertically(1) || etContent.canScrollVertically(-1)) { //canScrollVertically(1)的值表示是否能向上滚动，false表示已经滚动到底部 canScrollVertically(-1)的值表示是否能向下滚动，false表示已经滚动到顶部
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to EditText's own handling, so cursor placement
                // and scrolling still work.
                return false;
            }
        });
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        startActivity(FeedbackListActivity.class);
    }

    @SingleClick
    @OnClick({R.id.tv_choose,R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose:
                // Request code 1000 is matched in onActivityResult; the current name, when one is
                // shown, travels as the "name" extra.
                Intent intent1= new Intent(this, ChooseFeedbackObjectActivity.class);
                String name=tvChoose.getText().toString();
                if (!TextUtils.isEmpty(name)){
                    intent1.putExtra("name",name);
                }
                startActivityForResult(intent1,1000);
                break;
            case R.id.btn_submit:
                String content = etContent.getText().toString();
                String phone = etPhone.getText().toString();
                // Checks run in the order content, organization, phone, phone length; each failure
                // shows that field's hint, or a fixed message for the length, and stops.
                if (TextUtils.isEmpty(content)){
                    toast(etContent.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    toast(tvChoose.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    toast(etPhone.getHint().toString());
                    return;
                }
                // Only a minimum length is enforced: a 10-digit entry is rejected, while 11 or
                // more characters of any kind pass.
                if (phone.length()<11){
                    toast("请输入正确的联系电话");
                    return;
                }
                // With images, the upload chain calls submit after the last upload. Without
                // images, submit runs at once and questionPic is left out. Each submit starts the
                // chain afresh on a copy of the selection, so the grid keeps its images.
                if (localMediaList!=null&&localMediaList.size()>0){
                    count = 0;
                    imageUrls = null;
                    uploadImage(new ArrayList<>(localMediaList));
                }else {
                    submit(null);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves code and the shown name unchanged.
        if (resultCode==RESULT_OK&&requestCode==1000){
            if (data!=null){
               code= data.getStringExtra("code");
                tvChoose.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's view type tells the add tile from an image tile; the position is passed to
        // the preview unchanged.
        switch (adapter.getItemViewType(position)) {
            case UploadImageAdapter.PUBLISH_ADD:
                selectFile();
                break;
            case UploadImageAdapter.PUBLISH_IMG:
                previewFile(position);
                break;
        }
    }
    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_delete){
            // position indexes localMediaList directly; the same list is then set again so the
            // grid redraws without the removed image.
            localMediaList.remove(position);
            uploadImageAdapter.setNewData(localMediaList);
        }
    }
    private void selectFile() {
        // Opens the gallery with localMediaList preselected, capped at three images and with
        // compression on, which is what gives uploadImage a compressed path to read.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .selectionMedia(localMediaList)
                .maxSelectNum(3)
                .compress(true)
                .synOrAsy(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null) {
                            // Replaces the selection with the picker's full result, which already
                            // holds the preselected images; a cancel keeps the old selection.
                            localMediaList.clear();
                            localMediaList.addAll(result);
                            uploadImageAdapter.setNewData(localMediaList);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void previewFile(int position) {
        // Full-screen preview of the current selection, opened at the tapped position.
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isNotPreviewDownload(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, localMediaList);
    }

    private void uploadImage(List<LocalMedia> selectedList) {
        // Keeps the larger of the list size and count, so the first call after the reset sets
        // count to the total and later calls with shorter lists leave it. With three images, count
        // becomes 3 and stays 3.
        count=selectedList.size()>=count?selectedList.size():count;
            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
            }
            // Only the head of the list is uploaded per call, and the next call comes from the
            // success callback, so uploads run one after another and results keep the selection's
            // order.
            final LocalMedia localMedia = selectedList.get(0);
            File file = new File(localMedia.getCompressPath());
            Http.http.createApi(HttpApi.class).uploadFeedbackImage(RequestBodyUtil.fileToMultipartBodyPart(file)).compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<String>(this, new RequestCallBack<String>() {
                @Override
                public void success(String data) {
                    // An empty response adds nothing and neither continues the chain nor submits.
                    if (!TextUtils.isEmpty(data)) {
                        imageUrls.add(data);
                        if (imageUrls.size()<count){
                            // selectedList is this submit's copy of the selection. With 3 images,
                            // after the second success it holds 1 and imageUrls holds 2.
                            selectedList.remove(0);
                            uploadImage(selectedList);
                        }else {
                            // Reached once imageUrls holds count entries, so submit always
                            // receives a non-empty list here.
                            submit(imageUrls);
                        }
                    }
                }

                @Override
                public void fail(int errCode, String message) {
                    // A failure stops the chain; the next submit uploads every image again.
                    toast(message);
                }
            }));

    }

    /**
     * Builds the body from the field values as they are when the last upload finishes, not as they
     * were at validation time.
     */
    private void submit(List<String> imageUrls) {
        Map<String,Object> params=new HashMap<>();
        params.put("question",etContent.getText().toString());
        params.put("targetOrgName",tvChoose.getText().toString());
        params.put("targetOrgCode",code);
        params.put("phone",etPhone.getText().toString());
        // A null list leaves out questionPic; otherwise the entries are joined with commas and the
        // last comma is cut, so ["a","b"] gives "a,b," and then "a,b".
        if (imageUrls!=null) {
            StringBuilder ids = new StringBuilder();
            for (String id : imageUrls) {
                ids.append(id).append(",");
            }
            String pictures = ids.toString();
            params.put("questionPic",pictures.substring(0, pictures.length() - 1));
        }
        Http.http.createApi(HttpApi.class).feedback(RequestBodyUtil.creatJsonRequestBody(params)).compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<String>(this, new RequestCallBack<String>() {
            @Override
            public void success(String data) {
                toast("提交成功");
                // The screen closes only after the server accepts the feedback; a failure shows
                // the message and keeps all input for another try.
                finish();
            }

            @Override
            public void fail(int errCode, String message) {
                toast(message);
            }
        }));
    }
}
