/*
 * Pages through five help layouts, keeping the current page and saving it across recreation under
 * _currentLayout. On creation it switches the DrawableFactory to the help theme after recording
 * the previous theme name, which is saved across recreation under _themeName and which the back
 * button restores. The last page also shows an image of each block type drawn by the factory.
 * The next, previous and types buttons all go through showPage, which clamps the page number.
 */
package com.telretro.dominoes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telretro.dominoes.graphics.BlockType;
import com.telretro.dominoes.graphics.DrawableFactory;

public class HelpActivity extends Activity {
	private int currentPage;
	private int[] layoutIds;
	
	/**
	 * Theme active before this screen switched to help; onBackPressed puts it back.
	 */
	private String themeName;
	
	/**
	 * Out-of-range requests are clamped, so next on the last page or previous on the first just
	 * shows it again: with five layouts, 5 becomes 4 and -1 becomes 0. Each call inflates the
	 * layout anew, so views from the previous page are gone.
	 */
	private void showPage(int pageNum) {
		if (pageNum < 0) 
			pageNum = 0;
		else if (pageNum >= layoutIds.length)
			pageNum = layoutIds.length-1;
		
		this.currentPage = pageNum;
		this.setContentView(layoutIds[pageNum]);
		
		// Only the final page holds the block ImageViews, so block drawables are fetched only
		// here, from the factory's current theme.
		if (pageNum == (layoutIds.length-1)) {
			// Set the block images
			DrawableFactory factory = null;
			try {
				factory = DrawableFactory.create(this.getApplication(),this.getResources().getXml(R.xml.drawable_themes));
			} catch (Resources.NotFoundException e) {
				Log.e("Dominoes","Could not initialise DrawableFactory, NotFoundException thrown: "+e.getMessage());
			} catch (Exception e) {
				Log.e("Dominoes","Could not initialise DrawableFactory, Exception thrown: "+e.getMessage());
			}

			// Now, set the images
			ImageView image = null;

			// Standard
			image = (ImageView)this.findViewById(R.id.help_blockimg_standard);
			image.setImageDrawable(factory.getBlockDrawable(this,BlockType.Block_Standard_Upright));

			// Finisher
			image = (ImageView)this.findViewById(R.id.help_blockimg_finisher);
			image.setImageDrawable(factory.getBlockDrawable(this,BlockType.Block_Finisher_Upright));

			// Stopper
			image = (ImageView)this.findViewById(R.id.help_blockimg_stopper);
			image.setImageDrawable(factory.getBlockDrawable(this,BlockType.Block_Stopper_Upright));

			// Exploder
			image = (ImageView)this.findViewById(R.id.help_blockimg_exploder);
			image.setImageDrawable(factory.getBlockDrawable(this,BlockType.Block_Exploder_Upright));

			// Splitter
			image = (ImageView)this.findViewById(R.id.help_blockimg_splitter);
			image.setImageDrawable(factory.getBlockDrawable(this,BlockType.Block_Splitter_Upright));

			// Tumbler
			image = (ImageView)this.findViewById(R.id.help_blockimg_tumbler);
			image.setImageDrawable(factory.getBlockDrawable(this,BlockType.Block_Tumbler_Upright));

			// Bridger
			image = (ImageView)this.findViewById(R.id.help_blockimg_bridger);
			image.setImageDrawable(factory.getBlockDrawable(this,BlockType.Block_Bridger_Upright));
		}
	}
	
	/**
	 * Opens the credits screen on top without finishing this activity, so the saved theme is not
	 * restored on this path.
	 */
	public void HelpscreenExitButtonPressed(View v) {
		Intent intent = new Intent(this,CreditsActivity.class);
		this.startActivity(intent);
	}
	
	public void HelpscreenNextButtonPressed(View v) {
		this.showPage(this.currentPage+1);
	}
	
	public void HelpscreenPrevButtonPressed(View v) {
		this.showPage(this.currentPage-1);
	}
	
	/**
	 * Jumps straight to the block-types page, which is always the last layout.
	 */
	public void HelpscreenTypesButtonPressed(View v) {
		this.showPage(this.layoutIds.length-1);
	}
	
	@Override
	public void onBackPressed() {
		// The pre-help theme is restored before finishing, so the screen underneath draws with its
		// own theme again.
		DrawableFactory.getInstance().setTheme(this.themeName);
		this.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrawableFactory factory = null;
		try {
			factory = DrawableFactory.create(this.getApplication(),this.getResources().getXml(R.xml.drawable_themes));
		} catch (Resources.NotFoundException e) {
			Log.e("Dominoes","Could not initialise DrawableFactory, NotFoundException thrown: "+e.getMessage());
		} catch (Exception e) {
			Log.e("Dominoes","Could not initialise DrawableFactory, Exception thrown: "+e.getMessage());
		}
		
		// The current theme name is read before switching to help so it can be restored later.
		this.themeName = factory.getThemeName();
		factory.setTheme("help");

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.layoutIds = new int[] { R.layout.helpscreen01, R.layout.helpscreen02, R.layout.helpscreen03, R.layout.helpscreen04, R.layout.helpscreen05 };
		this.currentPage = 0;

		// A saved index brings back the page after recreation; showPage clamps it if it is out of
		// range. The saved theme name replaces "help", which the factory already holds by then.
		if (savedInstanceState != null) {
			this.currentPage = savedInstanceState.getInt("_currentLayout",0);
			this.themeName = savedInstanceState.getString("_themeName");
		}

		this.showPage(this.currentPage);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same keys that onCreate reads back.
		outState.putInt("_currentLayout",this.currentPage);
		outState.putString("_themeName",this.themeName);
	}
}
