/*
 * Lets the user pick a relationship label from a fixed set of presets in a three-column grid, or
 * type a custom one, and returns the choice to the calling activity. The label passed in by the
 * caller is marked as selected when the list is shown. Picking a preset finishes at once with
 * RESULT_OK and the label in the "relationship" extra. Picking the custom entry opens a dialog:
 * its save returns the typed text the same way, and its cancel closes the screen with no result.
 */
package com.fennovel.hddparent.pages.main.mine.card.phone.relationship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.adapter.RelationshipListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnRelationshipItemClickListener;
import com.fennovel.hddparent.pages.entity.RelationshipBean;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RelationshipChooseActivity extends BaseActivity<RelationshipChoosePresenter> implements IRelationshipView, IOnRelationshipItemClickListener {

    @BindView(R.id.rv_relationship_list)
    public RecyclerView rvRelationshipList;

    public RelationshipListRecyclerAdapter adapter;

    /**
     * Grid display order. The last entry's name is matched in onRelationshipClick to open the
     * custom dialog, so renaming it there changes that behaviour.
     */
    public List<RelationshipBean> relationshipList = new ArrayList<RelationshipBean>() {{
        add(new RelationshipBean(R.drawable.icon_dad, "爸爸"));
        add(new RelationshipBean(R.drawable.icon_mother, "妈妈"));
        add(new RelationshipBean(R.drawable.icon_grandfather, "爷爷"));
        add(new RelationshipBean(R.drawable.icon_grandmother, "奶奶"));
        add(new RelationshipBean(R.drawable.icon_grandfa, "外公"));
        add(new RelationshipBean(R.drawable.icon_grandma, "外婆"));
        add(new RelationshipBean(R.drawable.icon_brother, "哥哥"));
        add(new RelationshipBean(R.drawable.icon_sister, "姐姐"));
        add(new RelationshipBean(R.drawable.icon_teacher, "班主任"));
        add(new RelationshipBean(R.drawable.icon_custom, "自定义"));
    }};
    /**
     * Built fresh on each custom pick and kept in a field so its button listeners can close it.
     */
    public BaseDialog dialog;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_relationship;
    }

    @Override
    public RelationshipChoosePresenter createPresenter() {
        return new RelationshipChoosePresenter();
    }

    @Override
    public void initTitleBar(TitleBar bar) {
        bar.setTitleText(R.string.activity_relationship_title);
        bar.setBackgroundResource(R.color.white);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new RelationshipListRecyclerAdapter();
        adapter.setOnRelationshipItemClickListener(this);
        rvRelationshipList.setLayoutManager(new GridLayoutManager(this, 3));
        rvRelationshipList.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The caller's current label, used only to preselect a grid item; it is null when the
        // caller sent no such extra.
        String relationship = getIntent().getStringExtra("com.zhonghuahe.moonparent.name");
        adapter.setList(relationshipList);
        adapter.setSelected(relationship);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    public final void showCustomRelationshipDialog() {
        // Not cancelable, so the dialog closes only through its own cancel and save buttons.
        dialog = new BaseDialog.Builder(this).setContentView(R.layout.dialog_custom_relationship).setCancelable(false).create();

        EditText nameEdit = dialog.getView(R.id.edt_dialog_custom_relationship_name);
        TextView cancelBtn = dialog.getView(R.id.tv_dialog_custom_relationship_cancel);
        TextView saveBtn = dialog.getView(R.id.tv_dialog_custom_relationship_save);

        cancelBtn.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Cancel closes the whole screen without calling setResult, so the caller receives
                // Android's default canceled result.
                dialog.cancel();

                finish();
            }
        });

        saveBtn.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (nameEdit == null) {
                    return;
                }

                String input = nameEdit.getText().toString();

                // Empty input keeps the dialog open and shows a toast. TextUtils.isEmpty checks
                // length only, so whitespace-only text is accepted and returned.
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showShort(getString(R.string.dialog_custom_relationship_name_empty));
                } else {

                    dialog.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("com.zhonghuahe.moonparent.relationship", input);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onRelationshipClick(int position, RelationshipBean item) {
        // The custom entry is identified by its display name; every other item returns its name
        // directly.
        if ("自定义".equals(item.getName())) {
            showCustomRelationshipDialog();
        } else {
            Intent intent = new Intent();
            intent.putExtra("com.zhonghuahe.moonparent.relationship", item.getName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
