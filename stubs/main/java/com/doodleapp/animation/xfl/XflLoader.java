// Stand-in for the outside Doodle animation SDK (com.doodleapp.animation): only the members this project calls.
// Loads an Xfl through an AssetManager; the atlas the file names is loaded first as its dependency.
package com.doodleapp.animation.xfl;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class XflLoader extends SynchronousAssetLoader<Xfl, AssetLoaderParameters<Xfl>> {
	private Xfl xfl;

	public XflLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Xfl load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Xfl> parameter) {
		return xfl;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Xfl> parameter) {
		xfl = new Xfl(file);
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		deps.add(new AssetDescriptor<TextureAtlas>(xfl.atlas, TextureAtlas.class));
		return deps;
	}
}
