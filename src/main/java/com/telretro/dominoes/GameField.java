/*
 * The game screen for one level, started by LevelSelectActivity with the level's xml resource id,
 * its number, its group's number and whether it is the last level or shows a hint. It builds the
 * field from the level file: one Platform per tile, ground pieces, and the blocks, rubble and
 * pushers, which the ObjectFactory makes from the same keys GameScene.saveState keeps. The scene
 * is updated and the view redrawn every frame while the screen is in front. Once the pushes have
 * run out, or every block has fallen, a dialog gives the result; leaving sends LevelSelectActivity
 * winResult, and playNextLevel or replayLevel when the player chose so.
 */
package com.telretro.dominoes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.telretro.dominoes.Utility.DialogBuilder;
import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.Size;
import com.telretro.dominoes.Utility.TileCoord;
import com.telretro.dominoes.Utility.UprightState;
import com.telretro.dominoes.graphics.BlockType;
import com.telretro.dominoes.graphics.DrawableFactory;
import com.telretro.dominoes.graphics.ImageSprite;
import com.telretro.dominoes.graphics.SpriteLibrary;
import com.telretro.dominoes.objects.GameObject;
import com.telretro.dominoes.objects.StaticObject;
import com.telretro.dominoes.objects.blocks.Block;
import com.telretro.dominoes.objects.special.Marker;
import com.telretro.dominoes.sound.SoundEffect;
import com.telretro.dominoes.sound.SoundPlayer;

public class GameField extends Activity
{
	private static final int FRAME_MILLIS = 30;
	
	private GameScene scene;
	private GameView view;
	private TextView movesText;
	private Platform[][] platforms;
	private StaticObject backdrop;
	private Marker marker;
	private SpriteLibrary spriteLibrary;
	private SoundPlayer soundPlayer;
	private ObjectFactory objectFactory;
	private SharedPreferences settings;
	
	private int levelId;
	private boolean isLastLevel;
	private boolean showHint;
	private boolean showAim;
	private String hint;
	private TileCoord hintTile;
	private int aim;
	/**
	 * Set by a push, cleared once the result of the pushes is decided.
	 */
	private boolean pushesPending;
	private boolean won;
	
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			scene.update();
			view.invalidate();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Bundle extras = getIntent().getExtras();
		levelId = extras.getInt("com.telretro.dominoes.level");
		isLastLevel = extras.getBoolean("com.telretro.dominoes.islastlevel");
		settings = getSharedPreferences("DominoesPrefs", Activity.MODE_PRIVATE);
		showHint = extras.getBoolean("com.telretro.dominoes.hint") || settings.getBoolean("force_intro_hints", false);
		showAim = settings.getBoolean("show_aim_scores", false);
		
		try
		{
			DrawableFactory.create(getApplication(), getResources().getXml(R.xml.drawable_themes));
		}
		catch (Exception e)
		{
			Log.e("GameField", "Could not initialise DrawableFactory, Exception thrown: " + e.getMessage());
		}
		spriteLibrary = new SpriteLibrary(this);
		soundPlayer = new SoundPlayer(this);
		
		setContentView(R.layout.gamefield);
		movesText = (TextView) findViewById(R.id.gamefield_moves);
		view = (GameView) findViewById(R.id.gamefield_view);
		loadLevel(savedInstanceState);
		view.setBoard(scene);
		
		if (savedInstanceState == null && showHint)
		{
			new DialogBuilder(this)
			.setTitle(getString(R.string.game_hint_title, extras.getInt("com.telretro.dominoes.levelgroupnumber"), extras.getInt("com.telretro.dominoes.levelnumber")))
			.setMessage(hint)
			.setPositiveButton(getString(R.string.game_ok), new DismissClickListener(this))
			.create().show();
		}
	}
	
	/**
	 * Builds a new scene from the level file. With saved state, the blocks, rubble and pushers
	 * come from it instead of the file.
	 */
	private void loadLevel(Bundle savedInstanceState)
	{
		scene = new GameScene(this);
		objectFactory = new ObjectFactory(this);
		pushesPending = false;
		won = false;
		
		XmlResourceParser xml = getResources().getXml(levelId);
		try
		{
			for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next())
			{
				if (event != XmlPullParser.START_TAG)
					continue;
				
				String tag = xml.getName();
				if (tag.equals("level"))
				{
					TileCoord size = new TileCoord(xml.getAttributeIntValue(null, "width", 1), xml.getAttributeIntValue(null, "height", 1));
					GameConfig.getInstance().setLevel(size, xml.getAttributeIntValue(null, "pushes", 1), settings.getBoolean("draw_backgrounds", true));
					aim = xml.getAttributeIntValue(null, "aim", 0);
					hint = getString(xml.getAttributeResourceValue(null, "hint", 0));
					hintTile = new TileCoord(xml.getAttributeIntValue(null, "hintX", 0), xml.getAttributeIntValue(null, "hintY", 0));
					platforms = new Platform[size.x][size.y];
					for (int x = 0; x < size.x; ++x)
						for (int y = 0; y < size.y; ++y)
							platforms[x][y] = new Platform(this, new TileCoord(x, y));
				}
				else if (tag.equals("ground"))
				{
					int y = xml.getAttributeIntValue(null, "y", 0);
					for (int x = xml.getAttributeIntValue(null, "from", 0); x <= xml.getAttributeIntValue(null, "to", 0); ++x)
					{
						StaticObject ground = new StaticObject(this, spriteLibrary.getSprite("Ground"));
						platforms[x][y].placeObject(ground);
						scene.addCachedObject(ground);
					}
				}
				else if (savedInstanceState == null)
				{
					Bundle object = new Bundle();
					object.putString("gameObjectType", tag);
					object.putBoolean("onTile", true);
					object.putInt("platformCoord.x", xml.getAttributeIntValue(null, "x", 0));
					object.putInt("platformCoord.y", xml.getAttributeIntValue(null, "y", 0));
					object.putString("blockType", xml.getAttributeValue(null, "type"));
					object.putBoolean("uprightBlockWaiting", true);
					object.putString("direction", xml.getAttributeValue(null, "direction"));
					object.putInt("partner.x", xml.getAttributeIntValue(null, "partnerX", 0));
					object.putInt("partner.y", xml.getAttributeIntValue(null, "partnerY", 0));
					objectFactory.restoreObject(object);
				}
			}
		}
		catch (XmlPullParserException e)
		{
			Log.e("GameField", "XmlPullParserException");
		}
		catch (IOException e)
		{
			Log.e("GameField", "IOException");
		}
		xml.close();
		setMoveCount(0);
		
		Size tile = GameConfig.getInstance().getTileSize();
		Size fieldPixels = new Size(platforms.length * tile.width, platforms[0].length * tile.height);
		ImageSprite backdropSprite = spriteLibrary.getSprite("Backdrop");
		backdropSprite.setSize(fieldPixels);
		backdrop = new StaticObject(this, backdropSprite);
		backdrop.moveTo(new IntPoint(fieldPixels.width / 2, fieldPixels.height));
		scene.addCachedObject(backdrop);
		
		marker = null;
		if (showHint)
		{
			marker = new Marker(this);
			marker.moveTo(getPlatform(hintTile).getFoot());
			scene.addObject(marker);
		}
		
		if (savedInstanceState != null)
			scene.restoreState(savedInstanceState);
		else
			scene.setBackgroundLayer(spriteLibrary.getBackgroundLayer());
		scene.refreshCache();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		handler.post(frame);
		soundPlayer.startMusic();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		handler.removeCallbacks(frame);
		soundPlayer.stopMusic();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		scene.clear();
		soundPlayer.release();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		scene.saveState(outState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MenuItem.MENU_HELP.ordinal(), Menu.NONE, R.string.menu_help);
		menu.add(Menu.NONE, MenuItem.MENU_RESTART.ordinal(), Menu.NONE, R.string.menu_restart);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		if (item.getItemId() == MenuItem.MENU_HELP.ordinal())
			startActivity(new Intent(this, HelpActivity.class));
		else if (item.getItemId() == MenuItem.MENU_RESTART.ordinal())
			restart();
		else
			return super.onOptionsItemSelected(item);
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		quit();
	}
	
	public final Platform getPlatform(TileCoord coord)
	{
		if (coord.x < 0 || coord.y < 0 || coord.x >= platforms.length || coord.y >= platforms[0].length)
			return null;
		return platforms[coord.x][coord.y];
	}
	
	public final GameScene getScene()
	{
		return scene;
	}
	
	public final SoundPlayer getSoundPlayer()
	{
		return soundPlayer;
	}
	
	public final ObjectFactory getObjectFactory()
	{
		return objectFactory;
	}
	
	public final SpriteLibrary getSpriteLibrary()
	{
		return spriteLibrary;
	}
	
	/**
	 * The level's backdrop, behind the field.
	 */
	final void drawBackground(Canvas canvas)
	{
		backdrop.draw(canvas);
	}
	
	/**
	 * Every tile's ground, obstacle and block, then the hint marker.
	 */
	final void drawField(Canvas canvas)
	{
		for (Platform[] column : platforms)
			for (Platform platform : column)
				platform.draw(canvas);
		if (marker != null)
			marker.draw(canvas);
	}
	
	/**
	 * The backdrop now lives in the scene's cached bitmap, so the drawables only it used can go.
	 */
	final void onBackgroundCached()
	{
		DrawableFactory.getInstance().recycleUnused();
	}
	
	final void setMoveCount(int moves)
	{
		movesText.setText(showAim ? getString(R.string.game_moves_aim, moves, aim) : getString(R.string.game_moves, moves));
	}
	
	final void onPush()
	{
		pushesPending = true;
		soundPlayer.play(SoundEffect.PUSH);
		if (settings.getBoolean("vibrate", true))
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
	}
	
	/**
	 * GameScene calls this every frame once all has settled after a push; the result is decided
	 * on the first call only. Without a win, the level is lost when no push is left.
	 */
	final void onPushesFinished()
	{
		if (!pushesPending)
			return;
		pushesPending = false;
		
		won = isWon();
		if (!won && scene.getPushCount() < GameConfig.getInstance().getMaxPushes())
			return;
		
		DialogBuilder builder = new DialogBuilder(this).setCancelable(false);
		if (won)
		{
			builder.setTitle(getString(R.string.game_won_title)).setMessage(getString(R.string.game_won_msg, scene.getMoveCount()));
			if (!isLastLevel)
				builder.setPositiveButton(getString(R.string.game_next), new ChoiceClickListener("playNextLevel")).addSeparator();
			builder.setPositiveButton(getString(R.string.game_replay), new ChoiceClickListener("replayLevel"));
		}
		else
		{
			builder.setTitle(getString(R.string.game_lost_title)).setMessage(getString(R.string.game_lost_msg))
			.setPositiveButton(getString(R.string.menu_restart), new RestartClickListener(this));
		}
		builder.addSeparator().setNegativeButton(getString(R.string.game_exit), new ExitClickListener(this)).create().show();
	}
	
	/**
	 * Won when every block but the Stoppers has fallen and the Finisher fell last.
	 */
	private boolean isWon()
	{
		Block finisher = null;
		int lastFall = 0;
		for (Platform[] column : platforms)
		{
			for (Platform platform : column)
			{
				for (GameObject object : new GameObject[] { platform.getBlock(), platform.getGround() })
				{
					if (!(object instanceof Block) || ((Block) object).getBlockType() == BlockType.Block_Stopper_Upright)
						continue;
					Block block = (Block) object;
					if (block.getUprightState() == UprightState.Waiting)
						return false;
					lastFall = Math.max(lastFall, block.getFallOrder());
					if (block.getBlockType() == BlockType.Block_Finisher_Upright)
						finisher = block;
				}
			}
		}
		return finisher != null && finisher.getFallOrder() == lastFall;
	}
	
	final void restart()
	{
		scene.clear();
		loadLevel(null);
		view.setBoard(scene);
		scene.reset();
	}
	
	final void quit()
	{
		leave(null);
	}
	
	/**
	 * Ends the level with its result, and choice (playNextLevel or replayLevel) set when given.
	 */
	private void leave(String choice)
	{
		Intent result = new Intent();
		result.putExtra("winResult", won);
		if (choice != null)
			result.putExtra(choice, true);
		setResult(Activity.RESULT_OK, result);
		finish();
	}
	
	/**
	 * The won dialog's next and replay buttons.
	 */
	private final class ChoiceClickListener implements DialogInterface.OnClickListener
	{
		private final String choice;
		
		ChoiceClickListener(String choice)
		{
			this.choice = choice;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			leave(choice);
		}
	}
}
