/*
 * Shows the doctor's name and the connection state while a VideoRoom joins the call. initData()
 * passes the "room_id", "user_id" and "sign" extras to enterRoom(). The room's listener switches
 * the status to connected, or to failed with a toast. onDestroy() calls exitRoom(), so both
 * hanging up, which only finishes the screen, and any other way of closing it leave the room.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

import videoroom.VideoRoom;

/**
 * A video call with a doctor: joins the room the web page named, as the user (phone) with the
 * signature fetched for it; hanging up or leaving the screen leaves the room.
 */
public class VideoCallingActivity extends MyActivity {

    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * One room per screen, created with it and left in onDestroy().
     */
    private final VideoRoom videoRoom = new VideoRoom();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_calling;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        tvDoctorName.setText(getIntent().getStringExtra("doctorName"));
        // Stays until the room listener reports success or an error.
        tvStatus.setText("正在连接…");
    }

    @Override
    protected void initData() {
        videoRoom.enterRoom(getIntent().getStringExtra("room_id"), getIntent().getStringExtra("user_id"),
                getIntent().getStringExtra("sign"), new VideoRoom.Listener() {
                    @Override
                    public void onEnterRoom(String roomId) {
                        tvStatus.setText("已接通");
                    }

                    @Override
                    public void onError(String message) {
                        tvStatus.setText("连接失败");
                        toast(message);
                    }
                });
    }

    @SingleClick
    @OnClick(R.id.btn_hang_up)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaves the room before the base class tears the screen down.
        videoRoom.exitRoom();
        super.onDestroy();
    }
}
