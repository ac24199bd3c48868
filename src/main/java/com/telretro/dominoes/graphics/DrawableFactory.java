package com.telretro.dominoes.graphics;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The one source of the app's drawables. It keeps each drawable it has loaded, and reads the
 * themes of drawable_themes (each maps every BlockType to a drawable) once, on the first create;
 * the first theme there is current until setTheme names another.
 */
public final class DrawableFactory
{
	private static DrawableFactory instance = null;
	
	private final HashMap<String, EnumMap<BlockType, Integer>> themes = new HashMap<String, EnumMap<BlockType, Integer>>();
	private final HashMap<Integer, Drawable> cache = new HashMap<Integer, Drawable>();
	private final Application application;
	private String themeName = null;
	
	private DrawableFactory(Application application, XmlResourceParser xml) throws XmlPullParserException, IOException
	{
		this.application = application;
		EnumMap<BlockType, Integer> theme = null;
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next())
		{
			if (event != XmlPullParser.START_TAG)
				continue;
			if (xml.getName().equals("theme"))
			{
				theme = new EnumMap<BlockType, Integer>(BlockType.class);
				themes.put(xml.getAttributeValue(null, "name"), theme);
				if (themeName == null)
					themeName = xml.getAttributeValue(null, "name");
			}
			else if (xml.getName().equals("block"))
			{
				theme.put(BlockType.valueOf(xml.getAttributeValue(null, "type")), xml.getAttributeResourceValue(null, "drawable", 0));
			}
		}
	}
	
	/**
	 * Returns the one factory, reading the themes from xml only when it does not exist yet.
	 */
	public static DrawableFactory create(Application application, XmlResourceParser xml) throws XmlPullParserException, IOException
	{
		if (instance == null)
			instance = new DrawableFactory(application, xml);
		xml.close();
		return instance;
	}
	
	public static DrawableFactory getInstance()
	{
		return instance;
	}
	
	public Drawable getDrawable(Context context, int resId)
	{
		Drawable drawable = cache.get(resId);
		if (drawable == null)
		{
			drawable = context.getDrawable(resId);
			cache.put(resId, drawable);
		}
		return drawable;
	}
	
	public Drawable getBlockDrawable(Context context, BlockType type)
	{
		return getDrawable(context, themes.get(themeName).get(type));
	}
	
	/**
	 * Loads the current theme's block drawables, so a level starts without loading them.
	 */
	public void loadDrawables()
	{
		for (BlockType type : BlockType.values())
			getBlockDrawable(application, type);
	}
	
	/**
	 * Forgets every kept drawable the current theme does not use; views still hold their own.
	 */
	public void recycleUnused()
	{
		cache.keySet().retainAll(themes.get(themeName).values());
	}
	
	public String getThemeName()
	{
		return themeName;
	}
	
	/**
	 * name is one of the themes in drawable_themes.
	 */
	public void setTheme(String name)
	{
		themeName = name;
	}
}
