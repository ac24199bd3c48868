/*
 * A TextView that draws its text in a custom font from assets, optionally with a black outline.
 * The font is loaded once and shared by all instances. The layout constructors also read the
 * outline flag from styled attributes. When outlined, draw paints the background once, then the
 * text twice: first as a black stroke, then filled in its own colours on top.
 */
package com.telretro.dominoes.Utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telretro.dominoes.R;

public class ShinyTextView extends TextView {
	private boolean outlined = false;
	
	/**
	 * Static, so the asset font is created by the first instance and reused by every later one.
	 */
	private static Typeface fontTypeface = null;
	
    // Java code constructor - used for programmatic instantiation
    public ShinyTextView(Context context)
    {
        super(context);
        // The font is not loaded when shown in the layout editor.
        if (! isInEditMode())
        {
        	// Load the shared custom font once
        	if (fontTypeface == null)
            	fontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dominoes-Regular.ttf");
	        setTypeface(fontTypeface);         
        }
    }
    
    // XML Layout Constructor - Used if ShinyTextView is declared in the layout
    public ShinyTextView(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        readAttributes(attributes);
    }
    
    public ShinyTextView(Context context, AttributeSet attributes, int default_style)
    {
        super(context, attributes, default_style);
        readAttributes(attributes);
    }
    
    private void readAttributes(AttributeSet attributes)
    {
        // The attribute array is recycled once the flag is read.
        TypedArray a = getContext().obtainStyledAttributes(attributes, R.styleable.ShinyTextView);
        outlined =  a.getBoolean(R.styleable.ShinyTextView_outlined, false);
        
        // Load the shared custom font once
    	if (fontTypeface == null)
        	fontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dominoes-Regular.ttf");
        setTypeface(fontTypeface);       
        
        a.recycle();
    }
    
    public final void setOutlined(boolean outlined)
    {
    	// Takes effect the next time the view is drawn.
    	this.outlined = outlined;
    }
    
    /**
     * When outlined, the first pass paints the background and it is then removed so the later
     * passes do not draw it again. The stroke pass draws black at width 3, then the paint goes
     * back to fill with width 0 and the saved text colours for the final pass. The background is
     * restored afterwards.
     */
    @Override
    public void draw(Canvas canvas)
    {
    	if (outlined)
    	{
			Drawable backgroundDrawable = this.getBackground();
			if (backgroundDrawable != null)
			{
				super.draw(canvas);
				this.setBackgroundDrawable(null);
			}
			
    		// Draw the outline
    		ColorStateList defaultColors = this.getTextColors();
    		this.setTextColor(Color.BLACK);
    		this.getPaint().setStyle(Paint.Style.STROKE);
    		this.getPaint().setStrokeWidth(3);
    		super.draw(canvas);
    		this.getPaint().setStyle(Paint.Style.FILL);
    		this.getPaint().setStrokeWidth(0);
    		this.setTextColor(defaultColors);
		    super.draw(canvas);
		    
			if (backgroundDrawable != null)
				this.setBackgroundDrawable(backgroundDrawable);
    	}
    	else
    		super.draw(canvas);
    }
}
