/*
 * Renders a consultation chat list with two row kinds: robot messages (view type 101) and the
 * user's yes/no replies (view type 102). Each item's MultiItem type picks its layout. A robot
 * message that closes a question can carry recommended departments. These are shown in a nested
 * list, and a tap on one is passed to the OnDepartmentClick callback given at construction.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AnswerBean;
import com.evlanex.njhealthy.http.response.GuidanceBean;
import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

import java.util.List;

public class RobotConsultationAdapter extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {

    /**
     * Receives the department name chosen in a nested list. It may be null, in which case taps are
     * ignored.
     */
    OnDepartmentClick onDepartmentClick;
    public interface OnDepartmentClick{
        void onDepartmentClick(String department);
    }

    /**
     * The data list is passed to the multi-item base class, which selects the layout for each item
     * from the types registered below.
     */
    public RobotConsultationAdapter(List<MultiItem> data, OnDepartmentClick onDepartmentClick) {

        super(data);

        this.onDepartmentClick = onDepartmentClick;

        // 101: robot message, 102: user's own answer
        addItemType(101, R.layout.item_robot);

        addItemType(102, R.layout.item_myself);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItem item) {

        // The layout was chosen by view type, but the casts below still check the item's class. An
        // item whose class does not match its type has nothing set on its row.
        switch (helper.getItemViewType() ) {

            case 101:

                if( item instanceof GuidanceBean ){

                    final GuidanceBean guidanceBean = (GuidanceBean) item;

                    helper.setText(R.id.tv_content,guidanceBean.getPatientQuestionContent());

                    String patientQuestionIsEnd = guidanceBean.getPatientQuestionIsEnd();

                    LinearLayout ll = helper.getView(R.id.ll);

                    // Departments show only when the end flag is the number 1 and the department
                    // list is non-empty. For example, "1" with two names shows a two-row list,
                    // while "0", an empty string or an empty list hides it. A non-numeric,
                    // non-empty flag makes parseInt throw.
                    if( !TextUtils.isEmpty(patientQuestionIsEnd) &&
                            Integer.parseInt(patientQuestionIsEnd)==1 &&
                            guidanceBean.getStandardDepartmentName()!=null &&
                            guidanceBean.getStandardDepartmentName().size()>0 ){

                        ll.setVisibility(View.VISIBLE);

                        RecyclerView rv = helper.getView(R.id.rv);
                        // Every bind makes a new layout manager and a new nested adapter for this
                        // row, so a recycled row never keeps the previous message's departments.
                        rv.setLayoutManager(new LinearLayoutManager(mContext));
                        RobotDepartmentListAdapter robotDepartmentListAdapter = new RobotDepartmentListAdapter(guidanceBean.getStandardDepartmentName());
                        rv.setAdapter(robotDepartmentListAdapter);
                        robotDepartmentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                if( onDepartmentClick!=null ){

                                    // The position indexes the same list that backs the nested
                                    // adapter, so it names the tapped row's department.
                                    onDepartmentClick.onDepartmentClick(guidanceBean.getStandardDepartmentName().get(position));

                                }



                            }
                        });

                    }else {

                        // Hiding the container keeps a recycled row from showing departments left
                        // over from an earlier message.
                        ll.setVisibility(View.GONE);

                    }

                }

                break;

            case 102:

                if( item instanceof AnswerBean){

                    AnswerBean answerBean = (AnswerBean) item;

                    // A true answer shows "是" (yes) and false shows "否" (no).
                    helper.setText(R.id.btn_yes_or_no,answerBean.isYes() ? "是" : "否");
                }

                break;

        }

    }
}
