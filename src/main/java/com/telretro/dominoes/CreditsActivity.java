/*
 * Shows the credits screen without a title bar, painting its root layout with the theme background
 * fetched from the DrawableFactory, which is built from the drawable_themes XML before the layout
 * is inflated.
 */
package com.telretro.dominoes;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.telretro.dominoes.graphics.DrawableFactory;

public class CreditsActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before setContentView, so it runs ahead of
		// the factory set-up and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set up the DrawableFactory
		DrawableFactory factory = null;
		try {
			factory = DrawableFactory.create(this.getApplication(),this.getResources().getXml(R.xml.drawable_themes));
		} catch (Resources.NotFoundException e) {
			Log.e("CreditsPage","Could not initialise DrawableFactory, NotFoundException thrown: "+e.getMessage());
		} catch (Exception e) {
			Log.e("CreditsPage","Could not initialise DrawableFactory, Exception thrown: "+e.getMessage());
		}
		setContentView(R.layout.credits);

		// Apply the background
		LinearLayout topLevel = (LinearLayout)this.findViewById(R.id.credits_root);
		topLevel.setBackgroundDrawable(factory.getDrawable(this.getApplication(),R.drawable.theme01_background));
	}
}
