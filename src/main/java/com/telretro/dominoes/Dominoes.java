package com.telretro.dominoes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.telretro.dominoes.Utility.AppDialog;
import com.telretro.dominoes.Utility.DialogBuilder;
import com.telretro.dominoes.graphics.DrawableFactory;

public class Dominoes extends Activity {

	/**
	 * Starts false and is reset in every onCreate; while it is false the menu button handlers
	 * ignore presses.
	 */
	boolean licensed = false;
	
	// Placeholder salt for the AESObfuscator; replace with the app's own random bytes.
	private final static byte[] salt = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	
	/**
	 * Kept as a field so onDestroy can shut down the same checker that onCreate started.
	 */
	private LicenseChecker licenseChecker;
	private LicenseCheckerCallback licensePolicy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		licensed = false;
		
		// Construct the aesObfuscator, wrap our license policy
		final String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		this.licensePolicy = new LicensePolicy(this);
		this.licenseChecker = new LicenseChecker(this,new ServerManagedPolicy(this,new AESObfuscator(salt,getPackageName(),deviceId)),"BASE64_PUBLIC_KEY_PLACEHOLDER");
		// checkAccess returns immediately and the answer reaches licensePolicy later, so the
		// screen set-up below runs before the license result is known.
		licenseChecker.checkAccess(licensePolicy);
		
		// Set up the DrawableFactory
		DrawableFactory factory = null;
		try {
			factory = DrawableFactory.create(this.getApplication(),this.getResources().getXml(R.xml.drawable_themes));
		} catch (Resources.NotFoundException e) {
			Log.e("Dominoes","Could not initialise DrawableFactory, NotFoundException thrown: "+e.getMessage());
		} catch (Exception e) {
			Log.e("Dominoes","Could not initialise DrawableFactory, Exception thrown: "+e.getMessage());
		}
		
		// savedInstanceState is null only on a fresh launch; after a configuration change or a
		// process restore the splash is skipped.
		if (savedInstanceState== null) {
			setContentView(R.layout.loading);

			// Apply the background
			LinearLayout topLevel = (LinearLayout)this.findViewById(R.id.splashLoader_parentLinLay);
			topLevel.setBackgroundDrawable(factory.getDrawable(this.getApplication(),R.drawable.theme01_background));
			factory.recycleUnused();

			View image = findViewById(R.id.splashLoader_levelImage);
			Animation anim = AnimationUtils.loadAnimation(this,R.anim.splash_fade);
			image.startAnimation(anim);

			// Set up the delayed handler:
			SplashHandler handler = new SplashHandler(this);
			handler.removeMessages(0);
			// Message 0 fires 2600 ms after the splash layout and its fade animation start.
			handler.sendMessageDelayed(handler.obtainMessage(0),2600);
		} else {
			// We are being restored from a previous instance, so don't do the splash screen, go straight to the main menu
			setContentView(R.layout.main);
			View mainmenu = this.findViewById(R.id.mainmenu_parentRelLay);
			mainmenu.setBackgroundDrawable(factory.getDrawable(this.getApplication(),R.drawable.theme01_background));
			factory.recycleUnused();
		}
	}

	// Shows the main menu with its background and fade-in animation
	void showMainMenu() {
		setContentView(R.layout.main);
		DrawableFactory factory = DrawableFactory.getInstance();
		View mainmenu = this.findViewById(R.id.mainmenu_parentRelLay);
		mainmenu.setBackgroundDrawable(factory.getDrawable(this.getApplication(),R.drawable.theme01_background));
		factory.recycleUnused();
		LinearLayout menuRoot = (LinearLayout)this.findViewById(R.id.mainmenu_root);
		// The fade runs on the inner menu root rather than the background layout, so only the menu
		// contents animate in.
		menuRoot.startAnimation(AnimationUtils.loadAnimation(this,R.anim.menu_fade));
	}

	/**
	 * Id 0 builds the not-licensed dialog with buy and quit buttons; id 1 builds the check-error
	 * dialog with only a quit button; any other id returns null. Both are non-cancelable, so the
	 * back key cannot dismiss them.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DialogBuilder builder = null;
		AppDialog dialog = null;
		if(id == 0) { // Not allowed at all
			builder = new DialogBuilder(this);
			builder.setTitle(this.getResources().getString(R.string.licence_msg_fail_title))
			.setMessage(this.getResources().getString(R.string.licence_msg_fail_msg))
			.setCancelable(false)
			.setPositiveButton(this.getResources().getString(R.string.licence_msg_fail_buy_button),new BuyListener(this))
			.addSeparator()
			.setNegativeButton(getResources().getString(R.string.licence_msg_fail_quit_button),new QuitListener(this));
			dialog = builder.create();
		} else if(id == 1) { // Licence check error
			builder = new DialogBuilder(this);
			builder.setTitle(this.getResources().getString(R.string.licence_msg_fail_title))
			.setMessage(this.getResources().getString(R.string.licence_msg_error_msg))
			.setCancelable(false)
			.setPositiveButton(this.getResources().getString(R.string.licence_msg_fail_quit_button),new ErrorQuitListener(this));
			dialog = builder.create();
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// licenseChecker is assigned in every onCreate, so it is set here; its onDestroy releases
		// the checker's connection to the licensing service.
		super.onDestroy();
		
		// We are no longer running, terminate the license checker
		this.licenseChecker.onDestroy();
	}
	
	/**
	 * Takes the clicked View, the signature a layout onClick attribute needs; opens help only once
	 * licensed.
	 */
	public void startHelpScreen(View button) {
		if (this.licensed) {
			Intent helpActivityIntent = new Intent(this,HelpActivity.class);
			startActivity(helpActivityIntent);
		}
	}

	/**
	 * Same licence gate as the help button, leading to level-group selection.
	 */
	public void startNewGame(View button) {
		if (this.licensed) {
			Intent groupSelectIntent = new Intent(this,LevelGroupSelectActivity.class);
			startActivity(groupSelectIntent);
		}
	}
	
	/**
	 * Same licence gate, opening the settings screen.
	 */
	public void startSettingsActivity(View button) {
		if (this.licensed) {
			Intent settingsIntent = new Intent(this,SettingsActivity.class);
			startActivity(settingsIntent);
		}
	}
}
