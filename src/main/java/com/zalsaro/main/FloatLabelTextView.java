/*
 * A vertical layout that puts a label above an EditText, both taking their hint from XML
 * attributes, and animates the label's position, opacity and color. Focus and text changes are
 * passed to listener objects that receive this view, and they reach the animations only through
 * the protected getters. Each getter builds its animator once and returns the same instance later,
 * so values read while building it, such as focusColor and animationDuration, are fixed from then
 * on. Most other public methods pass straight through to the EditText or to the label.
 */
package com.zalsaro.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class FloatLabelTextView extends LinearLayout
{
	/** The label floating above the EditText */
	TextView floatLabel;

	private EditText editText;

	/** The duration of the animation */
	private static long animationDuration = 700;

	/**
	 * Color used for the focused label when the XML gives no focus color.
	 */
	private static int defaultFocusColor = 0xFFFE5B85;

	/**
	 * Value getDimension returns when the label size attribute is absent.
	 */
	private static int defaultLabelSize = 13;

	/**
	 * Passes null attributes on, so the hint is null and the defaults apply.
	 */
	public FloatLabelTextView(final Context context)
	{
		this(context, null);
	}

	public FloatLabelTextView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		setOrientation(VERTICAL);
		setGravity(Gravity.LEFT);

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.float_label_textview, this, true);

		// Attributes are read by position 0, 1 and 2 of the styleable array, so they are hint,
		// focus color and label size only while the declaration keeps that order.
		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.FloatLabelTextView, 0, 0);

		final String hint = attributes.getString(0);
		focusColor = attributes.getColor(1,
				defaultFocusColor);
		final float labelSize = (float) attributes.getDimension(
				2, defaultLabelSize);

		// Returns the TypedArray to the system; it must not be read after this.
		attributes.recycle();

		floatLabel = (TextView) findViewById(R.id.textview_float);
		editText = (EditText) findViewById(R.id.textview_main);

		// This gray is both the start of the add-color animation and the end of the remove-color
		// one, so the label starts in its unfocused color.
		floatLabel.setTextColor(0xFFCCCCCC);

		floatLabel.setText(hint);
		editText.setHint(hint);
		floatLabel.setTextSize(labelSize);

		editText.setOnFocusChangeListener(new FloatLabelFocusListener(this));
		editText.addTextChangedListener(new TextChangeListener(this));
	}

	public void setPasswordInputType()
	{
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void addTextWatcher(final TextWatcher watcher)
	{
		editText.addTextChangedListener(watcher);
	}

	private ValueAnimator addColorAnimation = null;
	private int focusColor;

	protected ValueAnimator getAddColorAnimation()
	{

		if (addColorAnimation == null)
		{
			// ArgbEvaluator blends each color channel separately; a plain int blend of two packed
			// colors would pass through unrelated hues.
			addColorAnimation = ObjectAnimator.ofInt(floatLabel, "textColor",
					new int[]{0xFFCCCCCC, focusColor});
			addColorAnimation.setEvaluator(new ArgbEvaluator());
			addColorAnimation.setDuration(animationDuration);
		}
		return addColorAnimation;
	}

	private AnimatorSet entranceAnimation = null;
	private AnimatorSet exitAnimation = null;

	protected AnimatorSet getEntranceAnimation()
	{
		if (entranceAnimation == null)
		{
			entranceAnimation = new AnimatorSet();
			// Slides the label up 30 px to its resting place while fading it from transparent to
			// opaque, both over the same duration.
			entranceAnimation.playTogether(ObjectAnimator.ofFloat(floatLabel, "translationY", new float[]{30.0F,
					0.0F}), ObjectAnimator.ofFloat(floatLabel, "alpha", new float[]{0.0F, 1.0F}));

			entranceAnimation.setDuration(animationDuration);

			// Completion handling is left to the listener, which receives this view.
			entranceAnimation.addListener(new FloatLabelShowListener(this));
		}
		return entranceAnimation;
	}

	protected AnimatorSet getExitAnimation()
	{
		if (exitAnimation == null)
		{
			exitAnimation = new AnimatorSet();
			// Exact reverse of the entrance: back down 30 px while fading out.
			exitAnimation.playTogether(ObjectAnimator.ofFloat(floatLabel, "translationY", new float[]{0.0F, 30.0F}),
					ObjectAnimator.ofFloat(floatLabel, "alpha", new float[]{1.0F, 0.0F}));

			exitAnimation.setDuration(animationDuration);
			exitAnimation.addListener(new FloatLabelHideListener(this));
		}
		return exitAnimation;
	}

	private ValueAnimator removeColorAnimation = null;

	protected ValueAnimator getRemoveColorAnimation()
	{
		if (removeColorAnimation == null)
		{
			removeColorAnimation = ObjectAnimator.ofInt(floatLabel, "textColor", new int[]{focusColor,
					0xFFCCCCCC});
			removeColorAnimation.setEvaluator(new ArgbEvaluator());
			removeColorAnimation.setDuration(animationDuration);
		}
		return removeColorAnimation;
	}

	public Editable getText()
	{
		return editText.getText();
	}

	/**
	 * The field is static, so this changes the duration for every instance, but only for animators
	 * not yet built by the lazy getters.
	 */
	public void setAnimationDuration(final long milliseconds)
	{
		FloatLabelTextView.animationDuration = milliseconds;
	}

	/**
	 * A Flag of 0 masks the text as a password; any other value switches to plain text.
	 */
	public void setChangePassInputType(final int Flag)
	{
		if (Flag == 0)
		{
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		else
		{
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/**
	 * A flag of 0 picks one background drawable, and any other value picks the other.
	 */
	public void setDrawableBG(final int flag)
	{
		if (flag == 0)
		{
			editText.setBackgroundResource(R.drawable.edit_text_states);
		}
		else
		{
			editText.setBackgroundResource(R.drawable.username_bg);
		}
	}

	public void setError(final String text)
	{
		editText.setError(text);
	}

	public void setHint(final String hint)
	{
		floatLabel.setText(hint);
		editText.setHint(hint);
	}

	public void setKeyListener(final KeyListener digitsKeyListener)
	{
		editText.setKeyListener(digitsKeyListener);
	}

	/**
	 * Set on both views, because the EditText takes its own taps, which would not otherwise reach
	 * a listener on the container.
	 */
	@Override
	public void setOnClickListener(final OnClickListener listener)
	{
		editText.setOnClickListener(listener);
		super.setOnClickListener(listener);

	}

	/**
	 * Tagging both views lets code holding either one read the same tag.
	 */
	@Override
	public void setTag(final int key, final Object tag)
	{
		editText.setTag(key, tag);
		super.setTag(key, tag);
	}

	@Override
	public void setTag(final Object tag)
	{
		editText.setTag(tag);
		super.setTag(tag);
	}

	/**
	 * The String overload is chosen for String arguments; both do the same thing.
	 */
	public void setText(final CharSequence text)
	{
		editText.setText(text);
	}

	public void setText(final String string)
	{
		editText.setText(string);
	}

	public void setTextColor(final int color)
	{
		floatLabel.setTextColor(color);
	}

	public void setTextColor(final ColorStateList list)
	{
		floatLabel.setTextColor(list);
	}

	public void setTextSize(final float size)
	{
		floatLabel.setTextSize(size);
	}

	public void setTypeface(final Typeface tf)
	{
		floatLabel.setTypeface(tf);
	}
}
