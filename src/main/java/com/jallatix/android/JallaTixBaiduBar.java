/*
 * Horizontal search bar built in code: a logo button, a single-line text field and a clear button.
 * Typing toggles the clear button, and pressing Enter starts JallaTixActivity with type "baidu"
 * and the typed keyword. There are two constructors, one for layout inflation and one for code;
 * they differ only in background, margins and the field's height.
 */
package com.jallatix.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public final class JallaTixBaiduBar extends LinearLayout {
	private ImageButton logoButton;
	private ImageButton clearButton;
	private EditText searchInput;
	/**
	 * Kept to start the search activity from onStartBaiduSearch.
	 */
	private Context context;
	
	/**
	 * Shows the clear button only while the field holds text.
	 */
	final class SearchTextWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		public void afterTextChanged(Editable s) {
			if (searchInput.length() == 0) {
				clearButton.setVisibility(GONE);
			}
			else {
				clearButton.setVisibility(VISIBLE);
			}
		}
		
	}
	
	final class SearchKeyListener implements View.OnKeyListener {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
		 	// Reacts on key release only, so one Enter press starts one search instead of two.
		 	if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
		 		onStartBaiduSearch();
		 		return true;
		 	}
		 	return false;

		}		
	}
	
	final class ClearClickListener implements View.OnClickListener {
		public void onClick (View v) {
			searchInput.setText("");
		}
	}
	
	private SearchKeyListener keyListener;
	private SearchTextWatcher textWatcher;
	private ClearClickListener clickListener;
	
	/**
	 * The keyword is sent as typed, empty text included.
	 */
	protected void onStartBaiduSearch() {
		String s = searchInput.getText().toString();
		Intent intent = new Intent(context, JallaTixActivity.class);
		intent.putExtra("type", "baidu");
		intent.putExtra("keyword", s);
		context.startActivity(intent);
	}

	/**
	 * Constructor used when inflated from XML; it gives the bar the system edit-text background so
	 * it looks like one input box.
	 */
	public JallaTixBaiduBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
		setBackgroundResource(android.R.drawable.edit_text);
				
		logoButton = new ImageButton(context);
		// Icons load from the app's assets; if the asset is missing, a system search icon is shown
		// instead.
		try {
			logoButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			InputStream image = context.getAssets().open("jallatix/baidu.png");
			logoButton.setBackgroundDrawable(Drawable.createFromStream(image, null));
			image.close();
		} catch (IOException e) {
			logoButton.setBackgroundDrawable(null);
			logoButton.setImageResource(android.R.drawable.ic_search_category_default);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		logoButton.setLayoutParams(params);			
		addView(logoButton);
		
		searchInput = new EditText(context);
		// Weight 1 lets the field take all width left between the two buttons.
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.weight = 1.0f;
		// The field's own background is removed so only the bar's background shows.
		searchInput.setBackgroundDrawable(null);
		searchInput.setLayoutParams(params);
		searchInput.setSingleLine();
		searchInput.setHint("百度一下");
		
		addView(searchInput);
		
		textWatcher = new SearchTextWatcher();
		searchInput.addTextChangedListener(textWatcher);
		keyListener = new SearchKeyListener();
		searchInput.setOnKeyListener(keyListener);
		
		clearButton = new ImageButton(context);
		try {
			clearButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			InputStream image = context.getAssets().open("jallatix/clear.png");
			clearButton.setBackgroundDrawable(Drawable.createFromStream(image, null));
			image.close();
		} catch (IOException e) {
			clearButton.setBackgroundDrawable(null);
			clearButton.setImageResource(android.R.drawable.ic_delete);
		}
		
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		clearButton.setLayoutParams(params);
		// Hidden at start because the field begins empty; the watcher shows it once text appears.
		clearButton.setVisibility(GONE);
		
		clickListener = new ClearClickListener();
		clearButton.setOnClickListener(clickListener);
		
		addView(clearButton);
	}
	
	/**
	 * Constructor for code use: a white background, 20 px side margins on the two buttons, and a
	 * field that wraps its height instead of filling it.
	 */
	public JallaTixBaiduBar(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
		setBackgroundColor(Color.WHITE);
		
		logoButton = new ImageButton(context);
		try {
			logoButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			InputStream image = context.getAssets().open("jallatix/baidu.png");
			logoButton.setBackgroundDrawable(Drawable.createFromStream(image, null));
			image.close();
		} catch (IOException e) {
			logoButton.setBackgroundDrawable(null);
			logoButton.setImageResource(android.R.drawable.ic_search_category_default);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 0, 0, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		logoButton.setLayoutParams(params);

		addView(logoButton);
		
		searchInput = new EditText(context);
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		searchInput.setBackgroundDrawable(null);
		searchInput.setLayoutParams(params);
		searchInput.setSingleLine();
		searchInput.setHint("百度一下");
		
		addView(searchInput);
		
		textWatcher = new SearchTextWatcher();
		searchInput.addTextChangedListener(textWatcher);
		keyListener = new SearchKeyListener();
		searchInput.setOnKeyListener(keyListener);
		
		clearButton = new ImageButton(context);
		try {
			clearButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			InputStream image = context.getAssets().open("jallatix/clear.png");
			clearButton.setBackgroundDrawable(Drawable.createFromStream(image, null));
			image.close();
		} catch (IOException e) {
			clearButton.setBackgroundDrawable(null);
			clearButton.setImageResource(android.R.drawable.ic_delete);
		}
		
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 20, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		clearButton.setLayoutParams(params);
		clearButton.setVisibility(GONE);
		
		clickListener = new ClearClickListener();
		clearButton.setOnClickListener(clickListener);
		
		addView(clearButton);
	}
	
		
}
