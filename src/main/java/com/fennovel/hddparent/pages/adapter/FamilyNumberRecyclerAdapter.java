/*
 * Binds each editable family-number row to its PhoneBean and writes edits back into that same
 * bean, so the adapter's data list always holds what the user typed. In convert, each EditText is
 * filled from the bean and then given a TextWatcher that trims the text and stores it as the
 * bean's name or phone. The watcher is also kept in the view's tag, so the next bind of that
 * recycled view can remove it first. updateItem writes values picked from outside into the bean
 * and rebinds the row. A tap on the phone-book icon is passed to the registered listener with the
 * row's current position.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.tools.NonFastClickListener;

/**

 * Description：添加亲情号码RecyclerAdapter

 */

public class FamilyNumberRecyclerAdapter extends BaseQuickAdapter<PhoneBean, BaseViewHolder> {

    /**
     * Used only to format the row title string.
     */
    public Context mContext;

    /**
     * Stays null until setOnPhoneBookClickListener is called; icon taps are ignored while it is
     * null.
     */
    public IOnPhoneBookClickListener phoneBookClickListener;

    public FamilyNumberRecyclerAdapter(Context mContext) {

        super(R.layout.adapter_family_number);

        this.mContext = mContext;

    }

    /**

     * 刷新item

     */

    public void updateItem(int position, String relationship, String phone) {

        // Changes the bean first, so the rebind started by notifyItemChanged shows the new values
        // through convert.
        getItem(position).setName(relationship);

        getItem(position).setPhone(phone);

        notifyItemChanged(position);

    }

    /**

     * 电话本图标点击监听

     *

     * @param phoneBookClickListener

     */

    public void setOnPhoneBookClickListener(IOnPhoneBookClickListener phoneBookClickListener) {

        this.phoneBookClickListener = phoneBookClickListener;

    }

    /**

     * 电话本图标点击回调

     */

    public interface IOnPhoneBookClickListener {

        /**

         * 点击了第position项的电话本图标

         */

        void onPhoneBookItemClick(int position);

    }

    @Override

    public void convert(BaseViewHolder helper, PhoneBean item) {

        // Null or empty values become "" so the fields are cleared instead of keeping a recycled
        // row's old text.
        String relationship = TextUtils.isEmpty(item.getName()) ? "" : item.getName();

        String phone = TextUtils.isEmpty(item.getPhone()) ? "" : item.getPhone();

        TextWatcher relationshipWatcher = new TextWatcher() {

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override

            public void afterTextChanged(Editable s) {

                // Saves the trimmed text into the bean bound at creation time. For example, typing
                // " Mom " stores "Mom" while the field still shows the spaces.
                item.setName(s.toString().trim());

            }

        };

        TextWatcher phoneWatcher = new TextWatcher() {

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override

            public void afterTextChanged(Editable s) {

                item.setPhone(s.toString().trim());

            }

        };

        // A recycled view still carries the previous item's watcher. If it were not removed, the
        // setText below would write this row's text into the earlier bean.
        AppCompatEditText edtRelationship = helper.getView(R.id.edt_family_number_relationship);

        /*

         * 只有设置过才能被移除

         */

        if (edtRelationship.getTag() != null && edtRelationship.getTag() instanceof TextWatcher) {

            edtRelationship.removeTextChangedListener((TextWatcher) edtRelationship.getTag());

        }

        // The text is set before the new watcher is added, so filling the field does not fire the
        // watcher.
        edtRelationship.setText(relationship);

        // Puts the caret after the last character.
        edtRelationship.setSelection(edtRelationship.length());

        edtRelationship.addTextChangedListener(relationshipWatcher);

        // The tag is the only reference to this watcher that a later bind can use to remove it.
        edtRelationship.setTag(relationshipWatcher);



        // The number is one-based, so the row at position 0 is titled with 1.
        helper.setText(R.id.tv_family_number_title,

                mContext.getResources().getString(R.string.adapter_family_number_title, helper.getAdapterPosition() + 1));



        AppCompatEditText edtPhone = helper.getView(R.id.edt_family_number_phone);

        // Same remove-before-fill step as the relationship field, for the same reason.
        if (edtPhone.getTag() != null && edtPhone.getTag() instanceof TextWatcher) {

            edtPhone.removeTextChangedListener((TextWatcher) edtPhone.getTag());

        }

        edtPhone.setText(phone);

        edtPhone.setSelection(edtPhone.length());

        edtPhone.addTextChangedListener(phoneWatcher);

        edtPhone.setTag(phoneWatcher);



        /*

         * 电话本

         */

        helper.getView(R.id.iv_family_book).setOnClickListener(new NonFastClickListener() {

            @Override

            public void onNonFastClick(View v) {

                if (phoneBookClickListener != null) {

                    // The position is read when the icon is tapped rather than when the row was
                    // bound, so it follows later moves of the row.
                    phoneBookClickListener.onPhoneBookItemClick(helper.getAdapterPosition());

                }

            }

        });

    }

}
