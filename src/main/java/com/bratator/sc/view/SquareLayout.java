package com.bratator.sc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 高度与宽度相等的RelativeLayout
 *
 */

public class SquareLayout extends RelativeLayout {
    /**
     * 构造函数 <p/>
     * 
     * @param context
     */
    public SquareLayout(Context context) {
        super(context);
    }
    
    /**
     * 构造函数 <p/>
     * 
     * @param context
     * @param attrs
     */
    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 构造函数 <p/>
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 以测量出的宽度作为宽和高
     *  
     * @param widthMeasureSpec   int
     * @param heightMeasureSpec  int
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are just made to fill our space.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        /*
         * 将所有子View的width/height修改为被测量的宽度
         * 修改完后再传入onMeasure()方法中
         */
        int childWidthSize = getMeasuredWidth();
        
        // 高度和宽度一样
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Height is forced equal to the measured width, and the parent's height spec is ignored.
        // For example, a 720px-wide slot gives 720x720.
        int childHeightSize = childWidthSize;
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY);
        
        // super measures the children with these EXACTLY specs and sets the final square size,
        // replacing the earlier setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    }
    
}
