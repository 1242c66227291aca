/*
 * Text view that centres its left compound drawable and its text together as one block by shifting
 * the canvas before the normal draw.
 */
package com.bratezo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawable = drawables[0];//0,1,2,3分别对应左上右下，我这里取得是左边的Drawable
            if (drawable != null) {
                float textWidth = getPaint().measureText(getText().toString());//文字宽度
                // The padding is counted twice. Example: width 300, text 100, drawable 40 and
                // padding 8 give a body of 100+40+16 = 156 and a shift of (300-156)/2 = 72.
                int drawablePadding = getCompoundDrawablePadding() * 2;//图片和text间距
                int drawableWidth = drawable.getIntrinsicWidth();//Drawable的实际宽度
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.save();//保存之前canvas状态
                canvas.translate((getWidth() - bodyWidth) / 2, 0);//关键代码，通过偏移画布来实现内容的居中，如果要考虑上下居中的话请灵活设置值
            }
        }
        super.onDraw(canvas);
        // Restoring to the count taken before any save undoes the translation, and does nothing
        // when no left drawable was set.
        canvas.restoreToCount(saveCount);
    }
}
