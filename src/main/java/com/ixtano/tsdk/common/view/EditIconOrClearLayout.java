/*
 * Builds a single horizontal input row with an optional leading icon, a single-line text field and
 * an optional clear button. The chainable setters only record configuration, and nothing appears
 * until build() removes the old children and creates fresh ones from those settings. Settings
 * changed after build() take effect only on the next build(). When the clear button is enabled, a
 * text watcher shows it while the field holds text and hides it when the field is empty. In an
 * Arabic-language context the icon and button margins swap sides and the text aligns right.
 */
package com.ixtano.tsdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 带图标和清除按钮的输入框
 */
public class EditIconOrClearLayout extends LinearLayout {
    /**
     * 是否显示清除按钮
     */
    private boolean mIsShowClear;
    /**
     * 暗纹内容
     */
    private String mHint;

    /**
     * 左侧图标，-1表示不显示
     */
    private int mIcon = -1;

    /**
     * 输入框高度
     */
    private int mHeight = 50;

    /**
     * 最大长度
     */
    private int mMaxLength = -1;

    /**
     * 显示密码模式
     */
    private boolean mShowPawMode;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Each constructor only stores the context, so getEditText returns an empty string and
     * setEditText does nothing until build() has run.
     */
    public EditIconOrClearLayout(Context context) {
        super(context);
        mContext = context;
    }

    public EditIconOrClearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EditIconOrClearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * 是否显示清除
     *
     * @param isShow
     * @return
     */
    public EditIconOrClearLayout setIsShowClear(boolean isShow) {
        mIsShowClear = isShow;
        return this;
    }

    /**
     * 设置高度
     *
     * @param h
     * @return
     */
    public EditIconOrClearLayout setHeight(int h) {
        // The height only sizes the icon and clear button as squares of mHeight / 3 pixels, so the
        // default 50 gives 16 by integer division; the row and text field are not resized by it.
        mHeight = h;
        return this;
    }

    /**
     * 设置左侧图标
     *
     * @param resId
     * @return
     */
    public EditIconOrClearLayout setIcon(int resId) {
        mIcon = resId;
        return this;
    }

    /**
     * 暗文
     *
     * @param hint
     * @return
     */
    public EditIconOrClearLayout setHint(String hint) {
        mHint = hint;
        return this;
    }

    /**
     * 最大长度
     *
     * @param maxLength
     * @return
     */
    public EditIconOrClearLayout setMaxLength(int maxLength) {
        // Only -1 skips the length filter; any other value, including 0, installs a LengthFilter
        // of that size during build().
        mMaxLength = maxLength;
        return this;
    }

    /**
     * Recreated on every build(), so a reference taken before a rebuild points to a detached view.
     */
    private EditText mEditView;

    /**
     * Assigned only when the clear button is enabled at build time.
     */
    private ImageButton mClearView;

    /**
     * 获取输入的内容
     *
     * @return
     */
    public String getEditText() {
        if (mEditView == null) {
            return "";
        }
        // Returns the raw text as typed, without trimming.
        return mEditView.getText().toString();
    }

    /**
     * 设置输入框的内容
     *
     * @param text text
     */
    public void setEditText(String text) {
        if (mEditView != null) {
            // Setting text fires the watcher, so the clear button's visibility follows the new
            // value.
            mEditView.setText(text);
        }
    }

    /**
     * When true, build() applies the password transformation so typed characters are masked.
     */
    public EditIconOrClearLayout setShowPawMode(boolean isShow) {
        mShowPawMode = isShow;
        return this;
    }

    public void build() {
        // Clearing the children first keeps repeated build() calls from stacking a second icon,
        // field and button into the row.
        removeAllViews();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Adds 20dp of horizontal padding on both sides, converted to pixels for this screen.
        setPadding(SODensityUtil.dip2px(mContext, 20), 0, SODensityUtil.dip2px(mContext, 20), 0);
        if (mIcon != -1) {
            ImageView img = new ImageView(mContext);
            img.setBackgroundResource(mIcon);
            // The icon is a square of one third of mHeight in pixels, the same size as the clear
            // button.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mHeight / 3, mHeight / 3);
            // In an Arabic-language context the 10dp gap goes on the left instead of the right,
            // mirroring the clear button's margin below.
            if (HCUtils.isARLang(mContext)) {
                params.leftMargin = SODensityUtil.dip2px(mContext, 10);
            } else {
                params.rightMargin = SODensityUtil.dip2px(mContext, 10);
            }
            img.setLayoutParams(params);
            addView(img);
        }
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // The text size is given in raw pixels, taken from a 24-unit value scaled to the screen
        // width.
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 24));
        mEditView.setHintTextColor(Color.parseColor("#C6CCD6"));
        mEditView.setTextColor(Color.parseColor("#000000"));
        // Removing the default background leaves only the row's own styling behind the field.
        mEditView.setBackground(null);
        if (HCUtils.isARLang(mContext)) {
            mEditView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            mEditView.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Both calls keep input on one line, and the zero padding below lines the text up with the
        // icon.
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        if (mMaxLength != -1) {
            // This replaces the field's filter list with one length filter.
            mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        if (mShowPawMode) {
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // A zero width with weight 6 makes the field take all the width that is left, because the
        // icon and clear button have fixed sizes and no weight.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        editParams.weight = 6;
        mEditView.setLayoutParams(editParams);
        addView(mEditView);
        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);
            mClearView.setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "o_icon_close"));
            LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(mHeight / 3, mHeight / 3);
            if (HCUtils.isARLang(mContext)) {
                clearParams.rightMargin = SODensityUtil.dip2px(mContext, 10);
            } else {
                clearParams.leftMargin = SODensityUtil.dip2px(mContext, 10);
            }
            mClearView.setLayoutParams(clearParams);
            // Starts hidden because the new field is empty, and the watcher below shows it once
            // text is entered.
            mClearView.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged, which hides the button again.
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditView != null) {
                        mEditView.setText("");
                    }
                }
            });
            addView(mClearView);
            // The watcher exists only together with the clear button; without it there is nothing
            // to toggle.
            mEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mClearView != null) {
                        // An empty field hides the button, and any character shows it.
                        if (editable.length() <= 0) {
                            mClearView.setVisibility(View.GONE);
                        } else {
                            mClearView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
