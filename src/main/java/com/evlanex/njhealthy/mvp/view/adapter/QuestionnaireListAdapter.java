/*
 * Binds questionnaire questions into item_questionnaire rows and records each answer back into its
 * QuestionnaireBean with setChoosed, so the bean list always holds the current answers. The answer
 * type picks the input. "many_choose" and "one_choose" show a nested options list driven by
 * OptionsAdapter, whose taps change the option beans and rebuild the answer string. "text" shows
 * an edit field whose watcher copies each edit into the bean. The question title is numbered from
 * the row's layout position and gets a suffix marking multi- or single-choice.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.OptionBean;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;

import java.util.List;

public class QuestionnaireListAdapter extends BaseQuickAdapter<QuestionnaireBean, BaseViewHolder> {
    private MyActivity mActivity;

    public QuestionnaireListAdapter(List<QuestionnaireBean> list, MyActivity activity) {
        super(R.layout.item_questionnaire, list);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireBean item) {
        RecyclerView rvAnswer = helper.getView(R.id.rv_answer);
        LinearLayout llOption = helper.getView(R.id.ll_answer);
        ShapeFrameLayout flContent = helper.getView(R.id.fl_content);
        String question = "", answerEnum = item.getAnswerEnum();
        rvAnswer.setLayoutManager(new LinearLayoutManager(mActivity));
        // A null answer type throws NullPointerException from the string switch; an unknown type
        // leaves both panels as the view last had them.
        switch (answerEnum) {
            case "many_choose":
                llOption.setVisibility(View.VISIBLE);
                flContent.setVisibility(View.GONE);
                question = "(多选)";
                OptionsAdapter adapter = new OptionsAdapter(item.getOptionBeanList(), true);
                rvAnswer.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    OptionBean bean = item.getOptionBeanList().get(position);
                    // Toggling the bean first, then notifying the row, makes the icon redraw from
                    // the new flag.
                    bean.setSelected(!bean.isSelected());
                    adapter.notifyItemChanged(position, bean);
                    // join the selected option names with ';'
                    StringBuilder sbChoose = new StringBuilder();
                    for (OptionBean bean1 : adapter.getData()) {
                        if (bean1.isSelected()) {
                            sbChoose.append(bean1.getName());
                            sbChoose.append(";");
                        }
                    }
                    String choose = sbChoose.toString();
                    // Drops the trailing separator, so picking A and B gives "A;B"; with nothing
                    // selected the empty string is stored.
                    choose = choose.length() > 0 ? choose.substring(0, choose.length() - 1) : choose;
                    item.setChoosed(choose);

                });
                break;
            case "one_choose":
                llOption.setVisibility(View.VISIBLE);
                flContent.setVisibility(View.GONE);
                OptionsAdapter answerAdapter = new OptionsAdapter(item.getOptionBeanList(), false);
                rvAnswer.setAdapter(answerAdapter);
                answerAdapter.setOnItemClickListener((adapter1, view, position) -> {
                    // Selects only the tapped option and clears all others, so at most one option
                    // stays selected.
                    for (int i = 0; i < item.getOptionBeanList().size(); i++) {
                        item.getOptionBeanList().get(i).setSelected(i == position);
                    }
                    // setNewData redraws the whole list, since every option's icon may have
                    // changed.
                    answerAdapter.setNewData(item.getOptionBeanList());
                    item.setChoosed(item.getOptionBeanList().get(position).getName());
                });
                question = "(单选)";
                break;
            case "text":
                llOption.setVisibility(View.GONE);
                flContent.setVisibility(View.VISIBLE);
                AppCompatEditText editText = helper.getView(R.id.et_content);
                // A recycled field drops the watcher of the question it showed before, and shows
                // this question's answer.
                if (editText.getTag() instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) editText.getTag());
                }
                // Setting the text after the old watcher is removed and before the new one is
                // added means the rebind itself writes into neither question's bean.
                editText.setText(item.getChoosed());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit replaces the stored answer with the field's full text.
                        item.setChoosed(s.toString());
                    }
                };
                editText.addTextChangedListener(watcher);
                // The tag keeps the watcher so the next bind of this view can remove it.
                editText.setTag(watcher);
                break;

        }
        // Numbering starts at 1: layout position 0 with a multi-choice question shows "1、" +
        // question + "(多选)"; text questions get no suffix.
        helper.setText(R.id.tv_question_name, (helper.getLayoutPosition() + 1) + "、" + item.getQuestion() + question);
    }


}
