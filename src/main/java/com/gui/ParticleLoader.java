/*
 * libGDX asset loader that resolves particle files under res/particles and builds a ParticleConfig
 * synchronously, with no dependencies. A name ending in .plist is parsed as an XML property list
 * whose top dict alternates key and value elements. Its real, integer and string values go into a
 * map for ParticleConfig.loadFromMap, then some fields are adjusted. Any other file is
 * deserialized from JSON straight into ParticleConfig.
 */
package com.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

class ParticleLoader extends SynchronousAssetLoader
{
	public static class ParticleParameters extends AssetLoaderParameters<ParticleConfig> { }
	
	public ParticleLoader()
	{
		// The resolver adds the res/particles prefix, so callers can pass bare file names.
		super(new ParticleFileResolver());
	}
	
	@Override
	public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters parameter)
	{
		return loadPlist(assetManager, fileName, file, (ParticleParameters)parameter);
	}
	
	@Override
	public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter)
	{
		return getDependencies(fileName, file, (ParticleParameters)parameter);
	}
	
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleParameters parameter)
	{
		// Returning null declares no dependent assets to load first.
		return null;
	}
	
	public ParticleConfig loadPlist(AssetManager assetManager, String fileName, FileHandle file, ParticleParameters parameter)
	{
		ParticleConfig effect;
		// The format is chosen by the requested name's extension, not by the file's content.
		if (fileName.endsWith(".plist"))
		{
			XmlReader.Element root = new XmlReader().parse(file);
			XmlReader.Element dict = root.getChildByName("dict");
			effect = new ParticleConfig();
			ObjectMap<String, Object> map = new ObjectMap<String, Object>();
			int n = dict.getChildCount();
			// Children alternate key then value, so i steps by two; an odd child count makes
			// getChild(i + 1) throw on the last key.
			for (int i = 0; i < n; i += 2)
			{
				XmlReader.Element keyElement   = dict.getChild(i);
				XmlReader.Element valueElement = dict.getChild(i + 1);
				String key   = keyElement.getText();
				String value = valueElement.getText();
				String elementName = valueElement.getName();
				// Other value element names are ignored, so boolean and nested values never reach
				// the map.
				if (elementName.equals("real"))
				{
					map.put(key, Float.parseFloat(value));
				} else if (elementName.equals("integer"))
				{
					map.put(key, Integer.parseInt(value));
				} else if (elementName.equals("string"))
				{
					map.put(key, value);
				}
			}
			effect.loadFromMap(map);
			// Sign flips after mapping: gravityY 100 becomes -100 and emitterAngle 90 becomes -90;
			// duration is forced to -1 whatever the file says.
			effect.gravityY *= -1;
			effect.emitterAngle *= -1;
			effect.duration = -1;
		} else
		{
			Json json = new Json();
			// On the JSON path fields map by name and no sign flips or duration override are
			// applied.
			effect = json.fromJson(ParticleConfig.class, file);
		}
		return effect;
	}

	static class ParticleFileResolver implements FileHandleResolver
	{
		@Override
		public FileHandle resolve(String fileName)
		{
			// A name already starting with res/particles is used as is; fire.plist resolves to the
			// internal file res/particles/fire.plist.
			if (!fileName.startsWith("res/particles"))
				fileName = "res/particles/" + fileName;
			return Gdx.files.internal(fileName);
		}
	}
	
}
